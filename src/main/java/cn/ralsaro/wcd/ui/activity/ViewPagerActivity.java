/*
 * Full-screen image pager. It receives a list of image URLs and a start index through the intent
 * and shows one ImageDetailFragment per URL. A text indicator shows the current page number and
 * the total count. The current page is saved on configuration change and restored on recreate.
 */
package cn.ralsaro.wcd.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.HackyViewPager;

import java.util.ArrayList;

public class ViewPagerActivity extends FragmentActivity {

	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;
	private RelativeLayout mlay_actionbar_left;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);

		// Defaults to the first page when no index is passed.
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		ArrayList<String> imageUrls = getIntent().getStringArrayListExtra(
				EXTRA_IMAGE_URLS);

		mPager = (HackyViewPager) findViewById(R.id.pager);

		mlay_actionbar_left = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
		mlay_actionbar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(
				getSupportFragmentManager(), imageUrls);
		mPager.setAdapter(mAdapter);

		indicator = (TextView) findViewById(R.id.indicator);

		// Starts at page 1; the listener below corrects it when setCurrentItem moves to another
		// page.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
				.getAdapter().getCount());
		indicator.setText(text);

		// Registered before setCurrentItem, so the jump to the start page fires onPageSelected and
		// updates the text. With index 2 of 5 URLs, it formats 3 and 5.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				CharSequence text = getString(R.string.viewpager_indicator,
						position + 1, mPager.getAdapter().getCount());
				indicator.setText(text);

			}

		});

		// After recreation the saved page replaces the intent index.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> fileList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A missing URL list gives zero pages instead of failing.
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {

			// A new fragment is built per position on demand. FragmentStatePagerAdapter may drop
			// pages far from the current one and rebuild them later.
			return ImageDetailFragment.newInstance(fileList.get(position));
		}

	}

}
