/*
 * Shows the underwriting cost details of one consultation: the car's logo, plate, brand, status
 * badge, remarks and a priced list of coverage items. onCreate reads the login token and uuid from
 * stored user info and the consultation id and company from the intent, then posts them to the
 * backend. The callback parses the JSON with Gson and fills the views. A null response, or one
 * whose code is not 10000, shows a toast and closes the screen. The request is started before
 * initView runs, and the callback reads mlv_jiaghes, which only initView assigns.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.CommonAdapter;
import cn.ralsaro.wcd.adapter.InUnderwritingDetailsBean;
import cn.ralsaro.wcd.adapter.MyListView;
import cn.ralsaro.wcd.adapter.ViewHolder;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 核保费用详情
 */
public class InUnderwritingDetailsActivity extends BaseActivity {
    private TranslucentActionBar mtitlebar;
    private ImageView miv_car_icon;
    private ImageView miv_modify;
    private TextView mtv_license_plate;
    private TextView mtv_models;
    private TextView mtv_beizhu;
    private MyListView mlv_jiaghes;
    /**
     * Coverage rows from the last successful response; they back the price list adapter.
     */
    private List<InUnderwritingDetailsBean.DataBean.ArrXianzhongBean> mCoverages;
    private InUnderwritingDetailsBean.DataBean mInUnderwritingDetails;
    private String token;
    private String uuid;

    /**
     * Starts the screen without the zx_id and company extras, so onCreate gets null for both.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, InUnderwritingDetailsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_underwriting_details);
        // Both credentials default to null when they are not stored; they are sent as body
        // parameters of the details request.
        token = UserInfoSharedPreUtils.getString(InUnderwritingDetailsActivity.this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(InUnderwritingDetailsActivity.this, "uuid", null);
        String zx_id = getIntent().getStringExtra("zx_id");
        String company = getIntent().getStringExtra("company");
        // loadDetails only queues the request; initView, run next, assigns the list view that the
        // success callback fills.
        loadDetails(company, zx_id);
        initView();
    }

    private void initView() {
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mtitlebar.setData("咨询详情", R.drawable.top_btn_back, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        miv_car_icon = (ImageView) findViewById(R.id.iv_car_icon);
        miv_modify = (ImageView) findViewById(R.id.iv_modify);
        mtv_license_plate = (TextView) findViewById(R.id.tv_license_plate);
        mtv_models = (TextView) findViewById(R.id.tv_models);
        mtv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
        mlv_jiaghes = (MyListView) findViewById(R.id.lv_jiaghe);
    }
    private void loadDetails(String company, String zx_id) {
        String url = "https://www.app-backend.example/app.php/I_che_app_insurance_order/insurance_order_view_new";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", zx_id);
        params.addBodyParameter("company", company);
        HttpFactory.httpPOST(url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (arg0 != null) {
                    String result = arg0.result;
                    // serializeNulls only affects writing JSON; for this parse, fields absent from
                    // the response simply stay null in the bean.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    InUnderwritingDetailsBean response = gson.fromJson(result, InUnderwritingDetailsBean.class);
                    // Only code 10000 fills the screen; any other code toasts and closes the
                    // activity.
                    if (response.getCode().equals("10000")) {
                        mInUnderwritingDetails = response.getData();
                        // Each view is looked up again here before use, while the list view relies
                        // on the field set by initView.
                        miv_car_icon = (ImageView) findViewById(R.id.iv_car_icon);
                        Glide.with(InUnderwritingDetailsActivity.this).load(mInUnderwritingDetails.getCar_logo()).error(R.drawable.car_icon).into(miv_car_icon);
                        miv_modify = (ImageView) findViewById(R.id.iv_modify);
                        // Status values other than 1 and 2 leave the badge image as the layout
                        // defines it.
                        if (mInUnderwritingDetails.getStatus().equals("1")) {//核保中
                            miv_modify.setImageDrawable(getResources().getDrawable(R.drawable.is_underwriting));
                        }
                        if (mInUnderwritingDetails.getStatus().equals("2")) {//已完成
                            miv_modify.setImageDrawable(getResources().getDrawable(R.drawable.underwriting_complete));
                        }
                        mtv_license_plate = (TextView) findViewById(R.id.tv_license_plate);
                        // Plate and brand come straight from the response; a null value shows as
                        // empty text.
                        mtv_license_plate.setText(mInUnderwritingDetails.getCar_number());
                        mtv_models = (TextView) findViewById(R.id.tv_models);
                        mtv_models.setText(mInUnderwritingDetails.getCar_brand());
                        mtv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
                        mtv_beizhu.setText(mInUnderwritingDetails.getShuoming());
                        // Each coverage item becomes one row of item_underwriting_price, filled by
                        // convert below.
                        mCoverages = mInUnderwritingDetails.getArr_xianzhong();
                        mlv_jiaghes.setAdapter(new CommonAdapter<InUnderwritingDetailsBean.DataBean.ArrXianzhongBean>(InUnderwritingDetailsActivity.this, mCoverages, R.layout.item_underwriting_price) {
                            @Override
                            public void convert(ViewHolder helper, InUnderwritingDetailsBean.DataBean.ArrXianzhongBean item) {
                                ((TextView) helper.getView(R.id.tv_type_name)).setText(item.getName());
                                TextView tv_type_price = (TextView) helper.getView(R.id.tv_type_price);
                                // The insured amount shows only when it is non-null, not "0" and
                                // not empty; for example, a baoe of "0" hides the field, so only
                                // the premium shows.
                                if (item.getBaoe() != null && !item.getBaoe().equals("0") && !item.getBaoe().equals("")) {
                                    tv_type_price.setVisibility(View.VISIBLE);
                                    tv_type_price.setText(item.getBaoe());
                                } else {
                                    tv_type_price.setVisibility(View.GONE);
                                }
                                TextView tv_regardless = (TextView) helper.getView(R.id.tv_regardless);
                                // The fixed label shows whenever buji is anything but the empty
                                // string, null included, since "".equals(null) is false.
                                if (!"".equals(item.getBuji())) {
                                    tv_regardless.setVisibility(View.VISIBLE);
                                    tv_regardless.setText("不计免赔");
                                } else {
                                    tv_regardless.setVisibility(View.GONE);
                                }
                                TextView tv_type_price_zj = (TextView) helper.getView(R.id.tv_type_price_zj);
                                // A missing premium is displayed as zero rather than left blank.
                                if (item.getBaofei() != null) {
                                    tv_type_price_zj.setText(item.getBaofei());
                                } else {
                                    tv_type_price_zj.setText("￥0");
                                }

                            }});
                    } else {
                        ToastUtil.showShort("请稍后再试！");
                        finish();
                    }
                } else {
                    ToastUtil.showShort("登陆失败服务器异常！");
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }
        });
    }
}
