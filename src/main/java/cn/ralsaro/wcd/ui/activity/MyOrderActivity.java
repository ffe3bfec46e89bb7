/*
 * Hosts four order-list fragments in a swipeable pager with a sliding tab strip whose labels come
 * from getPageTitle. onCreate sets the layout, then initView wires the title bar, pager and tab
 * strip, and an optional "title" extra chooses the starting tab. FragmentAdapter creates each
 * fragment lazily through its instance() method and caches it in an activity field, so later
 * getItem calls for the same position return the same object. Page-change callbacks are registered
 * but have empty bodies.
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
import cn.ralsaro.wcd.ui.fragment.order.CompleteOrderFragment;
import cn.ralsaro.wcd.ui.fragment.order.MakeAppointmentOrderFragment;
import cn.ralsaro.wcd.ui.fragment.order.ServiceOrderFragmnet;
import cn.ralsaro.wcd.ui.fragment.order.WholeOrderFragmnet;
import cn.ralsaro.wcd.view.tab.AdvancedPagerSlidingTabStrip;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

/**
 * Implements the pager listener so the tab strip can forward page events to this activity; the
 * handlers at the end do nothing.
 */
public class MyOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Page indices 0 to 3 follow the tab order 全部订单, 已经预约, 正在服务, 订单完成; VIEW_SIZE is both the page
     * count and the offscreen limit.
     */
    private static final int VIEW_FIRST = 0;
    private static final int VIEW_SECOND = 1;
    private static final int VIEW_THIRD = 2;
    private static final int VIEW_FOURTH = 3;
    private static final int VIEW_SIZE = 4;

    /**
     * title bar
     */
    private TranslucentActionBar mtitlebar;

    /**
     * PagerSlidingTab
     */
    private AdvancedPagerSlidingTabStrip mAPSTS;

    /**
     * 滑动切换界面管理
     */
    private APSTSViewPager mVP;

    /**
     * Fragmnet
     */
    private WholeOrderFragmnet mWholeOrderFragmnet = null;

    /**
     * Each cache field is filled on the first getItem for its position and reused afterwards; the
     * fields belong to the activity, so any FragmentAdapter instance shares them.
     */
    private MakeAppointmentOrderFragment mMakeAppointmentOrderFragment = null;
    private ServiceOrderFragmnet mServiceOrderFragmnet = null;
    private CompleteOrderFragment mCompleteOrderFragment = null;

    FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());


    /**
     * 启动当前的activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        setListener();

    }

    private void initView() {
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mtitlebar.setData("我的订单", R.drawable.top_btn_white, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mtitlebar.setBarBackground(getResources().getColor(R.color.unified_background));
        mtitlebar.setTitleBarBackground(getResources().getColor(R.color.white));

        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
        mVP = (APSTSViewPager) findViewById(R.id.vp_main);

        // With a limit of 4 and only four pages, every page stays alive once created, so switching
        // tabs does not tear fragments down.
        mVP.setOffscreenPageLimit(VIEW_SIZE);
        mVP.setAdapter(new FragmentAdapter(getSupportFragmentManager()));

        adapter.notifyDataSetChanged();

        mAPSTS.setViewPager(mVP);
        mAPSTS.setOnPageChangeListener(this);

        String tab = getIntent().getStringExtra("title");
        // The "title" extra is a tab index as a decimal string, folded by modulo: "5" gives 5 % 4
        // = 1 and opens 已经预约; a non-numeric string makes parseInt throw NumberFormatException.
        mVP.setCurrentItem(tab == null ? VIEW_FIRST : Integer.parseInt(tab) % VIEW_SIZE);

        adapter.notifyDataSetChanged();
        mAPSTS.setViewPager(mVP);
        mAPSTS.setOnPageChangeListener(this);

    }

    private void setListener() {
    }

    /**
     * A FragmentStatePagerAdapter may save and drop state for pages off screen, but the offscreen
     * limit above keeps all four attached here.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // The pager only asks for positions below getCount, so the null return after the
            // switch is reached only for indices outside 0 to 3.
            switch (pos) {
                case VIEW_FIRST:
                    if (null == mWholeOrderFragmnet)
                        mWholeOrderFragmnet = WholeOrderFragmnet.instance();
                    return mWholeOrderFragmnet;

                case VIEW_SECOND:
                    if (null == mMakeAppointmentOrderFragment)
                        mMakeAppointmentOrderFragment = MakeAppointmentOrderFragment.instance();
                    return mMakeAppointmentOrderFragment;

                case VIEW_THIRD:
                    if (null == mServiceOrderFragmnet)
                        mServiceOrderFragmnet = ServiceOrderFragmnet.instance();
                    return mServiceOrderFragmnet;

                case VIEW_FOURTH:
                    if (null == mCompleteOrderFragment)
                        mCompleteOrderFragment = CompleteOrderFragment.instance();
                    return mCompleteOrderFragment;
                default:
                    break;
            }
            return null;
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The range check and the switch cover the same four indices, so any other position
            // yields no title.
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
