/*
 * Shows the details of one order, whose id arrives as the "oid" intent extra. onCreate reads the
 * saved token and uuid, binds the views, then calls orderdetails, which POSTs to the order-details
 * endpoint; its success callback fills the text views, the parts list and the total, and wires the
 * contact and payment buttons from the parsed MaintenanceParticularsBean. Which action buttons
 * appear depends on the getSsss_jiage and getSsss_zhifu_type values. savePartsDetails posts a
 * choice for the order's r_id and, on server code "10000", calls orderdetails again so the whole
 * screen is rebuilt. call dials a number only once the CALL_PHONE permission is granted.
 */
package cn.ralsaro.wcd.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.CommonAdapter;
import cn.ralsaro.wcd.adapter.ListViewForScrollView;
import cn.ralsaro.wcd.adapter.ViewHolder;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.MaintenanceParticularsBean;
import cn.ralsaro.wcd.dialog.LoadingDialog;
import cn.ralsaro.wcd.dialog.prompt.CommonDialog;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

public class BaoYangAirportActivity extends BaseActivity {

    private TranslucentActionBar mactionbar;
    private LoadingDialog mLoadingDialog;
    /**
     * Read from UserInfoSharedPreUtils in onCreate with a null default and appended to every
     * request URL.
     */
    private String uuid;
    private String token;
    /**
     * Kept so the refresh button and a successful savePartsDetails can reload the same order.
     */
    private String order_id;
    private TextView mtv_ddbh;
    private TextView mtv_yysj;
    private TextView mtv_jcdd;
    private TextView mtv_hcsj;
    private TextView mtv_lxfs;
    private RelativeLayout mxiugaijiage;
    /**
     * Replaced on every successful load; the list adapter's convert reads its size.
     */
    private List<MaintenanceParticularsBean.DataBean.SsssOrderPartsDetailsBean> mSsssOrderPartsDetails;
    private ListViewForScrollView mweixubujian;
    private TextView zhongjia;
    private RelativeLayout mtv_fukuan;
    private String oids;
    private TextView tv_license_plate;
    private TextView tv_models;
    private RelativeLayout mxianxidian;
    private TextView tv_tbdd;
    private TextView tv_wxxd_valueqs;
    private TextView tv_qtbz;
    private TextView tv_hcdd;
    private RelativeLayout mlianxikefu;
    /**
     * Made visible only by the branch that hides the payment and price buttons.
     */
    private LinearLayout myincang;

