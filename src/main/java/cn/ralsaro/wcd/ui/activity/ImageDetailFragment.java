/*
 * Displays one image from a URL in a pinch-zoomable view for a single pager page. newInstance
 * stores the URL in the arguments, and onCreate reads it back. onCreateView wires the zoom
 * attacher and tap-to-close. onActivityCreated starts the asynchronous load, whose callbacks
 * toggle the progress bar and a fallback view.
 */
package cn.ralsaro.wcd.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.ui.BaseFragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends BaseFragment {
	private String mImageUrl;
	private ImageView mImageView, mimages;
	private PhotoViewAttacher mAttacher;
	private ProgressBar progressBar;
	protected ImageLoader imageLoader;

	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments mImageUrl is null, and the loader is later given null.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		mAttacher = new PhotoViewAttacher(mImageView);
		mimages = (ImageView) v.findViewById(R.id.images);
		// This second image view stays hidden unless loading fails because network access was
		// denied.
		mimages.setVisibility(View.GONE);
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				// A single tap anywhere on the photo closes the whole host activity, not just this
				// page.
				getActivity().finish();
			}
		});
		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		progressBar = (ProgressBar) v.findViewById(R.id.loading);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared loader with a default configuration built from mActivity before
		// the display call below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				switch (failReason.getType()) {
					case NETWORK_DENIED:
						mimages.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				// The bitmap arrives after the attacher was created, so update makes it recompute
				// its scaling for the new drawable.
				mAttacher.update();
			}
		});

	}
}
