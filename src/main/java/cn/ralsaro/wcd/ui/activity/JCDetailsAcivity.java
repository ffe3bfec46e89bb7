/*
 * Fetches one order, identified by the "oid" intent extra, and fills a detail screen with its
 * number, plate, model, appointment time, contact, pickup address and remarks. onCreate reads the
 * title extra and the stored token and uuid, and builds the views before starting the request, so
 * the text views already exist when the callback writes to them. If the request fails or the
 * server returns any code other than "10000", the screen keeps its inflated contents.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.DefaultChildrenHospitalBean;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class JCDetailsAcivity extends BaseActivity {
    private TranslucentActionBar mtitlebar;
    private String mtitle;
    private TextView mtv_ddbh, mtv_yysj, mtv_lxfs, mtv_sfwz, mtv_yccs, mtv_license_plate, mtv_models;
    /**
     * Read once from UserInfoSharedPreUtils in onCreate, with null when nothing is stored, and
     * sent with the details request.
     */
    private String token, uuid;

    public static void start(Context context) {
        Intent intent = new Intent(context, JCDetailsAcivity.class);
        context.startActivity(intent);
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
        orderdetails(oid);
    }

    private void initView() {
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        // The title comes from the caller's "title" extra. The back icon's click is wired just
        // below to close the screen.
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
    }

    private void orderdetails(String oid) {
        // All parameters travel in the query string of a POST. Java string concatenation turns a
        // null uuid, token or oid into the text "null".
        String url = "https://api.carapp.example/app.php/" + "I_che_app_odd_order_list/odd_order_list?uuid=" + uuid + "&token=" + token + "&oid=" + oid;
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String json = responseInfo.result;
                    // serializeNulls affects only writing JSON, so this parse behaves like a
                    // default Gson.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    DefaultChildrenHospitalBean mOrderDetailsBean = gson.fromJson(json, DefaultChildrenHospitalBean.class);
                    // Only code "10000" fills the views; any other code leaves them untouched.
                    if (mOrderDetailsBean.getCode().equals("10000")) {
                        mtv_ddbh.setText("订单编号：" + mOrderDetailsBean.getData().getOrder_number());
                        mtv_license_plate.setText(mOrderDetailsBean.getData().getChepai());
                        mtv_models.setText(mOrderDetailsBean.getData().getChexing());
                        mtv_yysj.setText("预约时间：" + mOrderDetailsBean.getData().getCreate_time());
                        mtv_lxfs.setText("联 系 人：" + mOrderDetailsBean.getData().getLianxiren_tel());
                        // A missing address shows a fixed placeholder after the label, and a
                        // missing remark shows the bare label. In both cases the text "null" never
                        // appears.
                        if (mOrderDetailsBean.getData().getAddress_name()==null) {
                            mtv_sfwz.setText("接车地址：" + "待定");
                        } else {
                            mtv_sfwz.setText("接车地址：" + mOrderDetailsBean.getData().getAddress_name());
                        }
                        if (mOrderDetailsBean.getData().getRemarks()==null) {
                            mtv_yccs.setText("其他备注：");
                        } else {
                            mtv_yccs.setText("其他备注：" + mOrderDetailsBean.getData().getRemarks());
                        }

                    }
                }
            }

            // Network failures are ignored, so the screen stays as inflated.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
}
