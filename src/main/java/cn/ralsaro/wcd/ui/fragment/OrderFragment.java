/*
 * Hosts the orders screen: a title bar above a sliding tab strip bound to a four-page view pager.
 * The pager's adapter creates each child fragment the first time it is asked for, keeps it in a
 * field of the outer fragment and returns that same instance on later calls; getPageTitle supplies
 * the tab labels in the same page order. With the offscreen limit equal to the page count, all
 * four pages stay alive once created. The page-change callbacks are registered through the tab
 * strip but do nothing.
 */
package cn.ralsaro.wcd.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.APSTSViewPager;
import cn.ralsaro.wcd.ui.BaseFragment;
import cn.ralsaro.wcd.ui.fragment.order.CompleteOrderFragment;
import cn.ralsaro.wcd.ui.fragment.order.MakeAppointmentOrderFragment;
import cn.ralsaro.wcd.ui.fragment.order.ServiceOrderFragmnet;
import cn.ralsaro.wcd.ui.fragment.order.WholeOrderFragmnet;
import cn.ralsaro.wcd.view.tab.AdvancedPagerSlidingTabStrip;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

/**
 * 订单首页
 */
public class OrderFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /* APSTS scrolltab相关 */
    private TranslucentActionBar mtitlebar;
    /**
     * 界面每个页面的ID
     */
    private static final int VIEW_FIRST = 0;
    /**
     * Page indices run from 0 to 3; getItem and getPageTitle both switch on them, so a page and
     * its label must keep the same index.
     */
    private static final int VIEW_SECOND = 1;
    private static final int VIEW_THIRD = 2;
    private static final int VIEW_FOURTH = 3;
    /**APSTSViewPager*/
    private static final int VIEW_SIZE = 4;
    private AdvancedPagerSlidingTabStrip mAPSTS;
    private APSTSViewPager mVP;
    public static OrderFragment instance() {
        return new OrderFragment();
    }

    /*
     * VP fragment相关
     */
    private WholeOrderFragmnet mWholeOrderFragmnet = null;
    /**
     * Filled on the first getItem for their page. Because they live on the outer fragment rather
     * than in the adapter, any adapter instance hands out these same objects.
     */
    private MakeAppointmentOrderFragment mMakeAppointmentOrderFragment = null;
    private ServiceOrderFragmnet mServiceOrderFragmnet = null;
    private CompleteOrderFragment mCompleteOrderFragment = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View orderView = inflater.inflate(R.layout.fragment_order, null);
        mtitlebar = (TranslucentActionBar) orderView.findViewById(R.id.titlebar);
        mtitlebar.setData("我的订单", 0, null, 0, null, null);
        mtitlebar.setBarBackground(getResources().getColor(R.color.unified_background));
        mtitlebar.setTitleBarBackground(getResources().getColor(R.color.white));
        mAPSTS = (AdvancedPagerSlidingTabStrip) orderView.findViewById(R.id.tabs);
        mVP = (APSTSViewPager) orderView.findViewById(R.id.vp_main);
        // A limit equal to VIEW_SIZE keeps every page attached instead of only the pages next to
        // the current one.
        mVP.setOffscreenPageLimit(VIEW_SIZE);
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        mVP.setAdapter(new FragmentAdapter(getChildFragmentManager()));
        adapter.notifyDataSetChanged();
        // The tab strip builds its tabs from the adapter already set on the pager, so setAdapter
        // must come before this call.
        mAPSTS.setViewPager(mVP);
        // Page events reach this fragment's empty callbacks through the tab strip.
        mAPSTS.setOnPageChangeListener(this);
        return orderView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class FragmentAdapter extends FragmentStatePagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 3 return null; the pager only asks for positions below
            // getCount, which is VIEW_SIZE.
            if (position >= VIEW_FIRST && position < VIEW_SIZE) {
                switch (position) {
                    case VIEW_FIRST:
                        if (null == mWholeOrderFragmnet) {
                            mWholeOrderFragmnet = WholeOrderFragmnet.instance();
                        }
                        return mWholeOrderFragmnet;
                    case VIEW_SECOND:
                        if (null == mMakeAppointmentOrderFragment) {
                            mMakeAppointmentOrderFragment = MakeAppointmentOrderFragment.instance();
                        }
                        return mMakeAppointmentOrderFragment;
                    case VIEW_THIRD:
                        if (null == mServiceOrderFragmnet) {
                            mServiceOrderFragmnet = ServiceOrderFragmnet.instance();
                        }
                        return mServiceOrderFragmnet;
                    case VIEW_FOURTH:
                        if (null == mCompleteOrderFragment) {
                            mCompleteOrderFragment = CompleteOrderFragment.instance();
                        }
                        return mCompleteOrderFragment;
                    default:
                        break;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            // Fixed at four pages, matching the four cases in getItem and getPageTitle.
            return VIEW_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For example, position 2 gives the third label, which is the tab for the
            // ServiceOrderFragmnet that getItem(2) returns.
            if (position >= VIEW_FIRST && position < VIEW_SIZE) {
                switch (position) {
                    case VIEW_FIRST:
                        return "全部订单";
                    case VIEW_SECOND:
                        return "已经预约";
                    case VIEW_THIRD:
                        return "正在服务";
                    case VIEW_FOURTH:
                        return "订单完成";
                    default:
                        break;
                }
            }
            return null;
        }
    }
}
