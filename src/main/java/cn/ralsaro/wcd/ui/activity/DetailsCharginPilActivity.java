/*
 * Shows one order's details fetched from the server, plus a row that offers to phone the assigned
 * driver. onCreate reads "oid" and "title" from the Intent and token and uuid from the saved user
 * preferences, then initView binds the views and makes the agent row and amount line visible.
 * After that, orderdetails posts a request carrying uuid, token and oid. Its success callback
 * parses the JSON with Gson and fills the views only when the code is "10000"; only then does it
 * attach the row's click listener, which opens a confirm dialog whose positive button goes through
 * call.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.DetailsCharginPilBean;
import cn.ralsaro.wcd.dialog.prompt.CommonDialog;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class DetailsCharginPilActivity extends BaseActivity {


    private TranslucentActionBar mtitlebar;
    /**
     * Title taken from the "title" extra; it has to be read before initView, which passes it to
     * the title bar.
     */
    private String mtitle;
    /**
     * token and uuid default to null, and string concatenation turns a null into the text "null"
     * inside the request URL.
     */
    private String token;
    private String uuid;
    private TextView mtv_ddbh;
    private TextView mtv_yysj;
    private TextView mtv_lxfs;
    private TextView mtv_sfwz;
    private TextView mtv_yccs;
    private TextView mtv_models;
    private TextView mtv_license_plate;
    private TextView mtv_jine;
    /**
     * Agent row: made visible in initView, but clickable only after a successful response sets its
     * listener.
     */
    private LinearLayout mxuanzeyewuyuan;

    private ImageView miv_mrywytx;

    private TextView mtv_mryw_name;
    private TextView mtv_mryw_tel;


    /**
     * Starts the screen without "oid" or "title", so onCreate reads both as null when launched
     * this way.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, DetailsCharginPilActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_check_car);
        String oid = getIntent().getStringExtra("oid");
        mtitle = getIntent().getStringExtra("title");
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        initView();
        // The request is sent after initView, because the callback writes into the view fields
        // that initView assigns.
        orderdetails(oid);

    }

    private void initView() {
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mtitlebar.setData(mtitle, R.drawable.top_btn_back, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mtv_ddbh = (TextView) findViewById(R.id.tv_ddbh);
        mtv_yysj = (TextView) findViewById(R.id.tv_yysj);
        mtv_lxfs = (TextView) findViewById(R.id.tv_lxfs);
        mtv_sfwz = (TextView) findViewById(R.id.tv_sfwz);
        mtv_yccs = (TextView) findViewById(R.id.tv_yccs);
        mtv_license_plate = (TextView) findViewById(R.id.tv_license_plate);
        mtv_models = (TextView) findViewById(R.id.tv_models);
        mtv_jine = (TextView) findViewById(R.id.tv_jine);


        mxuanzeyewuyuan = (LinearLayout) findViewById(R.id.xuanzeyewuyuan);
        miv_mrywytx = (ImageView) findViewById(R.id.iv_mrywytx);
        mtv_mryw_name = (TextView) findViewById(R.id.tv_mryw_name);
        mtv_mryw_tel = (TextView) findViewById(R.id.tv_mryw_tel);

        // Both views are set visible here, so this screen shows the agent row and amount line
        // whatever state the shared layout gives them.
        mxuanzeyewuyuan.setVisibility(View.VISIBLE);
        mtv_jine.setVisibility(View.VISIBLE);

    }

    private void orderdetails(String oid) {
        // Parameters travel in the query string of the POST URL; the callback runs later, after
        // onCreate has returned.
        HttpFactory.httpPOST("https://www.carservice.example/app.php/" + "I_che_app_odd_order_list/odd_order_list?" + "uuid=" + uuid + "&" + "token=" + token + "&" + "oid=" + oid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    // serializeNulls changes only how nulls are written, so for this fromJson call
                    // it parses like a default Gson.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // Declared final so the anonymous dialog listeners below can read the driver's
                    // phone from it.
                    final DetailsCharginPilBean mDetailsCharginPilBean = gson.fromJson(result, DetailsCharginPilBean.class);

                    // Any other code leaves every view as bound in initView and the agent row
                    // without a click listener.
                    if (mDetailsCharginPilBean.getCode().equals("10000")) {
                        mtv_ddbh.setText("订单编号：" + mDetailsCharginPilBean.getData().getOrder_number());
                        mtv_license_plate.setText(mDetailsCharginPilBean.getData().getChepai());
                        mtv_models.setText(mDetailsCharginPilBean.getData().getChexing());
                        mtv_yysj.setText("预约时间：" + mDetailsCharginPilBean.getData().getCreate_time());
                        mtv_lxfs.setText("联 系 人：" + mDetailsCharginPilBean.getData().getLianxiren_tel());
                        mtv_sfwz.setText("接车地址：" + mDetailsCharginPilBean.getData().getAddress_name());
                        mtv_yccs.setText("其他备注：" + mDetailsCharginPilBean.getData().getRemarks());
                        // The amount is printed as received, followed by the 元 suffix.
                        mtv_jine.setText("充值金额：" + mDetailsCharginPilBean.getData().getChongdianjine() + "元");
                        // Only the driver's name goes into the row; the phone number appears only
                        // as the dialog message.
                        mtv_mryw_name.setText(mDetailsCharginPilBean.getData().getJiechesiji_name());

                        mxuanzeyewuyuan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The confirm dialog shows the driver's phone as its message; the
                                // negative listener is empty.
                                new CommonDialog(DetailsCharginPilActivity.this).builder().setTitle("提示").setContentMsg(mDetailsCharginPilBean.getData().getJiechesiji_tel()).
                                        setNegativeBtn("取消", new CommonDialog.OnNegativeListener() {
                                            @Override
                                            public void onNegative(View v) {

                                            }
                                        }).
                                        setPositiveBtn("确认", new CommonDialog.OnPositiveListener() {
                                            @Override
                                            public void onPositive(View v) {
                                                // The positive button passes the same phone string
                                                // on to call.
                                                call(mDetailsCharginPilBean.getData().getJiechesiji_tel());
                                            }
                                        }).show();


                            }
                        });
                    }
                }
            }

            // A failed request is ignored, and the screen keeps the contents set by initView.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * When CALL_PHONE is not granted, this method only requests it with request code 1 and places
     * no call; when granted, it dials at once.
     */
    private void call(String jiechesiji_tel) {
        //判断是否获取了拨打电话权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 先自己判断权限给了没，没给的话就请求,以便启动拨号
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            // ACTION_CALL dials directly without showing the dialer, which is why the permission
            // check comes first; e.g. "123" becomes the Uri "tel:123".
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + jiechesiji_tel);
            intent.setData(data);
            startActivity(intent);
        }
    }

}
