/*
 * Shows the details of one vehicle fetched from the server. onCreate reads token and uuid from
 * shared preferences and the vehicle id from the cat_id extra, binds the views, then posts a
 * request with these values in the query string. On a response whose code is "10000", it loads the
 * avatar with Glide and fills the text views from the parsed data.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.VehiclesDetailsBase;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class VehiclesDetailsActivity extends BaseActivity {
    private TextView mtv_gj_name;
    private ImageView mtv_housekeeper_avatar;
    private TextView mtv_car_license_plate_value;
    private TextView mtv_car_models_value;
    private TextView mtv_car_fadongjihao_value;
    private TextView mtv_car_chejiahao_value;
    private TextView mtv_car_zhuciriqi_value;
    private TextView mtv_car_gonglishu_value;
    private TranslucentActionBar actionBar;
    private TextView miv_replacement;
    private String uuid;
    private String token;
    private String mcat_id;

    /**
     * Launches with no cat_id extra, so onCreate reads null for it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VehiclesDetailsActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicles_details);
        actionBar = (TranslucentActionBar) findViewById(R.id.titlebar);
        actionBar.setData("车辆信息详情",R.drawable.top_btn_back,null,0,null,null);
        actionBar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Both values must be read before vehicle_details, which builds the URL from them. A
        // missing key yields null, which string concatenation writes as the text "null".
        this.token = UserInfoSharedPreUtils.getString(VehiclesDetailsActivity.this, "token", null);
        this.uuid = UserInfoSharedPreUtils.getString(VehiclesDetailsActivity.this, "uuid", null);
        String cat_id = getIntent().getStringExtra("cat_id");
        // Views are bound before the request so the callback has targets to fill.
        initView();
        setListener();
        vehicle_details(cat_id);
    }
    private void initView() {
        mtv_housekeeper_avatar = (ImageView) findViewById(R.id.tv_housekeeper_avatar);
        mtv_car_license_plate_value = (TextView) findViewById(R.id.tv_car_license_plate_value);
        mtv_car_models_value = (TextView) findViewById(R.id.tv_car_models_value);
        mtv_car_fadongjihao_value = (TextView) findViewById(R.id.tv_car_fadongjihao_value);
        mtv_car_chejiahao_value = (TextView) findViewById(R.id.tv_car_chejiahao_value);
        mtv_gj_name = (TextView) findViewById(R.id.tv_gj_name);
        mtv_car_chejiahao_value = (TextView) findViewById(R.id.tv_car_chejiahao_value);
        mtv_car_zhuciriqi_value = (TextView) findViewById(R.id.tv_car_zhuciriqi_value);
        mtv_car_gonglishu_value = (TextView) findViewById(R.id.tv_car_gonglishu_value);
        miv_replacement = (TextView)findViewById(R.id.iv_replacement);
    }

    private void setListener() {
    }

    private void vehicle_details(final String mcat_id) {
        // Parameters travel in the query string of a POST. A null id is appended as "cid=null".
        HttpFactory.httpPOST("https://www.carservice.example/app.php/I_che_app_car_info/my_car_odd_detailed?uuid=" + this.uuid + "&token=" + this.token + "&cid=" + mcat_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The callback runs after the activity set up its views. A null response leaves
                // the screen as laid out.
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    // serializeNulls affects only writing JSON; parsing here behaves as with a
                    // default Gson.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    VehiclesDetailsBase dataInfo = gson.fromJson(result, VehiclesDetailsBase.class);
                    if (dataInfo.getCode().equals("10000")) {
                        String memberType = dataInfo.getData().getMember_type();
                        memberType.equals("1");
                        // Glide shows the khpl_tp drawable when the avatar URL fails to load.
                        Glide.with(VehiclesDetailsActivity.this)
                                .load(dataInfo.getData().getUser_img_url()).error(R.drawable.khpl_tp).into(mtv_housekeeper_avatar);
                        mtv_gj_name.setText(dataInfo.getData().getUsername());
                        mtv_car_license_plate_value.setText(dataInfo.getData().getChangshang());
                        mtv_car_models_value.setText(dataInfo.getData().getNiankuan());
                        mtv_car_fadongjihao_value.setText(dataInfo.getData().getFadongjihao());
                        mtv_car_chejiahao_value.setText(dataInfo.getData().getChejiahao());
                        mtv_car_gonglishu_value.setText(dataInfo.getData().getKilometre_number());
                        mtv_car_zhuciriqi_value.setText(dataInfo.getData().getMembership_expires_time());

                    } else {
                        dataInfo.getCode().equals("10002");
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

}
