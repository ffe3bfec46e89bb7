/*
 * Hosts two tabs of consultation history, all consultations and completed underwriting, in a pager
 * driven by a sliding tab strip. onCreate finds the title bar, strip and pager. setListener then
 * attaches a state-saving fragment adapter, binds the strip to the pager and registers this
 * activity as the strip's page change listener. The adapter builds each tab's fragment lazily and
 * keeps it in a field of the activity.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.APSTSViewPager;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.ui.fragment.consultingrecord.AllRecordFragment;
import cn.ralsaro.wcd.ui.fragment.consultingrecord.CompleteRecordFragment;
import cn.ralsaro.wcd.view.tab.AdvancedPagerSlidingTabStrip;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

/**
 * 历史咨询
 */
public class InsuranceConsultingRecord extends BaseActivity implements ViewPager.OnPageChangeListener {
	public APSTSViewPager mVP;
	public AdvancedPagerSlidingTabStrip mAPSTS;
	private AllRecordFragment mAllRecordFragment = null;
	private CompleteRecordFragment mCompleteRecordFragment = null;
	/**
	 * Tab count; it is also the adapter's getCount and the bound used by getItem and getPageTitle.
	 */
	private static final int VIEW_SIZE = 2;
	private static final int VIEW_FIRST = 0;
	private static final int VIEW_SECOND = 1;
	private TranslucentActionBar mtitlebar;

	public static void start(Context context) {
		context.startActivity(new Intent(context, InsuranceConsultingRecord.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_consulting_record);
		initView();
		setListener();
	}

	private void initView() {
		mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
		mtitlebar.setData("历史咨询", R.drawable.top_btn_back, null, 0, null, null);
		mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
		mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.repair_place);
		mVP = (APSTSViewPager) findViewById(R.id.repair_place_pager);
	}

	/**
	 * 设置控件监听器
	 */
	private void setListener() {
		// With a limit of two and only two pages, neither tab's page is destroyed when the user
		// swipes away.
		mVP.setOffscreenPageLimit(VIEW_SIZE);
		FragmentAdapter mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
		mVP.setAdapter(new FragmentAdapter(this
				.getSupportFragmentManager()));
		mFragmentAdapter.notifyDataSetChanged();
		mAPSTS.setViewPager(mVP);
		mAPSTS.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
			case VIEW_FIRST:
				break;
			case VIEW_SECOND:
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	/**
	 * viewpager 适配器
	 */
	public class FragmentAdapter extends FragmentStatePagerAdapter {

		public FragmentAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int index) {
			// Indices outside 0 to VIEW_SIZE - 1 fall through to null; getCount keeps the pager
			// within that range.
			if (index >= 0 && index < VIEW_SIZE) {
				switch (index) {
					case VIEW_FIRST:
						// The first request creates the fragment, and later requests for the same
						// index return that same instance.
						if (mAllRecordFragment == null) {
							mAllRecordFragment = AllRecordFragment.instance();
						}
						return mAllRecordFragment;
					case VIEW_SECOND:
						if (mCompleteRecordFragment == null) {
							mCompleteRecordFragment = CompleteRecordFragment.instance();
						}
						return mCompleteRecordFragment;
				}
			}
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Index 0 returns all consultations, index 1 underwriting complete, and any other
			// position null.
			if (position >= 0 && position < VIEW_SIZE) {
				switch (position) {
					case VIEW_FIRST:
						return "全部咨询";
					case VIEW_SECOND:
						return "核保完成";
				}
			}
			return null;
		}

		@Override
		public int getCount() {
			return VIEW_SIZE;
		}
	}
}
