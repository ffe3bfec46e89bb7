/*
 * Lets the user book a charging-pile service. The form is prefilled with the stored phone number
 * and the account's default vehicle, and the user then picks a vehicle, a pickup time and a pickup
 * address. onCreate reads token, uuid and phone from user preferences, builds the time picker,
 * binds the views, wires the clicks and asks the server for the default vehicle. Vehicle and
 * address choices come back through onActivityResult, which sets vehicle_id and jwd. onClick
 * checks the form, and submit posts it, opening the success screen when the server answers with
 * code "10000".
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.DefaultVehicleBean;
import cn.ralsaro.wcd.dialog.LoadingDialog;
import cn.ralsaro.wcd.dialog.pickerview.TimePickerDialog;
import cn.ralsaro.wcd.dialog.pickerview.data.Type;
import cn.ralsaro.wcd.dialog.pickerview.listener.OnDateSetListener;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.MClearEditText;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 预约：充电桩
 */

public class ChargingPileActivity extends BaseActivity {
    private MClearEditText met_contact_mobile_phone;
    /**
     * This pattern sets the pickup-time text shown in the form, which submit later sends unchanged
     * as jiecheshijian. For example, a choice of 08:05 on a given day reads as that date followed
     * by "08:05:00".
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The two request codes tell onActivityResult which picker answered, so they must stay
     * different.
     */
    private static final int APP_XZDZ = 1;//选择地址返回标志
    private RelativeLayout mrl_reserved_vehicle;
    private static final int APP_XZCX = 2;//选择车型返回标志
    private TextView mtv_license_plate;
    private TextView mtv_models;
    private ImageView miv_car_icon;

    private RelativeLayout mrl_jieche_time;
    private TextView mtv_jieche_time_value;
    private RelativeLayout mrl_jieche_location;
    private TextView mtv_jieche_location_value;

    private EditText mtv_remarks;
    private MClearEditText mtv_amount_value;

    private Button mbt_submit_button;

    /**
     * token and uuid are read once in onCreate and go into both server requests; they stay null
     * when the preference is missing.
     */
    private String token;
    private String uuid;
    private String select_models;
    /**
     * Stays null until the default-vehicle reply or the vehicle picker sets it, and submitting is
     * refused while it is null.
     */
    private String vehicle_id;
    /**
     * Coordinates returned by the address picker, sent as address_jwd in the booking.
     */
    public String jwd;
    private String phone;
    private String address_jwd;
    private TranslucentActionBar mactionbar;


    /**
     * Turns the picker's epoch milliseconds into text through sf, so the stored time always
     * follows that one pattern.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    /**
     * Opens this screen with a plain intent that carries no extras; everything the form needs
     * comes from preferences and the server.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context,ChargingPileActivity.class);
        context.startActivity(intent);
    }
    TimePickerDialog mDialogAll;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_pile);
        mLoadingDialog = new LoadingDialog();
        // Each preference falls back to null, so a missing phone just leaves the contact field
        // empty in initView.
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(this,"uuid",null);
        phone = UserInfoSharedPreUtils.getString(this, "phone", null);
        // The picker's lower bound and start value are the time onCreate ran, so every pickup time
        // offered is later than screen creation. Its callback writes the formatted text into the
        // time view, which is the only place submit reads the time from.
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        String text = getDateToString(millseconds);
                        mtv_jieche_time_value.setText(text);
                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.black))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setWheelItemTextSize(12)
                .build();
        // initView must run before setListener and default_vehicle, because both use the views it
        // binds, and the default-vehicle callback writes into them.
        initView();
        setListener();
        default_vehicle();
    }
    private void initView() {
        mactionbar = (TranslucentActionBar) findViewById(R.id.titlebar);
        // The title bar uses a back icon on the left; its left click only closes this screen.
        mactionbar.setData("充电桩", R.drawable.top_btn_back, null, 0, "呼叫管家", null);
        mactionbar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                ChargingPileActivity.this.finish();
            }
        });
        met_contact_mobile_phone = (MClearEditText) findViewById(R.id.et_contact_mobile_phone);
        // Prefills the contact number only when one was stored, so the hint stays visible
        // otherwise.
        if (phone != null) {
            met_contact_mobile_phone.setText(phone);
        }
        mrl_jieche_time = (RelativeLayout) findViewById(R.id.rl_jieche_time);
        mtv_jieche_time_value = (TextView) findViewById(R.id.tv_jieche_time_value);
        mrl_jieche_location = (RelativeLayout) findViewById(R.id.rl_jieche_location);
        mtv_jieche_location_value = (TextView) findViewById(R.id.tv_jieche_location_value);

        mbt_submit_button = (Button) findViewById(R.id.bt_submit_button);

        mrl_reserved_vehicle = (RelativeLayout) findViewById(R.id.rl_reserved_vehicle);
        mtv_license_plate = (TextView) findViewById(R.id.tv_license_plate);
        mtv_models = (TextView) findViewById(R.id.tv_models);

        mtv_remarks = (EditText) findViewById(R.id.tv_remarks);
        mtv_amount_value = (MClearEditText) findViewById(R.id.tv_amount_value);

        miv_car_icon = (ImageView) findViewById(R.id.iv_car_icon);
    }

    private void setListener() {
        // The activity is passed as the listener, so all four clicks are handled by its onClick
        // below.
        mrl_reserved_vehicle.setOnClickListener(this);
        mrl_jieche_time.setOnClickListener(this);
        mrl_jieche_location.setOnClickListener(this);

        mbt_submit_button.setOnClickListener(this);
    }

    /**
     * Set while a booking request is in flight, so repeated taps on submit do not post the same
     * booking twice.
     */
    private boolean isCommitting;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择车型
            case R.id.rl_reserved_vehicle:
                // Opens the vehicle list with select_models set to "1" and waits for a result
                // under APP_XZCX.
                Intent carintent = new Intent(this, MyVehicleActivity.class);
                select_models = "1";
                carintent.putExtra("select_models", select_models);
                startActivityForResult(carintent, APP_XZCX);
                break;

