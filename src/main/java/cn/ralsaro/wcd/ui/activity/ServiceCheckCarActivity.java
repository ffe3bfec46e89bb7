/*
 * Books a vehicle inspection. onCreate reads the saved token, uuid and phone, builds a date picker
 * and wires the views, then asks the server for the default car to fill the vehicle row and
 * vehicle_id. The chosen vehicle and pick-up address come back from other screens through
 * onActivityResult, the radio groups set integer codes in onCheckedChanged, and the date picker
 * writes into the time text view. Pressing submit checks all of these shared fields in order and
 * only then calls submit, which posts them and, on a success code, opens the order-success screen
 * and finishes.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import cn.ralsaro.wcd.widget.SmoothCheckBox;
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
 * desc 验车服务
 */
public class ServiceCheckCarActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    private TranslucentActionBar mtitlebar;
    private RelativeLayout mrl_reserved_vehicle;
    /**
     * The license-plate view also shows the first line of the default-car reply, and the models
     * view is hidden whenever no model text is known.
     */
    private TextView mtv_license_plate,mtv_models;//车辆
    private MClearEditText met_phone_number;//联系电话
    private RelativeLayout mrl_jieche_time;//接车时间
    private TextView mtv_jieche_time_value;
    private RelativeLayout mrl_jieche_location;//接车地点
    private TextView mtv_jieche_location_value;
    private LinearLayout mll_airport_agreement;
    private SmoothCheckBox mcb_airport_agreement;//验车条款
    private Button mbt_submit_button;
    private RadioGroup mrg_infraction, mrg_modified, mrg_service_type;
    private RadioButton mrb_infraction_yse, mrb_infraction_no, mrb_modified_yse, mrb_modified_no, mrb_service_type_xsyc, mrb_service_type_ljz;
    private ImageView miv_car_icon;
    /**
     * token and uuid are read once in onCreate and sent with both requests; vehicle_id stays null
     * until the default-car reply or a picked car sets it, and submit is refused while it is null.
     */
    private String token, uuid, phone, vehicle_id;//验车预约 默认车辆
    /**
     * Sent unchanged as city_code with every order; nothing in this class changes it.
     */
    private String mcity_code = "010";//验车城市
    private String select_models;
    private int mrefit, mweizhangjilu, mservice_type;
    private LoadingDialog mLoadingDialog;
    /**
     * Set when a post starts and cleared in both callbacks, so taps while a request is pending do
     * not send a second order.
     */
    private boolean isCommitting;
    TimePickerDialog mDialogAll;
    /**
     * Date-only pattern, so the picked time loses its hours and minutes before it is shown and
     * later sent as jiecheshijian.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Turns epoch milliseconds into the sf pattern in the device time zone; only the picker
     * callback uses it.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }
    /**
     * Request codes that onActivityResult uses to tell the address reply from the vehicle reply.
     */
    private static final int APP_XZDZ = 0x01; //接车地址
    private static final int APP_XZCX = 0x02; //车型
    /**
     * 0 means no radio button chosen yet; onCheckedChanged sets 1 for no / on-site and 2 for yes /
     * station; submit refuses 0 and an infraction value of 2, and sends the values as strings.
     */
    private int infraction=0; private int modified=0; private int service_type=0;
    /**
     * Entry point for other screens; it needs no extras because all state is loaded in onCreate.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ServiceCheckCarActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_car);
        // Read before initView because initView prefills the phone field, and default_vehicle
        // builds its URL from uuid and token.
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        phone = UserInfoSharedPreUtils.getString(this, "phone", null);
        mLoadingDialog = new LoadingDialog();
        // The picker allows dates from now up to ten years ahead: 60*1000*60*24*365*10 =
        // 315,360,000,000 ms. The (long) cast on the first factor keeps the whole product in long,
        // where int would overflow past about 2.1 billion.
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Only the formatted date reaches the screen; the submit check later reads
                        // this text, not the raw milliseconds.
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
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis()+(long)60*1000*60*24*365*10)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.black))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setWheelItemTextSize(12)
                .build();
        // Order matters: setListener attaches to views found in initView, and default_vehicle's
        // callback writes into those same views.
        initView();
        setListener();
        default_vehicle();
    }

    private void initView() {
        //标题栏
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        // The left button simply closes the screen without saving anything.
        mtitlebar.setData("验车预约", R.drawable.top_btn_back, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new   TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mrl_reserved_vehicle = (RelativeLayout) findViewById(R.id.rl_reserved_vehicle);//预约车辆信息
        mtv_license_plate = (TextView) findViewById(R.id.tv_license_plate);
        mtv_models = (TextView) findViewById(R.id.tv_models);
        met_phone_number = (MClearEditText) findViewById(R.id.et_phone_number);
        mrl_jieche_time= (RelativeLayout) findViewById(R.id.rl_jieche_time);//接车时间
        mtv_jieche_time_value = (TextView) findViewById(R.id.tv_jieche_time_value);
        mrl_jieche_location = (RelativeLayout) findViewById(R.id.rl_jieche_location);//接车地点
        mtv_jieche_location_value = (TextView) findViewById(R.id.tv_jieche_location_value);
        // Prefills the contact number with the stored login phone; the user may still edit it
        // before submitting.
        if (phone != null) {
            met_phone_number.setText(phone);
        }
        mbt_submit_button = (Button) findViewById(R.id.bt_submit_button);//提交
        mll_airport_agreement= (LinearLayout) findViewById(R.id.ll_airport_agreement);
        mcb_airport_agreement = (SmoothCheckBox) findViewById(R.id.cb_airport_agreement);
        mrg_infraction = (RadioGroup) findViewById(R.id.rg_infraction);
        mrg_modified = (RadioGroup) findViewById(R.id.rg_modified);
        mrg_service_type = (RadioGroup) findViewById(R.id.rg_service_type);
        miv_car_icon = (ImageView) findViewById(R.id.iv_car_icon);

    }
    private void setListener(){
        // All clickable rows share the single onClick below, which dispatches on the view id.
        mrl_reserved_vehicle.setOnClickListener(this);
        mrl_jieche_time.setOnClickListener(this);
        mrl_jieche_location.setOnClickListener(this);
        mbt_submit_button.setOnClickListener(this);
        mll_airport_agreement.setOnClickListener(this);
        // The terms checkbox is forced on and made unclickable; tapping its row opens the terms
        // page instead of toggling it.
        mcb_airport_agreement.setChecked(true);
        mcb_airport_agreement.setClickable(false);
        mrg_infraction.setOnCheckedChangeListener(this);
        mrg_modified.setOnCheckedChangeListener(this);
        // The three groups share one listener, which tells them apart by button id.
        mrg_service_type.setOnCheckedChangeListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_reserved_vehicle:
                // Opens the vehicle list in pick mode with select_models "1"; the choice returns
                // under APP_XZCX.
                Intent intent = new Intent(this, MyVehicleActivity.class);
                select_models = "1";
                intent.putExtra("select_models", select_models);
                startActivityForResult(intent, APP_XZCX);
                break;
            case R.id.rl_jieche_time:
                // Shows the date picker built in onCreate; its callback fills the time row.
                mDialogAll.show(getSupportFragmentManager(), "time");
                break;
            case R.id.rl_jieche_location:
                // Opens the address list with extra select_address "2"; the choice returns under
                // APP_XZDZ.
                Intent addressIntent = new Intent(this, MyAddressActivity.class);
                select_models = "2";
                addressIntent.putExtra("select_address", select_models);
                startActivityForResult(addressIntent, APP_XZDZ);
                break;
            case R.id.bt_submit_button:
                // Inputs are trimmed, so text made only of spaces counts as empty in the checks
                // below.
                String et_phone_number =met_phone_number.getText().toString().trim();
                String tv_jieche_time_value =mtv_jieche_time_value.getText().toString().trim();
                String tv_jieche_location_value=mtv_jieche_location_value.getText().toString().trim();
                // Checks run in screen order and stop at the first failure, so only one message
                // shows at a time.
                if(vehicle_id==null){
                    ToastUtil.showShort("车辆信息错误，请重新选择！");
                    return;
                }
                // The phone must be exactly 11 characters starting with "1"; a 10-character entry
                // fails, and characters after the first are not checked to be digits.
                if(et_phone_number ==null || "".equals(et_phone_number) ||"".equals(et_phone_number.trim())){
                    ToastUtil.showShort("请输入您的手机号！");
                    return;
                }else if((et_phone_number.length() !=11)||(!et_phone_number.startsWith("1"))){
                    ToastUtil.showShort("您的手机号码有误！");
                    return;
                }
                if(tv_jieche_time_value.isEmpty()){
                    ToastUtil.showShort("请选择接车时间！");
                    return;
                }
                if(tv_jieche_location_value.isEmpty()){
                    ToastUtil.showShort("请选择接车地点！");
                    return;
                }
                // A yes answer on traffic violations (value 2) blocks booking outright with a
                // long, centered message.
                if(infraction==0){
                    ToastUtil.showShort("请选择是否违章！");
                    return;
                }else if(infraction ==2){
                    final Toast toast= Toast.makeText(this, "请先处理您的违章，否则无法预约该服务！", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);  //让toast显示在屏幕的中间
                    toast.show();
                    // The Handler is created on the UI thread, so the toast is cancelled on that
                    // thread 6000 ms after the tap.
                    final Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            toast.cancel();
                        };
                    }, 6000);
                    return;
                }
                if(modified==0){
                    ToastUtil.showShort("请选择是否改装！");
                    return;
                }
                if(service_type==0){
                    ToastUtil.showShort("请选择服务类型！");
                    return;
                }
                if((et_phone_number != null)&&(tv_jieche_time_value !=null)&&(tv_jieche_location_value !=null)){
                    submit(et_phone_number,tv_jieche_time_value,tv_jieche_location_value);
                }
                break;
            case R.id.ll_airport_agreement:
                // Opens the inspection terms in the in-app web screen with its own title.
                intent = new Intent(ServiceCheckCarActivity.this, WebableActivity.class);
                intent.putExtra("intent_url","http://www.vehicle-app.example/app.php/User_agreement/yanche_agree");
                intent.putExtra("title", "验车条款说明");
                startActivity(intent);
                break;

        }
    }
    /**
     * Sends the order; the three strings are the validated, trimmed texts from onClick, and the
     * other fields are read from the activity's state.
     */
    private void submit(String et_phone_number, String tv_jieche_time_value, String tv_jieche_location_value) {
        mLoadingDialog.show(getSupportFragmentManager(),"");
        // The loading dialog is shown before this guard, and each callback dismisses it.
        if (!isCommitting) {
            isCommitting = true;
            // Sent as form body parameters; the radio codes travel as "1" or "2" strings.
            RequestParams params = new RequestParams();
            params.addBodyParameter("uuid", uuid);
            params.addBodyParameter("token", token);
            params.addBodyParameter("car_id", vehicle_id);
            params.addBodyParameter("lianxiren_tel", et_phone_number);
            params.addBodyParameter("city_code", mcity_code);
            params.addBodyParameter("jiecheshijian", tv_jieche_time_value);//接车时间
            params.addBodyParameter("jiechedizhi", tv_jieche_location_value);//接车地址
            params.addBodyParameter("weizhangjilu",String.valueOf(infraction));//违章记录
            params.addBodyParameter("fuwu_type", String.valueOf(service_type));//服务类型
            params.addBodyParameter("gaizhuang_type",String.valueOf(modified));//是否改装
            params.addBodyParameter("client_source", "1");
            HttpFactory.httpPOST("https://www.vehicle-app.example/app.php/I_che_app_inspection_order/inspection_order_add", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            mLoadingDialog.dismiss();
                            isCommitting = false;
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            // Debug log of the request as a query string, with the token masked.
                            Log.e("webwbe","https://www.vehicle-app.example/app.php/I_che_app_inspection_order/inspection_order_add?uuid="+uuid
                                    +"&token=***"+"&car_id="+vehicle_id+"&lianxiren_tel="+et_phone_number
                                    +"&city_code="+mcity_code+"&jiecheshijian="+tv_jieche_time_value+"&jiechedizhi="+tv_jieche_location_value
                                    +"&weizhangjilu="+infraction+"&fuwu_type="+service_type+"&gaizhuang_type="+modified
                                    +"&client_source=1");

                            // The flag is cleared and the dialog dismissed before the reply is
                            // read, so the form can be sent again whatever the server says.
                            isCommitting = false;
                            mLoadingDialog.dismiss();
                            if (responseInfo != null) {
                                String result = responseInfo.result;
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                CommonBean bean = gson.fromJson(result, CommonBean.class);
                                // Only code "10000" counts as success: the success screen opens
                                // with order_type set and this screen finishes; any other code
                                // shows a failure toast and keeps the form.
                                if (bean.getCode().equals("10000")) {
                                    //成功的话跳转预约成功页面
                                    Intent intent = new Intent(ServiceCheckCarActivity.this, PlaceOrderSuccessfullyActivity.class);
                                    intent.putExtra("order_type", "验车");
                                    startActivity(intent);
                                    finish();
                                }else{
                                    ToastUtil.showShort("预约失败！");
                                }
                            } else {
                                ToastUtil.showShort("登陆失败服务器异常！");
                            }
                        }
                    });
        }
    }
    /**
     * 验车 默认车辆信息
     */
    private void default_vehicle() {
        // uuid and token go in the query string, and no body parameters are sent.
        String url = "https://www.vehicle-app.example/app.php/I_che_app_car_info/get_default_car?uuid="+uuid+"&token="+token;
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    DefaultVehicleBean bean = CommonBean.parse(gson, result, DefaultVehicleBean.class);
                    if (bean == null) {
                        onSuccess(null); // an empty, unreadable or codeless answer is shown as no answer
                        return;
                    }
                    // "10000" fills the vehicle row and sets vehicle_id; "10002" means no default
                    // car, so the row asks the user to choose; other codes leave the row as it is.
                    if (bean.getCode().equals("10000")) {
                        mtv_license_plate.setText(bean.getData().getChangshang());
                        mtv_models.setText(bean.getData().getPinpaixinghao());
                        vehicle_id = bean.getData().getId();
                        mtv_models.setVisibility(View.VISIBLE);
                        // Glide loads the brand logo and falls back to the bundled car icon if the
                        // load fails.
                        Glide.with(ServiceCheckCarActivity.this).load(bean.getData().getLogo_img_url()).error(R.drawable.car_icon).into(miv_car_icon);

                    }else if(bean.getCode().equals("10002")){
                        mtv_license_plate.setText("请选择车辆信息");
                        mtv_models.setVisibility(View.GONE);
                    }
                }else {
                    ToastUtil.showShort("服务器异常,请稍后再试！");
                    mtv_license_plate.setText("请选择车辆信息");
                    mtv_models.setVisibility(View.GONE);
                }
            }
            // A network failure leaves the row as laid out and vehicle_id null, so submit asks the
            // user to choose a vehicle.
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked vehicle replaces the default one, including vehicle_id; a cancelled pick
        // changes nothing.
        if (requestCode == APP_XZCX && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String models = bundle.getString("models");
            String license_plate = bundle.getString("license_plate");
            vehicle_id = bundle.getString("car_id");
            String car_icon=bundle.getString("car_icon");
            // A missing model hides the models line, while the plate text is set either way.
            if (models != null) {
                mtv_models.setVisibility(View.VISIBLE);
                mtv_models.setText(models);
                Glide.with(ServiceCheckCarActivity.this).load(car_icon).error(R.drawable.car_icon).into(miv_car_icon);
            } else {
                mtv_models.setVisibility(View.GONE);
            }
            mtv_license_plate.setText(license_plate);
        }
        // A picked address fills the location row, whose text is later sent as jiechedizhi.
        if (requestCode == APP_XZDZ && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String other_address =bundle.getString("other_address");
            String select_address=bundle.getString("select_address");
            String jwd_jc = bundle.getString("address_jwd");//接车经纬度
            Integer.valueOf(select_address).intValue();

            // The picked coordinates are kept in the public field jwd.
            jwd = jwd_jc;
            mtv_jieche_location_value.setText(other_address);
        }

    }
    public String jwd;
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
        switch (radioButtonId) {
            case R.id.rb_infraction_yse://违章
                infraction = 2;
                break;
            case R.id.rb_infraction_no://没有违章
                infraction = 1;
                break;
            case R.id.rb_modified_yse://改装
                modified = 2;
                break;
            case R.id.rb_modified_no://没有改装
                modified = 1;
                break;
            case R.id.rb_service_type_xsyc://现场验车
                service_type = 1;
                break;
            case R.id.rb_service_type_ljz://来检站
                service_type = 2;
                break;
        }
    }
}
