/*
 * Lets a signed-in user book a car pickup to one of two children's hospitals. On creation it reads
 * uuid, token and phone from the user preferences, builds a date-time picker, binds the views,
 * wires clicks and asks the server for the default car, whose id lands in vehicle_id. The vehicle
 * row opens MyVehicleActivity for a result that can replace that car, while the time and hospital
 * rows fill their labels and address_jwd. Submit checks the fields in a fixed order, posts them
 * while isCommitting blocks a second request, and on code 10000 opens the success page and closes.
 */
package cn.ralsaro.wcd.ui.activity;

import android.app.Activity;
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
import cn.ralsaro.wcd.dialog.prompt.ActionSheetDialog;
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

public class ChildrenHospitalActivity extends BaseActivity {

    /**
     * Request code for the vehicle picker; onActivityResult matches on it to know the returned
     * Intent carries car extras.
     */
    private static final int APP_XZCX = 2;
    private TranslucentActionBar mactionbar;
    private RelativeLayout mrl_jieche_time;
    private RelativeLayout mrl_jieche_location;
    private TextView mtv_jieche_time_value;
    private TextView mtv_jieche_location_value;
    private Button mbt_submit_button;
    TimePickerDialog mDialogAll;
    /**
     * Formatter for picked times: four-digit year, month, day, then 24-hour hours, minutes and
     * seconds; the text it produces is what submit later sends as jiecheshijian.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private MClearEditText met_contact_mobile_phone;
    //引入loading框
    private LoadingDialog mLoadingDialog;
    //该变量保证不被多次提交事件
    private boolean isCommitting; // 是否正在提交
    private RelativeLayout mrl_reserved_vehicle;
    private TextView mtv_license_plate;
    private TextView mtv_models;
    //备注信息
    private EditText mtv_remarks;
    private ImageView miv_car_icon;
    private String uuid;
    private String token;
    private String phone;
    /**
     * Id of the car to book, filled by the default-car request or by the vehicle picker; submit
     * refuses to go on while it is null.
     */
    private String vehicle_id;
    private String select_models;
    /**
     * Coordinate string of the chosen hospital, set together with the hospital label and posted as
     * address_jwd; it stays null until a hospital is picked.
     */
    private String address_jwd;
    /**
     * Turns an epoch-millisecond value into text with sf, which uses the device's default time
     * zone, so the label shows local wall-clock time.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_hospital);
        // One loading dialog is created here and shown again on each submit.
        mLoadingDialog = new LoadingDialog();
        // Login values are read once; a missing value stays null, and string concatenation turns
        // it into the text "null" inside the default-car URL.
        this.token = UserInfoSharedPreUtils.getString(this, "token", null);
        this.uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        this.phone = UserInfoSharedPreUtils.getString(this, "phone", null);
        // The picker is built once and reused on every tap of the time row; its callback writes
        // the formatted time into the time label, which is the only place submit reads the pickup
        // time from.
        mDialogAll = new  TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                        //将选择后的时间，使用自定义的sf的格式输出出来
                        String  text = getDateToString(millseconds);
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
                .setMaxMillseconds(System.currentTimeMillis() + (365 * 10 * 24 * 60 * 60 * 1000L))
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.black))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setWheelItemTextSize(12)
                .build();
        // Views must be bound before setListener attaches clicks to them and before
        // default_vehicle, whose callback writes into the vehicle labels.
        initView();
        setListener();
        default_vehicle();
    }
    //获取默认车辆
    private void default_vehicle() {
        // uuid and token travel in the query string; the POST carries no body parameters.
        String get_car_url = "https://www.carapp.example/app.php/I_che_app_car_info/get_default_car?uuid=" + uuid + "&token=" + token;
        HttpFactory.httpPOST(get_car_url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null response falls to the else branch, which shows the server-error toast and
                // the pick-a-car prompt.
                if(responseInfo != null){
                    String json = responseInfo.result;
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    //解析json
                    DefaultVehicleBean mDefaultVehicleBean = CommonBean.parse(gson, json, DefaultVehicleBean.class);
                    if (mDefaultVehicleBean == null) {
                        // Calling back in with null reuses that else branch, so the user sees the
                        // same toast and prompt.
                        onSuccess(null); // an empty, unreadable or codeless answer is shown as no answer
                        return;
                    }
                    // Code 10000 carries a default car: its fields fill the labels, its id becomes
                    // vehicle_id and its logo loads with car_icon as the fallback. Code 10002
                    // shows the pick-a-car prompt and leaves vehicle_id as it was, and any other
                    // code changes nothing.
                    if (mDefaultVehicleBean.getCode().equals("10000")) {
                        mtv_license_plate.setText(mDefaultVehicleBean.getData().getChangshang());
                        mtv_models.setText(mDefaultVehicleBean.getData().getPinpaixinghao());
                        vehicle_id = mDefaultVehicleBean.getData().getId();
                        mtv_models.setVisibility(View.VISIBLE);
                        Glide.with(ChildrenHospitalActivity.this)
                                .load(mDefaultVehicleBean.getData().getLogo_img_url())
                                .error(R.drawable.car_icon)
                                .into(miv_car_icon);
                    } else if (mDefaultVehicleBean.getCode().equals("10002")) {
                        mtv_license_plate.setText("请选择车辆信息");
                        mtv_models.setVisibility(View.GONE);
                    }
                }else{
                    ToastUtil.showShort("服务器异常,请稍后再试！");
                    mtv_license_plate.setText("请选择车辆信息");
                    mtv_models.setVisibility(View.GONE);
                }

            }
        });
    }

    private void initView() {
        mactionbar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mactionbar.setData("儿童医院", R.drawable.top_btn_back, null, 0, "呼叫管家", null);
        // The back arrow simply closes this screen.
        mactionbar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                ChildrenHospitalActivity.this.finish();
            }
        });
        met_contact_mobile_phone = (MClearEditText) findViewById(R.id.et_contact_mobile_phone);
        // The contact field is prefilled only when a phone number was stored at login.
        if(phone != null){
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
        miv_car_icon = (ImageView) findViewById(R.id.iv_car_icon);
    }

    private void setListener() {
        // The activity itself handles clicks for all four rows; onClick dispatches on the view id.
        this.mrl_reserved_vehicle.setOnClickListener(this);
        this.mrl_jieche_time.setOnClickListener(this);
        this.mrl_jieche_location.setOnClickListener(this);
        this.mbt_submit_button.setOnClickListener(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChildrenHospitalActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Checks run in the order vehicle, phone, time, hospital; the first failing one shows
            // its toast and returns, so at most one message appears per tap.
            case R.id.bt_submit_button:
                String contact_mobile_phone = met_contact_mobile_phone.getText().toString().trim();
                String jieche_time = mtv_jieche_time_value.getText().toString().trim();
                String jieche_location = mtv_jieche_location_value.getText().toString().trim();
                String remarks = mtv_remarks.getText().toString().trim();
                if(vehicle_id == null){
                    ToastUtil.showShort("车辆信息错误，请重新选择！");
                    return;
                }
                if (contact_mobile_phone == null || "".equals(contact_mobile_phone) || "".equals(contact_mobile_phone.trim())) {
                    ToastUtil.showShort("请输入您的手机号！");
                    return;
                } else if (contact_mobile_phone.length() != 11 || !contact_mobile_phone.startsWith("1")) {
                    ToastUtil.showShort("您的手机号码有误！");
                    return;
                }
                // The time and hospital values are read back from their labels, so these checks
                // pass once the picker or action sheet has written any text there.
                if (jieche_time.isEmpty()) {
                    ToastUtil.showShort("请选择接车时间！");
                    return;
                }
                if (jieche_location.isEmpty()) {
                    ToastUtil.showShort("请选择接前往医院！");
                    return;
                }
                if (contact_mobile_phone != null && jieche_time != null && jieche_location != null) {
                    submit(contact_mobile_phone, jieche_time, jieche_location,remarks);
                }
                break;
            case R.id.rl_reserved_vehicle:
                Intent intent = new Intent(ChildrenHospitalActivity.this, MyVehicleActivity.class);
                // The value 1 is passed as the select_models extra; the chosen car comes back
                // through onActivityResult under APP_XZCX.
                select_models = "1";
                intent.putExtra("select_models", select_models);
                startActivityForResult(intent, APP_XZCX);
                break;
            case R.id.rl_jieche_time:
                // Shows the picker prebuilt in onCreate; a confirmed choice lands in the time
                // label through its callback.
                mDialogAll.show(ChildrenHospitalActivity.this.getSupportFragmentManager(), "time");
                break;
            case R.id.rl_jieche_location:
                //选择前往的医院
                new ActionSheetDialog(ChildrenHospitalActivity.this)
                        .builder()
                        .setTitle("请选择前往医院")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("北京儿童医院", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        mtv_jieche_location_value.setText("北京儿童医院");
                                        address_jwd = "116.354561,39.912433";
                                    }
                                })
                        .addSheetItem("首都儿科研究所", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        mtv_jieche_location_value.setText("首都儿科研究所");
                                        address_jwd = "116.434300,39.917800";
                                    }
                                }).show();

                break;
        }
    }

    /**
     * 提交预约信息
     */
    private void submit(String contact_mobile_phone, String jieche_time, String jieche_location,String remarks) {
        mLoadingDialog.show(getSupportFragmentManager(), "");
        // While a request is in flight isCommitting stays true and a repeated tap sends nothing;
        // it is cleared on failure and on a non-null response so the user can try again.
        if (!isCommitting) {//如果正在提交则直接不走下面代码
            isCommitting = true;//正在提交
            RequestParams params = new RequestParams();
            params.addBodyParameter("uuid", this.uuid);
            params.addBodyParameter("token", this.token);
            params.addBodyParameter("car_id", this.vehicle_id);
            params.addBodyParameter("lianxiren_tel", contact_mobile_phone);
            params.addBodyParameter("address_name", jieche_location);
            params.addBodyParameter("address_jwd", address_jwd);
            params.addBodyParameter("jiecheshijian", jieche_time);
            // city_code is always sent as the text 8 and client_source as 1.
            params.addBodyParameter("city_code", String.valueOf(8));
            params.addBodyParameter("remarks", remarks);
            params.addBodyParameter("client_source", "1");
            HttpFactory.httpPOST("https://www.carapp.example/app.php/I_che_app_childrenes_hospital_new/childrenes_hospital_new", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    mLoadingDialog.dismiss();
                    isCommitting = false;//提交失败可以再次提交
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    mLoadingDialog.dismiss();
                    if (responseInfo != null) {
                        isCommitting = false;//提交就结束了，不管成功还是失败
                        String json = responseInfo.result;
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        //解析json
                        CommonBean mCommonBean = gson.fromJson(json, CommonBean.class);
                        // Only code 10000 counts as booked: the success page opens with a fixed
                        // order type and this screen finishes, so Back does not return to the
                        // filled form; any other code shows the booking-failed toast.
                        if (mCommonBean.getCode().equals("10000")) {
                            Intent intent = new Intent(ChildrenHospitalActivity.this, PlaceOrderSuccessfullyActivity.class);
                            intent.putExtra("order_type", "儿童医院");
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.showShort("预约失败！");
                        }

                    } else {
                        ToastUtil.showShort("登陆失败服务器异常！");
                    }
                }
            });
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case APP_XZCX:
                // A cancelled pick keeps the current car and labels unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    //接收返回的车辆信息
                    Bundle b = data.getExtras();
                    String models = b.getString("models");
                    String license_plate = b.getString("license_plate");
                    String car_id = b.getString("car_id");
                    String car_icon = b.getString("car_icon");
                    Glide.with(ChildrenHospitalActivity.this)
                            .load(car_icon)
                            .error(R.drawable.car_icon)
                            .into(miv_car_icon);
                    vehicle_id = car_id;
                    // With no model in the result the model line is hidden rather than left
                    // showing the previous car's model.
                    if (models != null) {
                        mtv_models.setVisibility(View.VISIBLE);
                        mtv_models.setText(models);
                    } else {
                        mtv_models.setVisibility(View.GONE);
                    }
                    mtv_license_plate.setText(license_plate);
                }
                break;
        }
    }
}
