/*
 * Shows the quotes of one consultation record as tabbed pages, one page per company name in the
 * record passed as the intent extra "insurance_consulting_record". onCreate copies that record,
 * its company names, the token and the uuid into static fields, and PagerAdapter and the static
 * PageFragment read those fields. Each fragment gets its company name as the argument "title".
 * When its view is created, the fragment posts uuid, token, record id and company to the server
 * and fills its own inflated layout from the parsed reply. Because the fields are static, they are
 * shared by every page, and the fragments rely on onCreate having filled them first.
 */
package cn.ralsaro.wcd.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.CommonAdapter;
import cn.ralsaro.wcd.adapter.InUnderwritingDetailsBean;
import cn.ralsaro.wcd.adapter.MyListView;
import cn.ralsaro.wcd.adapter.ViewHolder;
import cn.ralsaro.wcd.bean.InsuranceConsultingRecordBean;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.ui.BaseFragment;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.kekstudio.dachshundtablayout.DachshundTabLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

public class SampleActivitys extends BaseActivity {

    private ViewPager viewPager;
    private TranslucentActionBar mtitlebar;
    private DachshundTabLayout tabLayout;
    /**
     * Replaced by every page whose reply has code "10000", so after several pages load it holds
     * the data of whichever reply arrived last, not of the visible page.
     */
    private static InUnderwritingDetailsBean.DataBean mInUnderwritingDetails;
    /**
     * Coverage rows of the last parsed reply; each page's list adapter is built from the value
     * assigned just before it.
     */
    private static List<InUnderwritingDetailsBean.DataBean.ArrXianzhongBean> mCoverages;
    /**
     * Supplies both the tab titles and the page count, and each entry is also sent as the
     * "company" parameter of that page's request.
     */
    private static String[] companyNames;
    private static InsuranceConsultingRecordBean.DataBean dataBean;
    private static String token;
    private static String uuid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samples);
        // Both values default to null when the key is absent, and they are then sent as body
        // parameters unchanged.
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mtitlebar.setData("历史咨询", R.drawable.top_btn_back, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (DachshundTabLayout) findViewById(R.id.tab_layout);
        // The extra is required: its company list is read on the next line with no fallback.
        InsuranceConsultingRecordBean.DataBean dataBean = (InsuranceConsultingRecordBean.DataBean) getIntent().getSerializableExtra("insurance_consulting_record");
        // Pre-sizing the array to the list size lets toArray fill it in place; a list of two names
        // gives two tabs.
        companyNames = new String[dataBean.getCompany_arr().size()];
        List<String> company_arr = dataBean.getCompany_arr();
        companyNames = company_arr.toArray(companyNames);
        // Stored before the adapter is set, because fragments created by the adapter read the
        // record id from this static field.
        SampleActivitys.dataBean = dataBean;
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        // The tab labels come from PagerAdapter.getPageTitle, so tabs and pages stay in the same
        // order as the company list.
        tabLayout.setupWithViewPager(viewPager);
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh fragment. The company name goes into the arguments bundle
            // because the FragmentManager restores arguments when it recreates a fragment itself.
            PageFragment fragment = new PageFragment();
            Bundle args1 = new Bundle();
            args1.putString(PageFragment.ARG_TITLE, companyNames[position]);
            fragment.setArguments(args1);
            return fragment;
        }

        @Override
        public int getCount() {
            return companyNames.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return companyNames[position];
        }
    }

    public static class PageFragment extends BaseFragment {
        public static final String ARG_TITLE = "title";
        private String title;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With no arguments, title stays null and null is sent as the company.
            Bundle args = getArguments();
            if (args != null) {
                title = args.getString(ARG_TITLE);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View inflate = inflater.inflate(R.layout.activity_advisory_details, null);
            // The request starts on every view creation, so a page whose view the pager destroys
            // and recreates asks the server again.
            loadDetails(inflate, title);
            return inflate;
        }

        /**
         * Sends one request for this record and company, and on a "10000" reply binds the reply's
         * data into the given inflated view. Views are looked up on that view, never on the
         * activity, so each page fills only its own layout.
         */
        private void loadDetails(final View view, final String title) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("uuid", uuid);
            params.addBodyParameter("token", token);
            params.addBodyParameter("id", dataBean.getId());
            params.addBodyParameter("company", title);
            HttpFactory.httpPOST("https://www.app-host.example/app.php/I_che_app_insurance_order/insurance_order_view_new", params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (!isAdded()) {
                        return; // the screen was left before the answer came
                    }
                    if (responseInfo != null) {
                        String result = responseInfo.result;
                        // Parses the reply body into InUnderwritingDetailsBean. Only code "10000"
                        // fills the page; any other code shows the retry toast instead.
                        InUnderwritingDetailsBean fromJson = new GsonBuilder().serializeNulls().create().fromJson(result, InUnderwritingDetailsBean.class);
                        String code = fromJson.getCode();
                        if (code.equals("10000")) {
                            mInUnderwritingDetails = fromJson.getData();
                            ImageView carIcon = (ImageView) view.findViewById(R.id.iv_car_icon);
                            // Glide shows car_icon when the logo URL fails to load.
                            Glide.with(view.getContext())
                                    .load(mInUnderwritingDetails.getCar_logo())
                                    .error(R.drawable.car_icon)
                                    .into(carIcon);
                            ImageView mIV_Modify = (ImageView) view.findViewById(R.id.iv_modify);
                            // Status "1" and "2" each pick a badge image; any other status leaves
                            // the layout's default image.
                            if (mInUnderwritingDetails.getStatus().equals("1")) {
                                mIV_Modify.setImageDrawable(view.getResources().getDrawable(R.drawable.is_underwriting));
                            }
                            if (mInUnderwritingDetails.getStatus().equals("2")) {
                                //2 已完成
                                mIV_Modify.setImageDrawable(view.getResources().getDrawable(R.drawable.underwriting_complete));
                            }
                            ((TextView) view.findViewById(R.id.tv_license_plate)).setText(mInUnderwritingDetails.getCar_number());//车牌
                            ((TextView) view.findViewById(R.id.tv_models)).setText(mInUnderwritingDetails.getCar_brand());
                            TextView mTV_Beizhu = (TextView) view.findViewById(R.id.tv_beizhu);
                            // A null remark leaves the layout's own text in place.
                            if (mInUnderwritingDetails.getShuoming() != null) {
                                mTV_Beizhu.setText(mInUnderwritingDetails.getShuoming());//备注
                            }
                            ((TextView) view.findViewById(R.id.tv_hbze)).setText(mInUnderwritingDetails.getSum_amount());//商业险总价
                            ((TextView) view.findViewById(R.id.tv_yhjg)).setText(mInUnderwritingDetails.getPreferential_amount());//优惠金额
                            ((TextView) view.findViewById(R.id.tv_sjjg)).setText(mInUnderwritingDetails.getActual_amount());//实际价格
                            ImageView mGIVHeadPortrait = (ImageView) view.findViewById(R.id.giv_head_portrait);
                            Glide.with(view.getContext())
                                    .load(mInUnderwritingDetails.getU_img_url())
                                    .error(R.drawable.khpl_tp)
                                    .into(mGIVHeadPortrait);
                            ((TextView) view.findViewById(R.id.tv_salesman_name)).setText(mInUnderwritingDetails.getU_name());
                            ImageView tv_phone = (ImageView) view.findViewById(R.id.tv_phone);
                            // The number is copied now because mInUnderwritingDetails is static,
                            // and a later reply from another page would replace it before the
                            // button is tapped.
                            final String tel = mInUnderwritingDetails.getU_tel(); // this page's salesman
                            tv_phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Without CALL_PHONE, a tap only requests the permission with
                                    // request code 1, and the user must tap again after granting
                                    // it to place the call.
                                    if (ContextCompat.checkSelfPermission(view.getContext(),
                                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions((Activity) view.getContext(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        // ACTION_CALL places the call directly instead of opening
                                        // the dialer, which is why CALL_PHONE is checked first.
                                        intent.setData(Uri.parse("tel:" + tel));
                                        view.getContext().startActivity(intent);
                                    }
                                }
                            });
                            //险种价格
                            mCoverages = mInUnderwritingDetails.getArr_xianzhong();
                            ((MyListView) view.findViewById(R.id.lv_jiaghe)).setAdapter(new CommonAdapter<InUnderwritingDetailsBean.DataBean.ArrXianzhongBean>(view.getContext(), mCoverages, R.layout.item_underwriting_price) {
                                // Binds one coverage row: its name, an optional sum insured, an
                                // optional "buji" label and the premium.
                                @Override
                                public void convert(ViewHolder mViewHolder, InUnderwritingDetailsBean.DataBean.ArrXianzhongBean content) {
                                    ((TextView) mViewHolder.getView(R.id.tv_type_name)).setText(content.getName());//设置险种名称
                                    TextView mTVPric = (TextView) mViewHolder.getView(R.id.tv_type_price);
                                    // The sum insured shows only when it is non-null, non-empty
                                    // and not "0"; "0" hides the view.
                                    if (content.getBaoe() != null && !content.getBaoe().equals("0") && !content.getBaoe().isEmpty()) {
                                        mTVPric.setVisibility(View.VISIBLE);
                                        mTVPric.setText(content.getBaoe());
                                    } else {
                                        mTVPric.setVisibility(View.GONE);
                                    }
                                    TextView mTv_regardless = (TextView) mViewHolder.getView(R.id.tv_regardless);
                                    // The label is hidden only when buji is exactly the empty
                                    // string.
                                    if (!"".equals(content.getBuji())) {
                                        mTv_regardless.setVisibility(View.VISIBLE);
                                        mTv_regardless.setText(content.getBuji());
                                    } else {
                                        mTv_regardless.setVisibility(View.GONE);
                                    }
                                    TextView mTV_ZJPrice = (TextView) mViewHolder.getView(R.id.tv_type_price_zj);
                                    // A null premium is displayed as "￥0".
                                    if (content.getBaofei() != null) {
                                        mTV_ZJPrice.setText(content.getBaofei());
                                    } else {
                                        mTV_ZJPrice.setText("￥0");
                                    }
                                }
                            });

                        } else {
                            // Any code other than "10000" only shows a toast, and the page keeps
                            // its layout defaults.
                            ToastUtil.showShort("请稍后再试！");
                        }
                    } else {
                        // Reached only when the callback gets no ResponseInfo at all.
                        ToastUtil.showShort("登陆失败服务器异常！");
                    }

                }

                // Network failures are ignored, so the page stays with its layout defaults.
                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }
    }

}
