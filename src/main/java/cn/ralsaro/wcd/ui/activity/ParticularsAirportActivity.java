/*
 * Shows the details of one repair order whose id arrives in the "oid" intent extra. It loads the
 * order from the server using the stored uuid and token, then fills the text views, the parts list
 * and the total. onCreate must run initView before orderdetails, because the response callback
 * writes into the views that initView looks up. Two order fields decide whether the pay and
 * price-dispute rows appear; both rows post through savePartsDetails, and a successful save
 * reloads the order through orderdetails so the screen follows the server's new state. Contact
 * rows open a confirmation dialog and then go through call, which dials only when the call-phone
 * permission is already held.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.CommonAdapter;
import cn.ralsaro.wcd.adapter.ListViewForScrollView;
import cn.ralsaro.wcd.adapter.ViewHolder;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.XiuCheDingDan;
import cn.ralsaro.wcd.dialog.LoadingDialog;
import cn.ralsaro.wcd.dialog.prompt.CommonDialog;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

//机场修车详情
public class ParticularsAirportActivity extends BaseActivity {

    private RelativeLayout mtv_fukuan;
    private RelativeLayout mxiugaijiage;
    private RelativeLayout mlianxikefu;
    private TranslucentActionBar mactionbar;
    private ListViewForScrollView mweixubujian;
    private RelativeLayout mxianxidian;
    private TextView tv_models;
    private TextView tv_license_plate;
    private TextView mtv_lxfs;
    private TextView mtv_hcsj;
    private TextView mtv_yysj;
    private TextView mtv_ddbh;
    private TextView mtv_jcdd;
    private TextView tv_hcdd;
    private TextView tv_tbdd;
    private TextView tv_wxxd_valueqs;
    private TextView zhongjia;
    /**
     * Parts of the most recently loaded order. It is replaced on each successful load and read by
     * the list adapter when it binds rows.
     */
    private List<XiuCheDingDan.DataBean.SsssOrderPartsDetailsBean> mSsssOrderPartsDetails;
    private TextView tv_qtbz;
    /**
     * Shown at the start of every orderdetails request and dismissed in both its success and
     * failure callbacks.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Id of the order on screen. It is set once in onCreate and reused by the refresh action and
     * after each successful save.
     */
    private String order_id;
    private String token;
    private String uuid;
    private String oids;
    /**
     * Container that is only ever set to GONE in this class, so once hidden it stays hidden across
     * refreshes.
     */
    private LinearLayout myincang;
    private TextView morder_zhuangtai;

    /**
     * Launches this screen with no extras, so getStringExtra("oid") in onCreate returns null for
     * an intent built here.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ParticularsAirportActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particulars_airport);
        mLoadingDialog = new LoadingDialog();
        Intent intent = getIntent();
        // The order id comes from the intent, while token and uuid come from stored user info with
        // null as the default.
        String oid = intent.getStringExtra("oid");
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        order_id = oid;
        // Views must be bound before orderdetails runs, because its callback writes into every one
        // of them.
        initView();
        setListener();
        orderdetails(order_id);
    }

    private void setListener() {

    }

    private void initView() {
        mactionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mactionbar.setData("修车详情", R.drawable.top_btn_back, null, 0, "刷新", null);
        mactionbar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Refresh reissues the detail request for the same order_id, which rebinds all fields,
        // click listeners and the parts adapter.
        mactionbar.setOnRightClickListener(new TranslucentActionBar.OnRightClickListener() {
            @Override
            public void onClick() {
                orderdetails(order_id);
            }
        });
        mtv_ddbh = (TextView) findViewById(R.id.tv_ddbh);
        mtv_yysj = (TextView) findViewById(R.id.tv_yysj);
        mtv_hcsj = (TextView) findViewById(R.id.tv_hcsj);
        mtv_lxfs = (TextView) findViewById(R.id.tv_lxfs);
        mtv_jcdd = (TextView) findViewById(R.id.tv_jcdd);
        tv_hcdd = (TextView) findViewById(R.id.tv_hcdd);
        tv_tbdd = (TextView) findViewById(R.id.tv_tbdd);
        tv_wxxd_valueqs = (TextView) findViewById(R.id.tv_wxxd_valueqs);
        tv_qtbz = (TextView) findViewById(R.id.tv_qtbz);
        tv_license_plate = (TextView) findViewById(R.id.tv_license_plate);
        tv_models = (TextView) findViewById(R.id.tv_models);
        mweixubujian = (ListViewForScrollView) findViewById(R.id.weixubujian);
        zhongjia = (TextView) findViewById(R.id.zhongjia);
        mtv_fukuan = (RelativeLayout) findViewById(R.id.tv_fukuan);
        mxiugaijiage = (RelativeLayout) findViewById(R.id.xiugaijiage);
        mlianxikefu = (RelativeLayout) findViewById(R.id.lianxikefu);
        mxianxidian = (RelativeLayout) findViewById(R.id.xianxidian);
        myincang = (LinearLayout) findViewById(R.id.yincang);
        morder_zhuangtai = (TextView) findViewById(R.id.order_zhuangtai);

    }

    /**
     * Sends a POST with uuid, token and oid as query parameters and shows a loading dialog until
     * either callback runs. Only when the response code is "10000" does it fill the fields, wire
     * the buttons and set the parts adapter. Each call repeats all of this; setOnClickListener
     * replaces the previous listener, so repeated loads do not stack handlers.
     */
    private void orderdetails(String oid) {
        mLoadingDialog.show(getSupportFragmentManager(), "");
        String url = "https://www.repairshop.example/app.php/I_che_app_odd_order_list/odd_order_list?uuid=" +
                uuid + "&token=" + token +
                "&oid=" + oid;
        HttpFactory.httpPOST(url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        mLoadingDialog.dismiss();
                        if (responseInfo != null) {
                            String result = responseInfo.result;
                            // serializeNulls only affects serialization, and here Gson is used
                            // only to parse the body into XiuCheDingDan.
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            final XiuCheDingDan mXiuCheDingDan = gson.fromJson(result, XiuCheDingDan.class);
                            // Any code other than "10000" leaves the previously shown values in
                            // place and shows no message.
                            if (mXiuCheDingDan.getCode().equals("10000")) {
                                tv_license_plate.setText(mXiuCheDingDan.getData().getChepai());
                                tv_models.setText(mXiuCheDingDan.getData().getChexing());
                                // Only the order number gets a label prefix; the other views
                                // receive the server strings exactly as they arrive.
                                mtv_ddbh.setText("订单编号：" + mXiuCheDingDan.getData().getOrder_number());
                                mtv_yysj.setText(mXiuCheDingDan.getData().getCreate_time());
                                mtv_hcsj.setText(mXiuCheDingDan.getData().getHuanchesiji_name());
                                mtv_lxfs.setText(mXiuCheDingDan.getData().getLianxiren_tel());
                                mtv_jcdd.setText(mXiuCheDingDan.getData().getJieche_address());
                                tv_hcdd.setText(mXiuCheDingDan.getData().getHuanche_address());
                                tv_tbdd.setText(mXiuCheDingDan.getData().getBaoxiangongsi_name());
                                tv_wxxd_valueqs.setText(mXiuCheDingDan.getData().getWeixiuchang_address());
                                morder_zhuangtai.setText(mXiuCheDingDan.getData().getOrder_status_name());
                                // The support row shows the fixed number in a dialog and dials it
                                // only after the positive button is pressed; the negative button
                                // just closes the dialog.
                                mlianxikefu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new CommonDialog(ParticularsAirportActivity.this).builder()
                                                .setTitle("提示")
                                                .setContentMsg("4001234567")
                                                .setNegativeBtn("取消", new CommonDialog.OnNegativeListener() {
                                                    @Override
                                                    public void onNegative(View view) {
                                                    }
                                                }).setPositiveBtn("确认", new CommonDialog.OnPositiveListener() {
                                            @Override
                                            public void onPositive(View v) {
                                                call("4001234567");
                                            }
                                        })
                                                .show();
                                    }
                                });
                                // The shop row reads the shop phone from the captured response for
                                // both the dialog text and the dialled number, so the two always
                                // match the loaded order.
                                mxianxidian.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new CommonDialog(ParticularsAirportActivity.this).builder()
                                                .setTitle("提示")
                                                .setContentMsg(mXiuCheDingDan.getData().getWeixiuchang_tel())
                                                .setNegativeBtn("取消", new CommonDialog.OnNegativeListener() {
                                                    @Override
                                                    public void onNegative(View view) {
                                                    }
                                                }).setPositiveBtn("确认", new CommonDialog.OnPositiveListener() {
                                            @Override
                                            public void onPositive(View v) {
                                                String weixiuchang_tel = mXiuCheDingDan.getData().getWeixiuchang_tel();
                                                call(weixiuchang_tel);
                                            }
                                        })
                                                .show();
                                    }
                                });
                                // The pay and dispute rows appear only when both fields equal "2".
                                // For example, jiage "2" with zhifu_type "1" fails this test and
                                // matches the else-if, which hides them. A combination that
                                // matches neither test, such as jiage "2" with zhifu_type "4",
                                // leaves the rows as they were from the previous load.
                                if (mXiuCheDingDan.getData().getSsss_jiage().equals("2")&&
                                        mXiuCheDingDan.getData().getSsss_zhifu_type().equals("2")){
                                    mtv_fukuan.setVisibility(View.VISIBLE);
                                    mtv_fukuan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The dialog warns that the amount can no longer be
                                            // changed after payment, and the user must confirm
                                            // before moving on.
                                            new CommonDialog(ParticularsAirportActivity.this).builder()
                                                    .setTitle("提示")
                                                    .setContentMsg("付款后无法修改金额")
                                                    .setNegativeBtn("取消", new CommonDialog.OnNegativeListener() {
                                                        @Override
                                                        public void onNegative(View view) {
                                                        }
                                                    }).setPositiveBtn("确认", new CommonDialog.OnPositiveListener() {
                                                @Override
                                                public void onPositive(View v) {
                                                    Intent intent = new Intent(ParticularsAirportActivity.this, PaymentDetailsActivity.class);
                                                    final String ids = mXiuCheDingDan.getData().getIds();
                                                    // Records the payment choice (act "2", order_type
                                                    // "1") for the order's r_id. The payment screen
                                                    // opens immediately with the order's ids in the
                                                    // "payment" extra, without waiting for the save
                                                    // result.
                                                    savePartsDetails(mXiuCheDingDan.getData().getR_id(),"2","1");
                                                    intent.putExtra("payment", ids);
                                                    startActivity(intent);

                                                }
                                            })
                                                    .show();
                                        }
                                    });
                                    mxiugaijiage.setVisibility(View.VISIBLE);
                                    mxiugaijiage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new CommonDialog(ParticularsAirportActivity.this).builder()
                                                    .setTitle("提示")
                                                    .setContentMsg("价格不同意")
                                                    .setNegativeBtn("取消", new CommonDialog.OnNegativeListener() {
                                                        @Override
                                                        public void onNegative(View view) {
                                                        }
                                                    }).setPositiveBtn("确认", new CommonDialog.OnPositiveListener() {
                                                @Override
                                                public void onPositive(View v) {
                                                    // act "1" records disagreement with the price. If
                                                    // the save succeeds, the reload decides from the new
                                                    // order fields whether these rows stay visible.
                                                    savePartsDetails(mXiuCheDingDan.getData().getR_id(),"1","1");

                                                }
                                            })
                                                    .show();
                                        }
                                    });
                                }else if (mXiuCheDingDan.getData().getSsss_jiage().equals("1")||
                                        mXiuCheDingDan.getData().getSsss_zhifu_type().equals("3")||
                                        mXiuCheDingDan.getData().getSsss_zhifu_type().equals("1")){
                                    // Once the price or payment state no longer needs action, this
                                    // hides the pay button, the dispute button and their
                                    // container.
                                    mtv_fukuan.setVisibility(View.GONE);
                                    mxiugaijiage.setVisibility(View.GONE);
                                    myincang.setVisibility(View.GONE);
                                }
                                // The total is shown as received with a currency sign in front and
                                // no number formatting.
                                zhongjia.setText("￥" + mXiuCheDingDan.getData().getZongjia());
                                mSsssOrderPartsDetails = mXiuCheDingDan.getData().getSsss_order_parts_details();
                                // Each part is bound to the item_peijian row layout; the list is
                                // the one captured from this response.
                                mweixubujian.setAdapter(new CommonAdapter<XiuCheDingDan.DataBean.SsssOrderPartsDetailsBean>(ParticularsAirportActivity.this, mSsssOrderPartsDetails, R.layout.item_peijian) {
                                    @Override
                                    public void convert(ViewHolder holder, XiuCheDingDan.DataBean.SsssOrderPartsDetailsBean item) {
                                        for (int i = 0; i < mSsssOrderPartsDetails.size(); i++) {
                                            TextView peijian = (TextView) holder.getView(R.id.peijian);
                                            // The name and quantity are joined with "x"; for
                                            // example, a part with quantity 2 shows its name
                                            // followed by x2, and the price goes in the second
                                            // view.
                                            peijian.setText(item.getPeijian() + "x" + item.getShuliang());
                                            TextView jie = (TextView) holder.getView(R.id.jie);
                                            jie.setText("￥" + item.getPeijian_jiage());
                                        }
                                    }
                                });

                            }
                        }
                    }

                    // A network failure only closes the loading dialog, and the fields keep their
                    // previous contents.
                    @Override
                    public void onFailure(HttpException e, String s) {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Posts the decision for r_id, with act and order_type as query parameters. On code "10000" it
     * reloads the current order, so the visibility of the pay and dispute rows follows the server.
     * Other codes and network failures change nothing on screen.
     */
    private void savePartsDetails(String r_id,String act ,String order_type) {
        String url = "https://www.repairshop.example/app.php/I_che_app_odd_order_list/ssss_order_parts_details_save?uuid=" +
                uuid + "&token=" + token +
                "&r_id=" + r_id+"&act="+act+"&order_type="+order_type;
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    CommonBean resubmit = gson.fromJson(result, CommonBean.class);
                    if (resubmit.getCode().equals("10000")) {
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
     * Dials through ACTION_CALL only when CALL_PHONE is already granted. Otherwise it requests the
     * permission with request code 1 and returns without placing the call in that pass, so the
     * number is dialled on a later tap after the permission is granted.
     */
    private void call(String tel) {
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(ParticularsAirportActivity.this, Manifest.permission.CALL_PHONE);
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ParticularsAirportActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);

        } else {
            //监听到点击，调用手机拨号功能
            Intent intent = new Intent(Intent.ACTION_CALL);
            // The number gets the tel: scheme. ACTION_CALL places the call directly rather than
            // opening the dialer for confirmation.
            Uri data = Uri.parse("tel:" + tel);
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * Posts a delete for order oid. On code "10000" it shows a success toast and closes this
     * screen; any other code shows a failure toast, and network failures are ignored.
     */
    private void delete_order(String oid) {
        String url = "https://www.repairshop.example/app.php/I_che_app_all_order_list/" +
                "del_order?uuid=" + uuid + "&token=" + token + "&oid=" + oid;
        HttpFactory.httpPOST(
                url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null) {
                            String result = responseInfo.result;
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            final CommonBean delete_order = gson.fromJson(result, CommonBean.class);
                            if (delete_order.getCode().equals("10000")) {
                                ToastUtil.showShort("订单取消成功！");
                                finish();
                            } else {
                                ToastUtil.showShort("订单取消失败！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                }
        );
    }
}
