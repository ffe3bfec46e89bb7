/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching intent under
 * EXTRA_IMAGE_URLS, with one ImageDetailFragment per URL and a text indicator of the current page
 * and the total. onCreate builds the pager and its adapter, sets the indicator, then restores the
 * page from saved state. onSaveInstanceState writes the current page back under STATE_POSITION, so
 * a recreated activity returns to the same image.
 */
package cn.ralsaro.wcd.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.HackyViewPager;

public class GuideActivitys extends FragmentActivity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	private HackyViewPager mPager;
	/**
	 * Page to open on; it stays 0 on a fresh launch and is replaced by the saved page when the
	 * activity is recreated.
	 */
	private int pagerPosition = 0;//当前页面中所用
	private static final String STATE_POSITION = "STATE_POSITION";
	private ImageView miv_actionbar_left;
	private TextView indicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guides);
		String[] urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		mPager = (HackyViewPager) findViewById(R.id.pager);
		miv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		miv_actionbar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		// The indicator string takes a 1-based page number and the page count, so it starts at
		// page 1; with no URLs the count is 0.
		CharSequence text = getString(R.string.viewpager_indicator, 1,
				mPager.getAdapter().getCount());
		indicator.setText(text);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int i) {
				// i is 0-based, so selecting the third page formats 3 against the total.
				CharSequence text = GuideActivitys.this.getString(R.string.viewpager_indicator, i + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
			}
		});
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public String[] fileList;

		public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A missing extra yields null here, which gives an empty pager instead of a crash.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList[position];
			return ImageDetailFragment.newInstance(url);
		}
	}
}
