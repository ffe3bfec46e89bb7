/*
 * Shows how to pay for an order. It reads the order ids from the "payment" extra, fetches the
 * payment info with the stored uuid and token, and then fills in the collection account, payee
 * name, amount, QR code image and parts list. onCreate binds the views and the clipboard service
 * in initView before sending the request, because the response callback writes into those views
 * and the copy button needs the clipboard. Nothing changes on screen if the response cannot be
 * parsed or its code is not "10000".
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.CommonAdapter;
import cn.ralsaro.wcd.adapter.ListViewForScrollView;
import cn.ralsaro.wcd.adapter.ViewHolder;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.PaymentDetailsBean;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

//支付详情
public class PaymentDetailsActivity extends BaseActivity {
    /**
     * Obtained in initView and used only by the copy button to put the account on the system
     * clipboard.
     */
    private ClipboardManager mClipboardManager;
    private TranslucentActionBar mTitleBar;


    private TextView mzhanghao;
    private TextView mdianming;
    private ImageView merweima_fukuian;
    private TextView pay_jiage;
    private ListViewForScrollView mweixubujians;
    private TextView mfuzhi;
    /**
     * Clip built on the most recent copy tap; it is rebuilt on every tap.
     */
    private ClipData mClipData;
    private List<PaymentDetailsBean.DataBean.PartsBean> mParts;
    private String token;
    private String uuid;
    private String ids;

    /**
     * Launches this screen with no extras, so the "payment" extra read in onCreate is null for an
     * intent built here.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PaymentDetailsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);
        Intent intent = getIntent();
        // The ids passed as "payment" are sent to the server as the oid query parameter.
        String payments = intent.getStringExtra("payment");
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        initView();
        payment_details(payments);
    }

    public void initView() {
        mTitleBar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mTitleBar.setData("支付详情", R.drawable.top_btn_back, null, 0, null, null);
        mTitleBar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mzhanghao = (TextView) findViewById(R.id.zhanghao);
        mdianming = (TextView) findViewById(R.id.dianming);
        merweima_fukuian = (ImageView) findViewById(R.id.erweima_fukuian);
        pay_jiage = (TextView) findViewById(R.id.pay_jiage);
        mweixubujians = (ListViewForScrollView) findViewById(R.id.weixubujians);
        mfuzhi = (TextView) findViewById(R.id.fuzhi);
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

    }

    private void payment_details(String payments) {
        String url = "https://www.repairshop.example/app.php/I_che_app_odd_order_payment/" +
                "odd_order_payment_info?uuid=" + uuid + "&token=" + token + "&oid=" + payments;
        HttpFactory.httpPOST(
                url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null) {
                            String result = responseInfo.result;
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            final PaymentDetailsBean mPaymentDetails = CommonBean.parse(gson, result, PaymentDetailsBean.class);
                            // The null check covers the case where parsing yields no bean, so a
                            // malformed body is ignored instead of being read.
                            if (mPaymentDetails != null && mPaymentDetails.getCode().equals("10000")) {
                                mzhanghao.setText(mPaymentDetails.getData().getSsss_collection_account());
                                mdianming.setText(mPaymentDetails.getData().getSsss_collection_name());
                                // The amount is shown exactly as received, with no currency sign,
                                // unlike the part prices below it.
                                pay_jiage.setText(mPaymentDetails.getData().getZongjine());

                                mfuzhi.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The account is read back from the view rather than from
                                        // the response, so an empty or whitespace-only account
                                        // shows the "no account, contact the manufacturer" toast
                                        // instead of being copied.
                                        String account = mzhanghao.getText().toString().trim();
                                        if (TextUtils.isEmpty(account)){
                                            ToastUtil.showLong("暂无厂家账户，请联系厂家");
                                        }else {
                                            mClipData = ClipData.newPlainText("Simple test", account);
                                            mClipboardManager.setPrimaryClip(mClipData);
                                            ToastUtil.showLong("已复制账户");
                                        }
                                    }
                                });
                                //图片
                                Glide.with(PaymentDetailsActivity.this)
                                        .load(mPaymentDetails.getData().getSsss_pay_qrcode_url())
                                        .error(R.drawable.erweima)
                                        .into(merweima_fukuian);
                                // Kept in a field so the adapter's convert can read it on each row
                                // bind.
                                mParts = mPaymentDetails.getData().getParts();

                                mweixubujians.setAdapter(new CommonAdapter<PaymentDetailsBean.DataBean.PartsBean>(PaymentDetailsActivity.this, mParts, R.layout.item_peijian) {
                                    @Override
                                    public void convert(ViewHolder holder, PaymentDetailsBean.DataBean.PartsBean item) {
                                        for (int i = 0; i < mParts.size(); i++) {
                                            TextView peijian = (TextView) holder.getView(R.id.peijian);
                                            // Unlike the order detail screen, only the part name
                                            // is shown here, with no quantity, followed by its
                                            // price with a currency sign.
                                            peijian.setText(item.getPeijian());
                                            TextView jie = (TextView) holder.getView(R.id.jie);
                                            jie.setText("￥" + item.getPeijian_jiage());
                                        }
                                    }
                                });
                            }
                        }
                    }

                    // Network failures are ignored, and the screen keeps its empty layout.
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });

    }
}
