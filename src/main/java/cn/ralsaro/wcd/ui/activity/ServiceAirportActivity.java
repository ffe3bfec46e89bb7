/*
 * Books airport parking. On creation it loads the user's default vehicle. The user can then pick
 * another vehicle and enter pickup details and return-trip details on separate screens, and all of
 * it is posted as one order. Each child screen is started with startActivityForResult, and
 * onActivityResult copies its extras into the jc_* (pickup) and hc_* (return) fields and the
 * matching labels; submit sends those fields, not the labels. The stored token and uuid accompany
 * both network calls, the isCommitting flag blocks a second submit while one request is open, and
 * an accepted order opens a confirmation screen and closes this one.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.DefaultVehicleBean;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.SmoothCheckBox;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class ServiceAirportActivity extends BaseActivity {

    private TranslucentActionBar actionBar;
    private RelativeLayout mrl_reserved_vehicle;
    private TextView mtv_license_plate;
    private TextView mtv_models;
    private RelativeLayout mrl_airport_set_out;
    private RelativeLayout mrl_airport_return_journey;
    private TextView mtv_jc_hzl;
    private TextView mtv_jc_sj;
    private EditText mtv_remarks;
    private Button mbt_submit_button;
    private String vehicle_id;
    private String uuid;
    private String token;
    private LinearLayout ll_daipeidaixiu;
    private String phone;
    private String username;
    /**
     * True from the moment submit builds a request until its callback fails or a response arrives;
     * submit does nothing while it is set.
     */
    private boolean isCommitting;
    private SmoothCheckBox cb_fuwutiaokuan;
    private TextView mtv_hc_hzl;
    private TextView mtv_hc_sj;
    /**
     * Hidden once the return screen comes back with full details (hc_fcxx of 2); nothing here
     * shows it again.
     */
    private ImageView hc_hc_undetermined;
    /**
     * Return-trip details, stored only after a result with state 2; they are passed back to the
     * return screen to prefill it and are included in the order.
     */
    private String hc_hbh;
    private String hc_hzl;
    private String hc_hcsj;
    private String hc_sfty;
    /**
     * Pickup details; name and phone start as the stored username and phone and are replaced by
     * whatever the departure screen returns.
     */
    private String jc_khxm;
    private String jc_lxfs;
    private String jc_hbh;
    private String jc_hzl;
    private String jc_jcsj;
    private ImageView miv_car_icon;
    /**
     * Return-trip state: 0 until the return screen first answers, 1 when the return is marked
     * pending, 2 when full details were entered. It is sent as huanchedaiding and decides which
     * extras onClick passes to the return screen.
     */
    private int hc_fcxx;

    /**
     * Request codes matched in onActivityResult to tell which child screen answered.
     */
    private static final int APP_JCJC = 0;//机场接车
    private static final int APP_JCHC = 1;//机场还车
    private static final int APP_XZCL = 2;//选择车辆

    /**
     * Launcher that adds no extras, so the screen always starts from stored credentials and the
     * default vehicle.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ServiceAirportActivity.class);
        context.startActivity(intent);
    }


    /**
     * Only forwards to super; the platform calls this overload only for activities persisted
     * across reboots, so all setup lives in the single-Bundle onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_service);
        // Missing preferences come back as null, and concatenated into the default-vehicle URL
        // they become the text null.
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        phone = UserInfoSharedPreUtils.getString(this, "phone", null);
        username = UserInfoSharedPreUtils.getString(this, "username", null);
        // Seeds the pickup contact with the signed-in user, so the departure screen opens
        // prefilled and submit has a contact even if that screen is never opened.
        jc_khxm = username;
        jc_lxfs = phone;
        //请求默认车辆信息
        default_vehicle();

        initView();
        setListener();
    }

    private void initView() {
        actionBar = (TranslucentActionBar) findViewById(R.id.actionbar);
        actionBar.setData("机场停车预约", R.drawable.top_btn_back, null, 0, null, null);
        actionBar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mrl_reserved_vehicle = (RelativeLayout) findViewById(R.id.rl_reserved_vehicle);
        mtv_license_plate = (TextView) findViewById(R.id.tv_license_plate);
        mtv_models = (TextView) findViewById(R.id.tv_models);
        mrl_airport_set_out = (RelativeLayout) findViewById(R.id.rl_airport_set_out);
        mtv_jc_hzl = (TextView) findViewById(R.id.tv_jc_hzl);
        mtv_jc_sj = (TextView) findViewById(R.id.tv_jc_sj);
        mrl_airport_return_journey = (RelativeLayout) findViewById(R.id.rl_airport_return_journey);
        mtv_hc_hzl = (TextView) findViewById(R.id.tv_hc_hzl);
        mtv_hc_sj = (TextView) findViewById(R.id.tv_hc_sj);
        mtv_remarks = (EditText) findViewById(R.id.tv_remarks);
        mbt_submit_button = (Button) findViewById(R.id.bt_submit_button);
        hc_hc_undetermined = (ImageView) findViewById(R.id.undetermined);
        ll_daipeidaixiu = (LinearLayout) findViewById(R.id.ll_daipeidaixiu);
        cb_fuwutiaokuan = (SmoothCheckBox) findViewById(R.id.cb_fuwutiaokuan);
        miv_car_icon = (ImageView) findViewById(R.id.iv_car_icon);
    }

    private void setListener() {
        // The activity itself handles these clicks in onClick, which dispatches by view id.
        mrl_reserved_vehicle.setOnClickListener(this);
        mrl_airport_return_journey.setOnClickListener(this);
        mrl_airport_set_out.setOnClickListener(this);
        mbt_submit_button.setOnClickListener(this);
        mbt_submit_button.setOnClickListener(this);
        // Opens the compensation-and-repair terms in the in-app web screen.
        ll_daipeidaixiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ServiceAirportActivity.this, WebableActivity.class);
                intent.putExtra("intent_url", "http://www.carapp.example/app.php/User_agreement/airport_agree");
                intent.putExtra("title", "代赔代修服务条款说明");
                startActivity(intent);
            }
        });
        // The terms box is ticked and locked, so the user cannot untick it; submit never reads it.
        cb_fuwutiaokuan.setChecked(true);
        cb_fuwutiaokuan.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_reserved_vehicle://选择车辆
                // The vehicle list answers with request code APP_XZCL, and its extras are read in
                // onActivityResult.
                Intent intent = new Intent(this, MyVehicleActivity.class);
                intent.putExtra("select_models", "1");
                startActivityForResult(intent, APP_XZCL);
                break;
            case R.id.rl_airport_return_journey://还车地址
                // Which extras go to the return screen depends on hc_fcxx: none at 0, only the
                // state at 1, and the state plus all stored return details at 2, so that screen
                // can show earlier choices. The state travels as a string, matching how it comes
                // back.
                if (hc_fcxx == 0) {
                    Intent swcIntent = new Intent(this, AirportReturnJourneyActivity.class);
                    startActivityForResult(swcIntent, APP_JCHC);
                }
                if (hc_fcxx == 1) {
                    Intent swcIntent = new Intent(this, AirportReturnJourneyActivity.class);
                    swcIntent.putExtra("hc_fcxx_int", Integer.toString(hc_fcxx));
                    startActivityForResult(swcIntent, APP_JCHC);
                }
                if (hc_fcxx == 2) {
                    Intent swcIntent = new Intent(this, AirportReturnJourneyActivity.class);
                    swcIntent.putExtra("hc_fcxx_int", Integer.toString(hc_fcxx));
                    swcIntent.putExtra("hc_hbh", hc_hbh);
                    swcIntent.putExtra("hc_hzl", hc_hzl);
                    swcIntent.putExtra("hc_hcsj", hc_hcsj);
                    swcIntent.putExtra("hc_sfty", hc_sfty);
                    startActivityForResult(swcIntent, APP_JCHC);
                }
                break;
            case R.id.rl_airport_set_out://出发地址
                // All five pickup values go out, null ones included, so the departure screen can
                // prefill what was entered before.
                Intent setOutIntent = new Intent(this, AirportSetOutActivity.class);
                setOutIntent.putExtra("jc_khxm", jc_khxm);
                setOutIntent.putExtra("jc_lxfs", jc_lxfs);
                setOutIntent.putExtra("jc_hbh", jc_hbh);
                setOutIntent.putExtra("jc_hzl", jc_hzl);
                setOutIntent.putExtra("jc_jcsj", jc_jcsj);
                startActivityForResult(setOutIntent, APP_JCJC);
                break;
            case R.id.bt_submit_button://提交按钮
                // Validation reads the visible labels, while submit sends the stored fields.
                String remarks = mtv_remarks.getText().toString().trim();
                String jcTerminalText = mtv_jc_hzl.getText().toString().trim();
                String jcTimeText = mtv_jc_sj.getText().toString().trim();
                String hcTerminalText = mtv_hc_hzl.getText().toString().trim();
                String hcTimeText = mtv_hc_sj.getText().toString().trim();
                // vehicle_id stays null until a default vehicle with code 10000 loads or a vehicle
                // is picked.
                if (vehicle_id == null) {
                    ToastUtil.showShort("车辆信息错误，请重新选择！");
                } else {
                    // A block is refused only when both its terminal and time labels are empty;
                    // one filled label is enough. After any departure result the terminal label is
                    // never empty, because the word for terminal is appended to the returned
                    // value; likewise the return labels are set whenever state 1 or 2 comes back.
                    if (jcTerminalText.isEmpty() && jcTimeText.isEmpty()) {
                        ToastUtil.showShort("接车信息填写不完整！");
                    } else {
                        if (hcTerminalText.isEmpty() && hcTimeText.isEmpty()) {
                            ToastUtil.showShort("还车信息填写不完整！");
                        } else {
                            if (jcTerminalText != null && jcTimeText != null && hcTerminalText != null && hcTimeText != null) {
                                // The arguments are the stored fields; for example, with state 1
                                // the return flight values are whatever an earlier state 2 result
                                // left, or null.
                                submit(vehicle_id, jc_khxm, jc_lxfs, jc_hbh, jc_hzl, jc_jcsj, hc_hbh, hc_hcsj, hc_fcxx, hc_sfty, hc_hzl, remarks);
                            }
                        }
                    }
                }

                break;
        }
    }


    /**
     * 默认车辆
     */
    private void default_vehicle() {
        // uuid and token travel in the query string even though the call is a POST.
        String url = "https://www.carapp.example/app.php/I_che_app_car_info/get_default_car?uuid=" + uuid + "&token=" + token;
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    // serializeNulls only affects writing JSON, so parsing here behaves like a
                    // plain Gson.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    final DefaultVehicleBean defaultBean = CommonBean.parse(gson, result, DefaultVehicleBean.class);
                    if (defaultBean == null) {
                        onSuccess(null); // an empty, unreadable or codeless answer is shown as no answer
                        return;
                    }
                    // Code 10000 fills plate, model and logo and sets vehicle_id; code 10002 asks
                    // the user to pick a vehicle; any other code leaves the screen as it was.
                    if (defaultBean.getCode().equals("10000")) {
                        mtv_license_plate.setText(defaultBean.getData().getChepaihao());
                        mtv_models.setText(defaultBean.getData().getPinpaixinghao());
                        vehicle_id = defaultBean.getData().getId();
                        mtv_models.setVisibility(View.VISIBLE);
                        // Glide falls back to the bundled car icon when the logo URL fails to
                        // load.
                        Glide.with(ServiceAirportActivity.this)
                                .load(defaultBean.getData().getLogo_img_url())
                                .error(R.drawable.car_icon)
                                .into(miv_car_icon);
                    } else if (defaultBean.getCode().equals("10002")) {
                        mtv_license_plate.setText("请选择车辆信息");
                        mtv_models.setVisibility(View.GONE);
                    }
                } else {
                    // Reached for a null response, which includes the re-entry above for an
                    // unparsable answer.
                    ToastUtil.showShort("服务器异常,请稍后再试！");
                    mtv_license_plate.setText("请选择车辆信息");
                    mtv_models.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are checked because a cancelled child screen returns RESULT_CANCELED and
        // usually no data.
        if (requestCode == APP_XZCL && resultCode == RESULT_OK) {//选择车辆
            Bundle bundle = data.getExtras();
            String models = bundle.getString("models");
            String license_plate = bundle.getString("license_plate");
            String selectedCarId = bundle.getString("car_id");//返回所选车辆的 id
            String models_Logo = bundle.getString("car_icon");//车辆 icon

            // The new id replaces the default vehicle's even if it is null, in which case submit
            // refuses with the vehicle message.
            vehicle_id = selectedCarId;

            // The logo is loaded only when a model name came back; without one the previous logo
            // stays.
            if (models != null) {//根据车型是否为空,判断是否显示车型
                mtv_models.setVisibility(View.VISIBLE);
                mtv_models.setText(models);
                Glide.with(this)
                        .load(models_Logo)
                        .error(R.drawable.car_icon)
                        .into(miv_car_icon);

            } else {
                mtv_models.setVisibility(View.GONE);
            }
            mtv_license_plate.setText(license_plate);
        }

        if (requestCode == APP_JCJC && resultCode == RESULT_OK) {//出发地址
            Bundle bundle = data.getExtras();
            String et_customer_name_key = bundle.getString("et_customer_name");
            String et_contact_number_key = bundle.getString("et_contact_number");
            String et_jc_hb_number_key = bundle.getString("et_jc_hb_number");
            String tv_jc_terminal_value_key = bundle.getString("tv_jc_terminal_value");
            String tv_jc_car_time_value_key = bundle.getString("tv_jc_car_time_value");

            // The stored values feed submit and the labels only display them; for example, a
            // returned terminal of T2 shows as T2 followed by the word for terminal.
            jc_khxm = et_customer_name_key;
            jc_lxfs = et_contact_number_key;
            jc_hbh = et_jc_hb_number_key;
            jc_hzl = tv_jc_terminal_value_key;
            jc_jcsj = tv_jc_car_time_value_key;
            mtv_jc_hzl.setText(tv_jc_terminal_value_key + "航站楼");
            mtv_jc_sj.setText(tv_jc_car_time_value_key);
        }

        if (requestCode == APP_JCHC && resultCode == RESULT_OK) {//还车地址
            Bundle bundle = data.getExtras();
            // The return screen reports its state as a string; Integer.valueOf turns "2" into 2
            // and throws on non-numeric text. A missing state leaves hc_fcxx and the labels
            // untouched.
            String undetermined_int_key = bundle.getString("undetermined_int");
            if (undetermined_int_key != null) {
                hc_fcxx = Integer.valueOf(undetermined_int_key);
                // State 1 shows pending text in both labels; the stored return details are not
                // cleared.
                if (hc_fcxx == 1) {
                    mtv_hc_hzl.setText("返程航站楼待定");
                    mtv_hc_sj.setText("返程接车时间待定");
                }
                // State 2 stores flight, terminal, time and check-in type, shows terminal and time
                // exactly as returned (no suffix, unlike pickup) and hides the pending icon.
                if (hc_fcxx == 2) {
                    hc_fcxx = Integer.valueOf(undetermined_int_key);
                    String et_hc_number_key = bundle.getString("et_hc_number");
                    String tv_hc_terminal_value_key = bundle.getString("tv_hc_terminal_value");
                    String tv_hc_car_time_value_key = bundle.getString("tv_hc_car_time_value");
                    String tuoyun_int_key = bundle.getString("tuoyun_int");

                    hc_hbh = et_hc_number_key;
                    hc_hzl = tv_hc_terminal_value_key;
                    hc_hcsj = tv_hc_car_time_value_key;
                    hc_sfty = tuoyun_int_key;
                    mtv_hc_hzl.setText(hc_hzl);
                    mtv_hc_sj.setText(hc_hcsj);
                    hc_hc_undetermined.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * 提交API
     *
     * @param vehicle_id 车 id
     * @param jc_khxm    客户姓名
     * @param jc_lxfs    联系方式
     * @param jc_hbh     航班号
     * @param jc_hzl     航站楼
     * @param jc_jcsj    接车时间
     * @param hc_hbh     还车航班号
     * @param hc_hcsj    还车时间
     * @param hc_fcxx    返程信息
     * @param hc_sfty    拖运方式
     * @param hc_hzl     航站楼
     * @param mtv_remark 备注
     */
    private void submit(String vehicle_id, String jc_khxm, String jc_lxfs, String jc_hbh, String jc_hzl,
                        String jc_jcsj, String hc_hbh, String hc_hcsj, int hc_fcxx, String hc_sfty,
                        String hc_hzl, String mtv_remark) {
        // Keeps a double tap from sending two orders: the flag is set before the request and
        // cleared in its callbacks.
        if (!isCommitting) {
            isCommitting = true;
            RequestParams params = new RequestParams();
            params.addBodyParameter("uuid", uuid);
            params.addBodyParameter("token", token);
            params.addBodyParameter("car_id", vehicle_id);//车辆 id
            // Fixed value sent with every order, whatever the input; client_source below is fixed
            // the same way.
            params.addBodyParameter("city_code", "010");
            params.addBodyParameter("lianxiren", jc_khxm); // 联系人
            params.addBodyParameter("tel", jc_lxfs); // 联系方式
            params.addBodyParameter("j_hangbanhao", jc_hbh);//接车航班号
            params.addBodyParameter("j_qifeihangzhanlou", jc_hzl);//接车航站楼
            params.addBodyParameter("j_jiecheshijian", jc_jcsj);//接车时间
            params.addBodyParameter("h_hangbanhao", hc_hbh);//还车航班号
            params.addBodyParameter("h_luodihangzhanlou", hc_hzl);//还车航站楼
            params.addBodyParameter("h_huancheshijian", hc_hcsj);//还车时间
            // Sent as text; for example, state 2 becomes "2".
            params.addBodyParameter("huanchedaiding", String.valueOf(hc_fcxx));//还车待定
            params.addBodyParameter("tuoyun_type", hc_sfty);//托运类型
            params.addBodyParameter("remarks_k", mtv_remark);//备注
            params.addBodyParameter("client_source", "1"); // 下单类型
            HttpFactory.httpPOST("https://www.carapp.example/app.php/I_che_app_airport_pickup/index", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    isCommitting = false;
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        // The flag is cleared before parsing, so a rejected order can be
                        // resubmitted right away.
                        isCommitting = false;
                        String result = responseInfo.result;
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        final CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                        // Only code 10000 leads to the confirmation screen; finish closes this
                        // form so that back does not return to it.
                        if (commonBean.getCode().equals("10000")) {
                            Intent intent = new Intent(ServiceAirportActivity.this, PlaceOrderSuccessfullyActivity.class);
                            intent.putExtra("order_type", "机场停车");
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.showShort("预约成功失败，请稍后再试！");
                        }
                    } else {
                        ToastUtil.showShort("预约成功失败，请稍后再试！");
                    }
                }
            });
        }
    }
}