            //选择接车时间
            case R.id.rl_jieche_time:
                mDialogAll.show(getSupportFragmentManager(), "time");
                break;
            //选择地址
            case R.id.rl_jieche_location:
                Intent addressIntent = new Intent(this, MyAddressActivity.class);
                // The same field is reused to send "2" under the key select_address to the address
                // list, whose result comes back under APP_XZDZ.
                select_models = "2";
                addressIntent.putExtra("select_address", select_models);
                startActivityForResult(addressIntent, APP_XZDZ);
                break;
            //确定按钮
            case R.id.bt_submit_button:
                // This local phone hides the field of the same name, so checks here use what is
                // typed, not the stored number.
                final String phone = met_contact_mobile_phone.getText().toString().trim();
                final String time = mtv_jieche_time_value.getText().toString().trim();
                final String address = mtv_jieche_location_value.getText().toString().trim();
                final String remarks = mtv_remarks.getText().toString().trim();
                final String amount = mtv_amount_value.getText().toString().trim();
                // The vehicle is checked first, so with no vehicle chosen the user sees only the
                // vehicle message, even if other fields are empty.
                if (vehicle_id==null){
                    ToastUtil.showShort("车辆信息错误，请重新选择！");
                    return;
                }
                if (phone == null || "".equals(phone) || "".equals(phone.trim())) {
                    ToastUtil.showShort("请输入您的手机号！");
                    return;
                } else {
                    // For example, "13800000000" passes this check, while "2380000000" (wrong
                    // first digit) or any 10-digit entry only shows a toast, and control falls
                    // through to break.
                    if (phone.length() != 11 || !phone.startsWith("1"))
                        ToastUtil.showShort("您的手机号码有误！");
                    else {
                        if (time.isEmpty()) {
                            ToastUtil.showShort("请选择接车时间！");
                            return;
                        }
                        if (address.isEmpty()) {
                            ToastUtil.showShort("请选择接车地点！");
                            return;
                        }
                        if (amount.isEmpty()) {
                            ToastUtil.showShort("请输入充值金额！");
                            return;
                        }
                        try {
                            // The amount is parsed as a double, so "19.99" is refused and "20" or
                            // "20.5" passes. Text that cannot be parsed, such as "abc", gets the
                            // same message as an empty amount.
                            if (Double.parseDouble(amount) < 20) {
                                ToastUtil.showShort("充值金额不得小于20元！");
                                return;
                            }
                        } catch (NumberFormatException e) {
                            ToastUtil.showShort("请输入充值金额！");
                            return;
                        }
                        if (phone == null || time == null || address == null || amount == null) {
                            return;
                        }
                        submit(phone, time, address, remarks, amount);
                    }
                }

