/*
 * Lets the user pick a repair shop from two swiped pages, a direct-store list and a 4S list,
 * linked to a tab strip. The order details collected earlier arrive as string extras on the
 * launching intent. The inner adapter copies them into a Studnet holder for each page and hands
 * that holder to the fragment's instance factory. Both fragments are built on first request and
 * cached in activity fields, so the pager gets the same instance on later calls. The activity also
 * receives the 4S fragment's student callback and registers itself as the strip's page listener.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.APSTSViewPager;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.ui.fragment.place.SiSsShopFragment;
import cn.ralsaro.wcd.ui.fragment.place.WCDShopFragment;
import cn.ralsaro.wcd.view.tab.AdvancedPagerSlidingTabStrip;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

/**
 * 选择维修厂 此界面 定义一个ViewPager包含 WCDShopFragment 直营店  和  SiSsShopFragment 4S 店
 */
public class RepairPlaceActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SiSsShopFragment.StudentListenenr {
    public APSTSViewPager mVP;
    public AdvancedPagerSlidingTabStrip mAPSTS;
    private TranslucentActionBar mtitlebar;
    /**
     * Cached page fragments: null until FragmentAdapter.getItem first builds them, then reused for
     * every later request for that position.
     */
    private SiSsShopFragment mSiSsShopFragment = null;
    private WCDShopFragment mWCDShopFragment = null;
    /**
     * Page positions used by getItem and getPageTitle; VIEW_SIZE is both the page count and the
     * offscreen limit.
     */
    private static final int VIEW_FIRST = 0;
    private static final int VIEW_SECOND = 1;
    private static final int VIEW_SIZE = 2;

    /**
     * Starts the screen with no extras, so every field the adapter reads from the intent is null
     * and each fragment gets a holder of nulls.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RepairPlaceActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_place);
        // findViews must run before init, because init uses the mVP and mAPSTS fields it assigns.
        findViews();
        init();
    }

    private void findViews() {
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        // Gives the title bar a back icon on the left; the left-click listener below closes the
        // screen.
        mtitlebar.setData("选择维修厂",R.drawable.top_btn_back,null,0,null,null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override public void onClick() {
                finish();
            }
        });
        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.repair_place);
        mVP = (APSTSViewPager) findViewById(R.id.repair_place_pager);
    }

    private void init() {
        // With a limit of two and only two pages, neither page is torn down while the user swipes
        // between them.
        mVP.setOffscreenPageLimit(VIEW_SIZE);
        mVP.setOffscreenPageLimit(VIEW_SIZE);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        mVP.setAdapter(new FragmentAdapter(this.getSupportFragmentManager()));
        adapter.notifyDataSetChanged();
        // The strip reads page count and titles from the pager's adapter, so the adapter must be
        // set before this call.
        mAPSTS.setViewPager(mVP);
        // Page changes reach this activity through the strip; the three handlers below are empty.
        mAPSTS.setOnPageChangeListener(this);
    }

    @Override
    public void student(SiSsShopFragment.Studnet order) {
        Log.d("shop activity",order.toString());
    }

    @Override public void onPageScrolled(int i, float v, int i1) {

    }

    @Override public void onPageSelected(int i) {

    }

    @Override public void onPageScrollStateChanged(int i) {

    }

    /**
     * Reads the order extras once, when the adapter is constructed, through the enclosing
     * activity's intent; as an inner class it needs that activity instance to exist.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * Each field mirrors one intent extra by key. An absent key yields null, which passes
         * through unchanged into the fragment holders.
         */
        final String uuid = getIntent().getStringExtra("uuid");
        final String token = getIntent().getStringExtra("token");
        final String vehicle_id = getIntent().getStringExtra("car_id");
        final String city_codes = getIntent().getStringExtra("city_code");
        final String tv_maintenance_type_value = getIntent().getStringExtra("gongdanleixing");
        final String tv_insurance_company_value = getIntent().getStringExtra("baoxiangongsi");
        final String shifoujiesong = getIntent().getStringExtra("shifoujiesong");
        final String tv_departure_time_value = getIntent().getStringExtra("jiecheshijian");
        final String tv_go_car_location_value = getIntent().getStringExtra("jieche_address");
        final String jwd = getIntent().getStringExtra("jieche_jwd");
        final String tv_return_car_location_value = getIntent().getStringExtra("huanche_address");
        final String jwds = getIntent().getStringExtra("huanche_jwd");
        final String et_contact_number = getIntent().getStringExtra("lianxiren_tel");
        final String tv_remarks = getIntent().getStringExtra("remark");
        final String client_sources = getIntent().getStringExtra("client_source");
        final String orderSource = getIntent().getStringExtra("order_source");
        final String banjin = getIntent().getStringExtra("banjin");
        final String haichedaiding = getIntent().getStringExtra("haichedaiding");
        final String shiguleixing = getIntent().getStringExtra("shiguleixing");
        final String tv_service_mode_value = getIntent().getStringExtra("pick_up_type_name");
        final String service_type = getIntent().getStringExtra("service_type");
        /**
         * Reads the same "shiguleixing" key as shiguleixing above, so both holder fields carry the
         * same value.
         */
        final String cx_type = getIntent().getStringExtra("shiguleixing");
        final String tijaioxianxi = getIntent().getStringExtra("tijaioxianxi");
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 and 1 return null before the switch; the pager only asks for
            // positions below getCount.
            if (position < 0 || position >= VIEW_SIZE) {
                return null;
            }

