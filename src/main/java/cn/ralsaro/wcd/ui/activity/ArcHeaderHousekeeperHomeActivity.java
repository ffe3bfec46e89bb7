/*
 * Shows a butler's home page: onCreate reads the butler id, avatar URL and name from the intent,
 * draws the avatar as a circle and wires a two-page pager to the tab strip. The adapter creates
 * each page's fragment on first request and keeps it in a field, so later requests for that page
 * return the same instance. Only the comments page receives merchandiser_id. The service-record
 * page is built without arguments.
 */
package cn.ralsaro.wcd.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.APSTSViewPager;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.ui.fragment.housekeeperhome.CustomerCommentsFragment;
import cn.ralsaro.wcd.ui.fragment.housekeeperhome.ServiceRecordFragment;
import cn.ralsaro.wcd.view.glidedemo.GlideCircleTransform;
import cn.ralsaro.wcd.view.tab.AdvancedPagerSlidingTabStrip;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 管家主页: the butler's avatar and name, and two tabs, 客户评价 and 服务记录.
 */
public class ArcHeaderHousekeeperHomeActivity extends BaseActivity {
    public APSTSViewPager mVP;
    public AdvancedPagerSlidingTabStrip mAPSTS;
    private TranslucentActionBar mtitlebar;
    private ImageView miv_housekeeper_head;
    private TextView mtv_housekeeper_name;
    private CustomerCommentsFragment mCustomerCommentsFragment = null;
    private ServiceRecordFragment mServiceRecordFragment = null;
    /**
     * This is read in onCreate before the adapter is set, so it is filled by the time getItem
     * builds the comments fragment.
     */
    private String merchandiser_id;
    /**
     * This is both the page count and the offscreen limit. The two indexes below must stay within
     * 0..VIEW_SIZE-1.
     */
    private static final int VIEW_SIZE = 2;
    private static final int VIEW_FIRST = 0;
    private static final int VIEW_SECOND = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arc_header_housekeeper_home);
        merchandiser_id = getIntent().getStringExtra("merchandiser_id");
        String merchandiser_head_portrait = getIntent().getStringExtra("merchandiser_head_portrait");
        String merchandiser_name = getIntent().getStringExtra("merchandiser_name");

        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mtitlebar.setData("管家主页", R.drawable.top_btn_back, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        miv_housekeeper_head = (ImageView) findViewById(R.id.iv_housekeeper_head);
        mtv_housekeeper_name = (TextView) findViewById(R.id.tv_housekeeper_name);
        // Glide center-crops the image and then makes it round. The placeholder shows while the
        // image loads. SOURCE keeps the downloaded original on disk and reapplies the transforms
        // when it is used again.
        Glide.with(this)
                .load(merchandiser_head_portrait)
                .centerCrop()
                .placeholder(R.drawable.my_account_head_icon_nochecked)
                .transform(new GlideCircleTransform(this))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(miv_housekeeper_head);
        mtv_housekeeper_name.setText(merchandiser_name);

        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.housekeeper_tabs);
        mVP = (APSTSViewPager) findViewById(R.id.housekeeper_pager);
        // With two pages and a limit of 2, the other page is always within range, so neither
        // fragment is destroyed when the user switches tabs.
        mVP.setOffscreenPageLimit(VIEW_SIZE);
        mVP.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        mAPSTS.setViewPager(mVP);
    }

    /**
     * A FragmentStatePagerAdapter asks getItem again for a page it has dropped. The cached fields
     * below make it receive the same fragment instead of a new one.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int index) {
            switch (index) {
                case VIEW_FIRST:
                    if (mCustomerCommentsFragment == null) {
                        // Studnet is the argument holder that CustomerCommentsFragment.instance
                        // takes; it carries the butler id into the comments page.
                        CustomerCommentsFragment.Studnet butler = new CustomerCommentsFragment.Studnet();
                        butler.merchandiser_ids = merchandiser_id;
                        mCustomerCommentsFragment = CustomerCommentsFragment.instance(butler);
                    }
                    return mCustomerCommentsFragment;
                case VIEW_SECOND:
                    if (mServiceRecordFragment == null) {
                        mServiceRecordFragment = ServiceRecordFragment.instance();
                    }
                    return mServiceRecordFragment;
            }
            // Indexes outside 0 and 1 give null; getCount keeps the pager from asking for them.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case VIEW_FIRST:
                    return "客户评价";
                case VIEW_SECOND:
                    return "服务记录";
            }
            // Titles follow the same indexes as getItem; any other position has no title.
            return null;
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }
    }
}