                break;
        }
    }

    private void submit(String phone, String time, String address,
                        String remarks, String amount) {

        // The loading dialog is shown before the in-flight check, and only the callbacks below
        // dismiss it.
        mLoadingDialog.show(getSupportFragmentManager(), "");

        // When a booking is already pending, no second request is built.
        if (!isCommitting) {
            isCommitting = true;
            RequestParams params = new RequestParams();
            // The server takes the booking as form body fields. car_id comes from vehicle_id and
            // address_jwd comes from jwd, both set by earlier replies or picker results.
            params.addBodyParameter("uuid", uuid);
            params.addBodyParameter("token", token);
            params.addBodyParameter("car_id", vehicle_id);
            params.addBodyParameter("lianxiren_tel", phone);
            params.addBodyParameter("address_name", address);
            params.addBodyParameter("address_jwd", jwd);
            params.addBodyParameter("jiecheshijian", time);
            params.addBodyParameter("chongdianjine", amount);
            params.addBodyParameter("city_code", String.valueOf(8));
            params.addBodyParameter("remarks", remarks);
            params.addBodyParameter("client_source", "1");

            HttpFactory.httpPOST("https://www.carapp.example/app.php/I_che_app_charging_pile_new/charging_pile_new", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    mLoadingDialog.dismiss();

                    // isCommitting is cleared only on a non-null response or on failure; after
                    // that the user can submit again.
                    if (responseInfo != null) {
                        isCommitting = false;
                        String info = responseInfo.result;
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        CommonBean commonBean = gson.fromJson(info, CommonBean.class);
                        // Only code "10000" counts as a placed booking. Any other code shows a
                        // failure toast and leaves the form as it is for another try.
                        if (commonBean.getCode().equals("10000")) {
                            // Opens the success screen with the order type, then finishes this one
                            // so that going back does not return to the filled-in form.
                            Intent successIntent = new Intent(ChargingPileActivity.this, PlaceOrderSuccessfullyActivity.class);
                            successIntent.putExtra("order_type", "充电桩");
                            startActivity(successIntent);
                            finish();
                        } else {
                            ToastUtil.showShort("预约失败！");
                        }
                    } else {
                        ToastUtil.showShort("登陆失败服务器异常！");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A network failure dismisses the dialog and clears the in-flight flag without
                    // any message, so the user can simply tap submit again.
                    mLoadingDialog.dismiss();
                    isCommitting = false;
                }
            });
        }
    }


    private void default_vehicle(){
        // uuid and token are sent in the query string here, not as body fields as in submit.
        HttpFactory.httpPOST("https://www.carapp.example/app.php/I_che_app_car_info/get_default_car?uuid="+uuid+"&token="+token, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(responseInfo!=null){
                    String info=responseInfo.result;
                    Gson gson=new GsonBuilder().serializeNulls().create();
                    DefaultVehicleBean defaultVehicleBean=CommonBean.parse(gson, info, DefaultVehicleBean.class);
                    if (defaultVehicleBean==null){
                        onSuccess(null);// an empty, unreadable or codeless answer is shown as no answer
                        return;
                    }
                    // Code "10000" fills the plate and model lines from getChangshang and
                    // getPinpaixinghao and stores the vehicle id so that submitting is allowed.
                    // Code "10002" asks the user to pick a vehicle. Any other code leaves the
                    // views unchanged.
                    if (defaultVehicleBean.getCode().equals("10000")){
                        mtv_license_plate.setText(defaultVehicleBean.getData().getChangshang());
                        mtv_models.setText(defaultVehicleBean.getData().getPinpaixinghao());
                        vehicle_id=defaultVehicleBean.getData().getId();
                        mtv_models.setVisibility(View.VISIBLE);

                        // Loads the vehicle logo into the icon, and shows the car_icon drawable
                        // instead if loading fails.
                        Glide.with(ChargingPileActivity.this).load(defaultVehicleBean.getData().getLogo_img_url()).error(R.drawable.car_icon).into(miv_car_icon);
                    }else if (defaultVehicleBean.getCode().equals("10002")){
                        mtv_license_plate.setText("请选择车辆信息");
                        mtv_models.setVisibility(View.GONE);
                    }

                }else {
                    // A missing or unreadable answer gets the same prompt as having no default
                    // vehicle, with a server-error toast added.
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
        // vehicle_id is always replaced by the returned car_id, so a result without one resets it
        // to null and submitting is refused again. When models is null, the model line is hidden
        // and the icon is left as it was.
        if (requestCode == APP_XZCX && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String models = bundle.getString("models");
            String license_plate = bundle.getString("license_plate");
            String car_id = bundle.getString("car_id");
            String car_icon=bundle.getString("car_icon");
            vehicle_id=car_id;
            if (models!=null){
                mtv_models.setVisibility(View.VISIBLE);
                mtv_models.setText(models);
                Glide.with(this).load(car_icon).error(R.drawable.car_icon).into(miv_car_icon);
            }else {
                mtv_models.setVisibility(View.GONE);
            }

            mtv_license_plate.setText(license_plate);
        }

        // An address result sets jwd for submit and puts the returned address text into the
        // location view that submit validates.
        if (requestCode == APP_XZDZ && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String address = bundle.getString("other_address");
            String types = bundle.getString("select_address");
            String address_jwd = bundle.getString("address_jwd");
            int select_address = Integer.valueOf(types).intValue();
            jwd=address_jwd;
            mtv_jieche_location_value.setText(address);
        }
    }
}