            switch (position) {
                case VIEW_FIRST:
                    // The null check means each fragment is created once per activity. If
                    // FragmentStatePagerAdapter asks again after destroying a page, it gets the
                    // cached instance back rather than a new one.
                    if (mWCDShopFragment == null) {
                        // Some holder fields are named differently from the adapter fields they
                        // take: vehicle_id goes into car_id, city_codes into city_code, and
                        // tv_service_mode_value into tv_service_mode_values.
                        WCDShopFragment.Studnet order = new WCDShopFragment.Studnet();
                        order.uuid=this.uuid;
                        order.token=this.token;
                        order.car_id=this.vehicle_id;
                        order.city_code=this.city_codes;
                        order.gongdanleixing=this.tv_maintenance_type_value;
                        order.baoxiangongsi=this.tv_insurance_company_value;
                        order.shifoujiesong=this.shifoujiesong;
                        order.jiecheshijian=this.tv_departure_time_value;
                        order.jieche_address=this.tv_go_car_location_value;
                        order.jieche_jwd=this.jwd;
                        order.huanche_jwd=this.jwds;
                        order.huanche_address=this.tv_return_car_location_value;
                        order.lianxiren_tel=this.et_contact_number;
                        order.remark=this.tv_remarks;
                        order.client_source=this.client_sources;
                        order.order_source=this.orderSource;
                        order.banjin=this.banjin;
                        order.haichedaiding=this.haichedaiding;
                        order.shiguleixing=this.shiguleixing;
                        order.tv_service_mode_values=this.tv_service_mode_value;
                        order.service_types=this.service_type;
                        order.cx_types=this.cx_type;
                        order.tijaioxianxis=this.tijaioxianxi;
                        mWCDShopFragment=WCDShopFragment.instance(order);
                    }
                    return mWCDShopFragment;
                case VIEW_SECOND:
                    if (mSiSsShopFragment == null) {
                        // Same copying as for the first page, but into SiSsShopFragment's own
                        // Studnet type; the fields are the same and only the assignment order
                        // differs.
                        SiSsShopFragment.Studnet order = new SiSsShopFragment.Studnet();
                        order.uuid=this.uuid;
                        order.token=this.token;
                        order.car_id=this.vehicle_id;
                        order.city_code=this.city_codes;
                        order.gongdanleixing=this.tv_maintenance_type_value;
                        order.baoxiangongsi=this.tv_insurance_company_value;
                        order.shifoujiesong=this.shifoujiesong;
                        order.jiecheshijian=this.tv_departure_time_value;
                        order.jieche_address=this.tv_go_car_location_value;
                        order.jieche_jwd=this.jwd;
                        order.huanche_jwd=this.jwds;
                        order.huanche_address=this.tv_return_car_location_value;
                        order.lianxiren_tel=this.et_contact_number;
                        order.remark=this.tv_remarks;
                        order.client_source=this.client_sources;
                        order.order_source=this.orderSource;
                        order.banjin=this.banjin;
                        order.haichedaiding=this.haichedaiding;
                        order.shiguleixing=this.shiguleixing;
                        order.tijaioxianxis=this.tijaioxianxi;
                        order.tv_service_mode_values=this.tv_service_mode_value;
                        order.service_types=this.service_type;
                        order.cx_types=this.cx_type;
                        mSiSsShopFragment = SiSsShopFragment.instance(order);
                    }
                    return mSiSsShopFragment;
            }
            // Reached only for positions the two cases do not cover, which the range check above
            // already excludes; it lets the method return on every path.
            return null;
        }

        @Override public int getCount() {
            // Fixed at two pages; getItem and getPageTitle both rely on positions 0 and 1.
            return VIEW_SIZE;
        }

        /**
         * Titles shown on the tab strip: the direct store first and 4S second, matching the order
         * in which getItem builds the fragments.
         */
        @Override public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= VIEW_SIZE) {
                return null;
            }
            switch (position) {
                case VIEW_FIRST:
                    return "万车达直营店";
                case VIEW_SECOND:
                    return "4S店";
            }
            return null;
        }
    }

}
