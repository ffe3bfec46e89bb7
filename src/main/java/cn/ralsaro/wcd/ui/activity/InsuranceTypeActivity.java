/*
 * Shows three insurance tiers as swipeable tab pages in a ViewPager driven by an
 * AdvancedPagerSlidingTabStrip. onCreate sets the layout and stores the context, then builds the
 * pager. Its inner FragmentAdapter reads the "vehicle_ids" and "company" extras from the launching
 * intent and passes them to each tier's fragment. Each fragment is created on first request and
 * cached in an activity field, so later requests for the same position reuse it. The adapter also
 * gives the tab strip separate views for the selected and unselected state of each tab.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.APSTSViewPager;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.ui.fragment.insurance.VulgarTycoonFragment;
import cn.ralsaro.wcd.ui.fragment.insurance.WhiteCollarFragment;
import cn.ralsaro.wcd.ui.fragment.insurance.WholeCivilFragment;
import cn.ralsaro.wcd.view.tab.AdvancedPagerSlidingTabStrip;
import cn.ralsaro.wcd.view.tab.CustomPagerSlidingTabStrip;
import cn.ralsaro.wcd.view.tab.ViewHolder;

public class InsuranceTypeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Set in onCreate before initView because the FragmentAdapter constructor builds its
     * LayoutInflater from it; reversing that order would hand LayoutInflater.from a null context.
     */
    private Context mContext;

    /**
     * Page count. It is also the offscreen page limit and the upper bound checked in getItem and
     * getPageTitle. With 3 pages a limit of 3 exceeds the 2 neighbours any page can have, so no
     * page is torn down while swiping.
     */
    private static final int VIEW_SIZE = 3;
    private static final int VIEW_FIRST = 0;
    private static final int VIEW_SECOND = 1;
    private static final int VIEW_THIRD = 2;

    /**
     * Per-tier fragment cache, null until getItem first asks for that position.
     */
    private VulgarTycoonFragment mVulgarTycoonFragment = null;
    private WhiteCollarFragment mWhiteCollarFragment = null;
    private WholeCivilFragment mWholeCivilFragment = null;

    private AdvancedPagerSlidingTabStrip mAPSTS;
    private APSTSViewPager mVP;

    private RelativeLayout mlay_actionbar_left;

    /**
     * Adds no extras, so the adapter's getStringExtra calls return null for both vehicle ids and
     * company.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InsuranceTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_type);
        mContext = this;
        initView();
        setListener();
    }

    public void initView() {
        mlay_actionbar_left = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mlay_actionbar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
        mVP = (APSTSViewPager) findViewById(R.id.vp_main);
        mVP.setOffscreenPageLimit(VIEW_SIZE);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());

        mVP.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        adapter.notifyDataSetChanged();

        mAPSTS.setViewPager(mVP);
        mAPSTS.setOnPageChangeListener(this);


    }

    public void setListener() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Supplies both the pages and, through CustomTabProvider, the tab views. As an inner class it
     * can read the activity's intent and its cached fragment fields.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter implements CustomPagerSlidingTabStrip.CustomTabProvider {
        protected LayoutInflater mInflater;
        /**
         * These initializers run when the adapter is constructed during initView. They read the
         * intent that started this activity, and either value is null if the extra is absent.
         */
        String vehicle_ids = getIntent().getStringExtra("vehicle_ids");
        String insurance_company_value = getIntent().getStringExtra("company");

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position >= 0 && position < VIEW_SIZE) {
                switch (position) {
                    case VIEW_FIRST:
                        if (mWholeCivilFragment == null) {
                            // The Studnet holder carries the vehicle ids as car_ids, plus the
                            // company value, into the fragment's instance factory.
                            WholeCivilFragment.Studnet wholeCivilArgs = new WholeCivilFragment.Studnet();
                            wholeCivilArgs.car_ids = vehicle_ids;
                            wholeCivilArgs.company = insurance_company_value;
                            mWholeCivilFragment = WholeCivilFragment.instance(wholeCivilArgs);
                        }
                        fragment = mWholeCivilFragment;
                        break;
                    case VIEW_SECOND:
                        if (mWhiteCollarFragment == null) {
                            WhiteCollarFragment.Studnet whiteCollarArgs = new WhiteCollarFragment.Studnet();
                            whiteCollarArgs.car_ids = vehicle_ids;
                            whiteCollarArgs.company = insurance_company_value;
                            mWhiteCollarFragment = WhiteCollarFragment.instance(whiteCollarArgs);
                        }
                        fragment = mWhiteCollarFragment;
                        break;
                    case VIEW_THIRD:
                        if (mVulgarTycoonFragment == null) {
                            VulgarTycoonFragment.Studnet vulgarTycoonArgs = new VulgarTycoonFragment.Studnet();
                            vulgarTycoonArgs.car_ids = vehicle_ids;
                            vulgarTycoonArgs.company = insurance_company_value;
                            mVulgarTycoonFragment = VulgarTycoonFragment.instance(vulgarTycoonArgs);
                        }
                        fragment = mVulgarTycoonFragment;
                        break;
                }
            }
            return fragment;
        }

        @Override
        public View getSelectTabView(int position, View convertView) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.custom_select_tab, null);
            }
            TextView textView = (TextView) ViewHolder.get(convertView, R.id.tvTab);
            textView.setText(getPageTitle(position));
            return convertView;
        }

        @Override
        public View getDisSelectTabView(int position, View convertView) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.custom_disselect_tab, null);
            }
            TextView textView = (TextView) ViewHolder.get(convertView, R.id.tvTab);
            textView.setText(getPageTitle(position));
            return convertView;
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = null;
            if (position >= 0 && position < VIEW_SIZE) {
                switch (position) {
                    case VIEW_FIRST:
                        title = "全民档";
                        break;
                    case VIEW_SECOND:
                        title = "白领档";
                        break;
                    case VIEW_THIRD:
                        title = "土豪档";
                        break;
                }
            }
            return title;
        }
    }

    /**
     * initView registers the activity on the tab strip as its page-change listener. All three
     * callbacks are empty, so page changes trigger nothing beyond what the strip and pager do
     * themselves.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