    /**
     * Launches the screen with no extras, so getStringExtra("oid") in onCreate yields null when
     * entered this way.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BaoYangAirportActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particulars_airport);
        // Must exist before orderdetails runs, because orderdetails shows it at once.
        mLoadingDialog = new LoadingDialog();
        String oid = getIntent().getStringExtra("oid");
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        order_id = oid;
        // initView has to run before orderdetails, since the response callback writes into the
        // view fields it assigns.
        initView();
        setListener();
        orderdetails(order_id);
    }

    private void initView() {
        mactionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        // The right-side text button set here is the one whose listener below reloads the order.
        mactionbar.setData("保养详情", R.drawable.top_btn_back, null, 0, "刷新", null);
        mactionbar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        mactionbar.setOnRightClickListener(new TranslucentActionBar.OnRightClickListener() {
            @Override
            public void onClick() {
                // Reloads with the stored order_id, not the extra, so it works after onCreate has
                // finished.
                orderdetails(order_id);
            }
        });
        mtv_ddbh = (TextView) findViewById(R.id.tv_ddbh);
        mtv_yysj = (TextView) findViewById(R.id.tv_yysj);
        mtv_lxfs = (TextView) findViewById(R.id.tv_lxfs);
        mtv_jcdd = (TextView) findViewById(R.id.tv_jcdd);
        tv_tbdd = (TextView) findViewById(R.id.tv_tbdd);
        tv_wxxd_valueqs = (TextView) findViewById(R.id.tv_wxxd_valueqs);
        tv_qtbz = (TextView) findViewById(R.id.tv_qtbz);
        mtv_hcsj = (TextView) findViewById(R.id.tv_hcsj);
        tv_hcdd = (TextView) findViewById(R.id.tv_hcdd);
        tv_license_plate = (TextView) findViewById(R.id.tv_license_plate);
        tv_models = (TextView) findViewById(R.id.tv_models);
        mweixubujian = (ListViewForScrollView) findViewById(R.id.weixubujian);
        zhongjia = (TextView) findViewById(R.id.zhongjia);
        mtv_fukuan = (RelativeLayout) findViewById(R.id.tv_fukuan);
        mxiugaijiage = (RelativeLayout) findViewById(R.id.xiugaijiage);
        mlianxikefu = (RelativeLayout) findViewById(R.id.lianxikefu);
        mxianxidian = (RelativeLayout) findViewById(R.id.xianxidian);
        myincang = (LinearLayout) findViewById(R.id.yincang);
    }

    private void setListener() {


    }

    private void orderdetails(String oid) {
        // Shown for each request and dismissed in both onFailure and onSuccess, so a failed
        // request does not leave it up.
        mLoadingDialog.show(getSupportFragmentManager(), "");
        // Plain string concatenation, so a null uuid, token or oid becomes the text null in the
        // query string.
        String url = "https://www.carservice.example/app.php/I_che_app_odd_order_list/odd_order_list?" +
                "uuid=" + uuid + "&token=" + token + "&oid=" + oid;
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // Logs the request with uuid and oid only; the token is left out of the log line.
                Log.e("maintenance", "https://www.carservice.example/app.php/I_che_app_odd_order_list/odd_order_list?" +
                        "uuid=" + uuid + "&oid=" + oid);
                mLoadingDialog.dismiss();
                // A null response, or a parsed code other than "10000", leaves every view as it
                // was before the request.
                if (info != null) {
                    final String result = info.result;
                    final MaintenanceParticularsBean mMaintenanceParticularsBean = new GsonBuilder()
                            .serializeNulls().create()
                            .fromJson(result, MaintenanceParticularsBean.class);
                    // "10000" is the success code that both this and the other endpoints in this
                    // class check.
                    if (mMaintenanceParticularsBean.getCode().equals("10000")) {
                        tv_license_plate.setText(mMaintenanceParticularsBean.getData().getChepai());
                        tv_models.setText(mMaintenanceParticularsBean.getData().getChexing());
                        mtv_ddbh.setText("订单编号：" + mMaintenanceParticularsBean.getData().getOrder_number());
                        mtv_yysj.setText(mMaintenanceParticularsBean.getData().getCreate_time());
                        mtv_hcsj.setText(mMaintenanceParticularsBean.getData().getHuanchesiji_name());
                        mtv_lxfs.setText(mMaintenanceParticularsBean.getData().getLianxiren_tel());
                        mtv_jcdd.setText(mMaintenanceParticularsBean.getData().getJieche_address());
                        tv_hcdd.setText(mMaintenanceParticularsBean.getData().getHuanche_address());
                        tv_wxxd_valueqs.setText(mMaintenanceParticularsBean.getData().getWeixiuchang_address());
                        // Listeners are set inside the callback, so each reload replaces the ones
                        // from the previous load.
                        mlianxikefu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new CommonDialog(BaoYangAirportActivity.this)
                                        .builder()
                                        .setTitle("提示")
                                        .setContentMsg("4000000000")
                                        .setNegativeBtn("取消", new CommonDialog.OnNegativeListener() {
                                            @Override
                                            public void onNegative(View view) {
                                            }
                                        }).setPositiveBtn("确认", new CommonDialog.OnPositiveListener() {
                                    @Override
                                    public void onPositive(View view) {
                                        call("4000000000");
                                    }
                                }).show();
                            }
                        });
                        // The dialog shows getWeixiuchang_tel and confirming dials that same
                        // value, read again from the bean captured for this load.
                        mxianxidian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new CommonDialog(BaoYangAirportActivity.this)
                                        .builder()
                                        .setTitle("提示")
                                        .setContentMsg(mMaintenanceParticularsBean.getData().getWeixiuchang_tel())
                                        .setNegativeBtn("取消", new CommonDialog.OnNegativeListener() {
                                            @Override
                                            public void onNegative(View view) {
                                            }
                                        }).setPositiveBtn("确认", new CommonDialog.OnPositiveListener() {
                                    @Override
                                    public void onPositive(View view) {
                                        String weixiuchang_tel = mMaintenanceParticularsBean.getData().getWeixiuchang_tel();
                                        call(weixiuchang_tel);
                                    }
                                }).show();
                            }
                        });
                        // Both values equal to "2" shows the pay and price buttons. If
                        // getSsss_jiage is "1", or getSsss_zhifu_type is "1" or "3", both are
                        // hidden and myincang is shown. Any other pair, such as getSsss_jiage "3"
                        // with getSsss_zhifu_type "2", matches neither branch and keeps the
                        // visibility from the layout or the last load.
                        if (mMaintenanceParticularsBean.getData().getSsss_jiage().equals("2")
                                && mMaintenanceParticularsBean.getData().getSsss_zhifu_type().equals("2")) {
                            mtv_fukuan.setVisibility(View.VISIBLE);
                            mtv_fukuan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new CommonDialog(BaoYangAirportActivity.this)
                                            .builder()
                                            .setTitle("提示")
                                            .setContentMsg("付款后无法修改金额")
                                            .setNegativeBtn("取消", new CommonDialog.OnNegativeListener() {
                                                @Override
                                                public void onNegative(View view) {
                                                }
                                            }).setPositiveBtn("确认", new CommonDialog.OnPositiveListener() {
                                        @Override
                                        public void onPositive(View view) {
                                            Intent intent = new Intent(BaoYangAirportActivity.this, PaymentDetailsActivity.class);
                                            String ids = mMaintenanceParticularsBean.getData().getIds();
                                            // Sends act "2" with order_type "2" asynchronously;
                                            // the payment screen starts right after, without
                                            // waiting for that response.
                                            savePartsDetails(mMaintenanceParticularsBean.getData().getR_id(), "2", "2");
                                            // The order's ids string is handed to
                                            // PaymentDetailsActivity under the "payment" key.
                                            intent.putExtra("payment", ids);
                                            startActivity(intent);
                                        }
                                    }).show();
                                }
                            });
                            mxiugaijiage.setVisibility(View.VISIBLE);
                            mxiugaijiage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new CommonDialog(BaoYangAirportActivity.this)
                                            .builder()
                                            .setTitle("提示")
                                            .setContentMsg("价格不同意")
                                            .setNegativeBtn("取消", new CommonDialog.OnNegativeListener() {
                                                @Override
                                                public void onNegative(View view) {
                                                }
                                            }).setPositiveBtn("确认", new CommonDialog.OnPositiveListener() {
                                        @Override
                                        public void onPositive(View view) {
                                            // Same endpoint as the pay path but with act "1"; a
                                            // "10000" reply reloads this screen, which can change
                                            // which buttons are shown.
                                            savePartsDetails(mMaintenanceParticularsBean.getData().getR_id(), "1", "2");
                                        }
                                    }).show();
                                }
                            });
                        } else if (mMaintenanceParticularsBean.getData().getSsss_jiage().equals("1")
                                || mMaintenanceParticularsBean.getData().getSsss_zhifu_type().equals("3")
                                || mMaintenanceParticularsBean.getData().getSsss_zhifu_type().equals("1")) {
                            mtv_fukuan.setVisibility(View.GONE);
                            mxiugaijiage.setVisibility(View.GONE);
                            myincang.setVisibility(View.VISIBLE);
                        }
                        // Total is shown as returned by getZongjine, prefixed with the ￥ sign.
                        zhongjia.setText("￥" + mMaintenanceParticularsBean.getData().getZongjine());
                        mSsssOrderPartsDetails = mMaintenanceParticularsBean.getData().getSsss_order_parts_details();
                        // A new adapter is built on each load over the fresh list. Each row shows
                        // getPeijian, then "x", then getShuliang, and the getPeijian_jiage price
                        // with ￥.
                        mweixubujian.setAdapter(new CommonAdapter<MaintenanceParticularsBean.DataBean.SsssOrderPartsDetailsBean>(BaoYangAirportActivity.this, mSsssOrderPartsDetails, R.layout.item_peijian) {
                            @Override
                            public void convert(ViewHolder holder, MaintenanceParticularsBean.DataBean.SsssOrderPartsDetailsBean bean) {
                                for (int i = 0; i < mSsssOrderPartsDetails.size(); i++) {
                                    ((TextView) holder.getView(R.id.peijian)).setText(bean.getPeijian() + "x" + bean.getShuliang());
                                    ((TextView) holder.getView(R.id.jie)).setText("￥" + bean.getPeijian_jiage());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Posts r_id, act and order_type with the saved uuid and token, with no loading dialog. Only a
     * "10000" reply has an effect, which is reloading the current order; other codes and network
     * failures leave the screen unchanged.
     */
    private void savePartsDetails(String r_id, String act, String order_type) {
        String url = "https://www.carservice.example/app.php/I_che_app_odd_order_list/ssss_order_parts_details_save?" +
                "uuid=" + uuid + "&token=" + token +
                "&r_id=" + r_id + "&act=" + act + "&order_type=" + order_type;
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                if (info != null) {
                    String result = info.result;
                    CommonBean mCommonBean = new GsonBuilder().serializeNulls().create()
                            .fromJson(result, CommonBean.class);
                    if (mCommonBean.getCode().equals("10000")) {
                        // Reloads with the field order_id rather than the r_id sent, so the screen
                        // refreshes the order it was opened for.
                        orderdetails(order_id);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * With CALL_PHONE missing it only asks for the permission under request code 1 and returns
     * without dialing, and the number is not stored. The user has to tap again after granting it.
     */
    private void call(String tel) {
        //先判断电话权限是否开启，没有则提示用户开启
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            Intent call = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL with a tel: URI dials straight away instead of opening the dialer.
            call.setData(Uri.parse("tel:" + tel));//tel为存储电话号码的字符串
            startActivity(call);
        }
    }

    /**
     * Posts the oid to the del_order endpoint. A "10000" reply shows a success toast and closes
     * the screen; any other code shows a failure toast, and a network failure is silent.
     */
    private void delete_order(String oid) {
        String url = "https://www.carservice.example/app.php/I_che_app_all_order_list/del_order?" +
                "uuid=" + uuid + "&token=" + token +
                "&oid=" + oid;
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                if (info != null) {
                    String result = info.result;
                    CommonBean mCommonBean = new GsonBuilder().serializeNulls().create()
                            .fromJson(result, CommonBean.class);
                    if (mCommonBean.getCode().equals("10000")){
                        ToastUtil.showShort("订单取消成功！");
                        finish();
                    }else {
                        ToastUtil.showShort("订单取消失败！");
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

}
