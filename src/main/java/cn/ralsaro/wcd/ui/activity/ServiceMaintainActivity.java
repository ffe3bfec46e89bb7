/*
 * Runs a maintenance-booking form: it loads the user's default vehicle, lets the user pick a
 * service mode, a pickup time and pickup and return addresses, then hands the collected values to
 * MaintenancePlanActivity. The vehicle comes from a POST in default_vehicle() or from
 * MyVehicleActivity, and addresses come from SelectLocationMap; both return through
 * onActivityResult. The chosen mode is held in service_type and decides which rows are visible and
 * which fields submit requires or blanks. Coordinates for the two addresses live in jwd and jwds,
 * set only by the map results, and hc_daiding is set only by the self-drive checkbox.
 */
package cn.ralsaro.wcd.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.DefaultVehicleBean;
import cn.ralsaro.wcd.dialog.pickerview.TimePickerDialog;
import cn.ralsaro.wcd.dialog.pickerview.data.Type;
import cn.ralsaro.wcd.dialog.pickerview.listener.OnDateSetListener;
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

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ServiceMaintainActivity extends BaseActivity {

    /**
     * Request code for SelectLocationMap; the extra select_address ("1" or "2") that travels with
     * it tells onActivityResult which address row to fill.
     */
    private static final int APP_XZDZ = 1;// 选择地址 1接车 2还车
    /**
     * Request code for MyVehicleActivity, launched with select_models "1"; its result replaces
     * vehicle_id and the vehicle header views.
     */
    private static final int APP_XZCL = 2;//选择车辆

    private boolean isShowOrNot = false;
    private TranslucentActionBar mactionbar;
    private String token;
    private String uuid;
    private ImageView miv_car_icon;
    private TextView mtv_license_plate;
    private TextView mtv_models;
    private TextView mtv_jieche_time_value;
    private EditText mtv_remarks;
    private TextView mtv_go_car_location_value;
    private CheckBox mcb_go_on_your_own;
    private RelativeLayout mrl_reserved_vehicle;//选择车辆重新预约
    private RelativeLayout mrl_jieche_time;
    private RelativeLayout mrl_go_car_location;
    private RelativeLayout mrl_return_car_location;
    private RelativeLayout mrl_service_mode;
    private TextView mtv_return_car_location_value;
    private TextView mtv_service_mode_value;
    private Button mbt_submit_button;
    private String select_address;
    private String vehicle_id;//车辆的id
    String weixiuchang_id;//维修厂的id
    TimePickerDialog mDialogAll;
    /**
     * Shared formatter used by getDateToString; the picked time is shown and later submitted in
     * this 19-character form, such as 2020-01-02 08:30:00.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private LinearLayout ll_fuwutiaoyue;
    private SmoothCheckBox cb_fuwutiaokuan;
    private String phone;
    private boolean isCommitting;
    private Dialog dialogs;
    private View inflate;
    private GridView mgv_show_service_mode;
    private TextView mtv_sure;
    /**
     * Return-address coordinates from the map result with key "2"; cleared when the checkbox is
     * ticked or when the mode has no return leg.
     */
    private String jwds;
    /**
     * Pickup-address coordinates from the map result with key "1"; cleared in submit for modes "2"
     * and "4".
     */
    private String jwd;
    /**
     * "1" when the self-drive checkbox is ticked, "2" when it is unticked, and left unset until
     * the checkbox first changes; passed through to the plan screen unchanged.
     */
    private String hc_daiding;

    /**
     * Formats an epoch-millisecond value from the time picker with sf in the device's default time
     * zone.
     */
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        return sf.format(date);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ServiceMaintainActivity.class);
        context.startActivity(starter);
    }

    /*
    "1"代表接车还车，
    "2"代表仅还车
    "3"代表仅接车
    "4"代表自取自送
     */
    private String service_type = "1";
    /**
     * Order matters: the item click handler maps grid positions 0 to 3 to service_type "1", "3",
     * "2", "4", not to their position plus one.
     */
    final List<String> dataset = new LinkedList<>(Arrays.asList("接车还车", "仅接车", "仅还车", "自取自送"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain);
        //获取上个页面带过来的维修厂的id
        Intent intent1 = getIntent();
        // The workshop id is only carried through to MaintenancePlanActivity; a missing extra
        // leaves it null.
        weixiuchang_id = intent1.getStringExtra("changqi_id");

        mactionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        //设置标题栏
        mactionbar.setData("保养预约", R.drawable.top_btn_back, null, 0, null, null);
        // The action bar's left button closes the form without saving anything.
        mactionbar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        //获取token,uuid
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        // Both values are read once here and used only to build the default-vehicle query string.
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        // The picker allows times from now up to now plus 315360000000 ms, which is 3650 days of
        // 86,400,000 ms each, and its callback writes the formatted choice straight into the
        // pickup-time view.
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
        // The response callback writes to views that initView assigns, so those assignments must
        // exist by the time the reply is handled.
        default_vehicle();
        initView();
        setListener();
    }

    /**
     * Binds the form views and wires the service-mode row, the return-address row and the
     * self-drive checkbox; the other rows get their clicks from setListener.
     */
    private void initView() {
        mrl_jieche_time = (RelativeLayout) findViewById(R.id.rl_jieche_time);
        mtv_jieche_time_value = (TextView) findViewById(R.id.tv_jieche_time_value);
        mrl_go_car_location = (RelativeLayout) findViewById(R.id.rl_go_car_location);
        mtv_go_car_location_value = (TextView) findViewById(R.id.tv_go_car_location_value);
        mrl_return_car_location = (RelativeLayout) findViewById(R.id.rl_return_car_location);
        mtv_return_car_location_value = (TextView) findViewById(R.id.tv_return_car_location_value);
        mrl_reserved_vehicle = (RelativeLayout) findViewById(R.id.rl_reserved_vehicle);
        mtv_license_plate = (TextView) findViewById(R.id.tv_license_plate);
        mtv_models = (TextView) findViewById(R.id.tv_models);
        mbt_submit_button = (Button) findViewById(R.id.bt_submit_button);
        mtv_remarks = (EditText) findViewById(R.id.tv_remarks);
        ll_fuwutiaoyue = (LinearLayout) findViewById(R.id.ll_fuwutiaoyue);
        cb_fuwutiaokuan = (SmoothCheckBox) findViewById(R.id.cb_fuwutiaokuan);
        miv_car_icon = (ImageView) findViewById(R.id.iv_car_icon);
        mrl_service_mode = (RelativeLayout) findViewById(R.id.rl_service_mode);
        mtv_service_mode_value = (TextView) findViewById(R.id.tv_service_mode_value);
        // Matches the initial service_type "1", so the label and the field agree before the user
        // opens the dialog.
        mtv_service_mode_value.setText("接车还车");
        mrl_service_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_service_mode();
            }
        });
        mcb_go_on_your_own = (CheckBox) findViewById(R.id.cb_go_on_your_own);
        // The return-address listener sits on the value TextView rather than on its row, so the
        // checkbox can remove and restore it.
        mtv_return_car_location_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceMaintainActivity.this, SelectLocationMap.class);
                select_address = "2";
                intent.putExtra("select_address", select_address);
                startActivityForResult(intent, APP_XZDZ);
            }
        });
        // Toggling the checkbox switches the return address between a fixed staff-confirmed label
        // and a user-picked map location.
        mcb_go_on_your_own.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticked: the text is a fixed label, taps no longer open the map, and jwds is
                // cleared so no stale coordinates are sent with that label.
                if (isChecked) {
                    hc_daiding = "1";
                    mtv_return_car_location_value.setText("管家确认还车地点");
                    mtv_return_car_location_value.setOnClickListener(null);
                    jwds = "";
                } else {

                    // Unticked: the label is cleared and the map listener is restored, so submit
                    // in modes "1" and "2" will again require a picked return address.
                    hc_daiding = "2";
                    mtv_return_car_location_value.setText("");
                    mtv_return_car_location_value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ServiceMaintainActivity.this, SelectLocationMap.class);
                            select_address = "2";
                            intent.putExtra("select_address", select_address);
                            startActivityForResult(intent, APP_XZDZ);
                        }
                    });
                }

            }
        });

    }

    /**
     *  选择服务方式
     */
    public void show_service_mode() {

        // A new dialog, view and adapter are built on every call, replacing the previous ones in
        // the fields.
        dialogs = new Dialog(this, R.style.Dialog_NoTitle);
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_service_mode, null);
        mgv_show_service_mode = (GridView) inflate.findViewById(R.id.gv_show_service_mode);
        // Each entry of dataset is shown as the text of one grid cell from the item layout.
        mgv_show_service_mode.setAdapter(new ArrayAdapter<>(this, R.layout.ssssss, R.id.tv_moels_names, dataset));
        mtv_sure = (TextView) inflate.findViewById(R.id.tv_sure);
        mtv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
        dialogs.setContentView(inflate);
        mgv_show_service_mode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch sets the three row visibilities, the label and service_type
                // together, for example position 1 shows time and pickup, hides return and sets
                // "3"; hidden rows keep their text, which submit blanks by mode.
                if (position == 0) {
                    mrl_jieche_time.setVisibility(View.VISIBLE);
                    mrl_go_car_location.setVisibility(View.VISIBLE);
                    mrl_return_car_location.setVisibility(View.VISIBLE);
                    dialogs.dismiss();
                    mtv_service_mode_value.setText("接车还车");
                    service_type = "1";

                }
                if (position == 1) {
                    mrl_jieche_time.setVisibility(View.VISIBLE);
                    mrl_go_car_location.setVisibility(View.VISIBLE);
                    mrl_return_car_location.setVisibility(View.GONE);
                    dialogs.dismiss();
                    mtv_service_mode_value.setText("仅接车");
                    service_type = "3";
                }
                if (position == 2) {
                    mrl_jieche_time.setVisibility(View.GONE);
                    mrl_go_car_location.setVisibility(View.GONE);
                    mrl_return_car_location.setVisibility(View.VISIBLE);
                    dialogs.dismiss();
                    mtv_service_mode_value.setText("仅还车");
                    service_type = "2";
                }
                if (position == 3) {
                    mrl_jieche_time.setVisibility(View.GONE);
                    mrl_go_car_location.setVisibility(View.GONE);
                    mrl_return_car_location.setVisibility(View.GONE);
                    dialogs.dismiss();
                    mtv_service_mode_value.setText("自取自送");
                    service_type = "4";
                }
            }
        });
                /*
                 * 对话框显示在底部
                 * */
        Window window = dialogs.getWindow();
        // Removes the window's default padding so the dialog can span the screen edge at the
        // bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With bottom gravity, a zero y offset places the dialog flush against the bottom edge.
        lp.y = 0;
        window.setAttributes(lp);
        dialogs.show();

    }

    /**
     * Routes taps on these rows and the submit button to onClick.
     */
    private void setListener() {
        mrl_reserved_vehicle.setOnClickListener(this);
        mrl_go_car_location.setOnClickListener(this);
        mrl_jieche_time.setOnClickListener(this);
        mbt_submit_button.setOnClickListener(this);
        ll_fuwutiaoyue.setOnClickListener(this);
        // The terms box is forced on and made unclickable, so the user cannot untick it.
        cb_fuwutiaokuan.setChecked(true);
        cb_fuwutiaokuan.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids not listed fall through with no action.
        switch (v.getId()) {
            case R.id.bt_submit_button:
                // Without a vehicle id from the default lookup or the vehicle picker, nothing is
                // read or submitted.
                if (vehicle_id==null){
                    ToastUtil.showShort("车辆信息错误，请重新选择！");
                    break;
                }
                // All three location values are read from the views even when their rows are
                // hidden; the mode checks below decide which ones count.
                String jieche_time = mtv_jieche_time_value.getText().toString().trim();
                String jieche_address = mtv_go_car_location_value.getText().toString().trim();
                String huanche_address = mtv_return_car_location_value.getText().toString().trim();
                String remarks = mtv_remarks.getText().toString().trim();
                if (vehicle_id == null) {
                    ToastUtil.showShort("车辆信息错误，请重新选择！");
                    return;
                }

                // Pick-up-and-return needs time, pickup address and return address; the first
                // empty one shows its toast and stops the submit.
                if (service_type.equals("1")){
                    if (jieche_time.equals("")) {
                        ToastUtil.showShort("请选择接车时间！");
                        return;
                    }
                    if (jieche_address.equals("")) {
                        ToastUtil.showShort("请选择接车地点！");
                        return;
                    }
                    if (huanche_address.equals("")) {
                        ToastUtil.showShort("车请选择还车地点！");
                        return;
                    }
                }
                // Return only: a return address is required, and the pickup time, address and
                // coordinates are blanked so values left in hidden rows are not sent.
                if (service_type.equals("2")){
                    if (huanche_address.equals("")) {
                        ToastUtil.showShort("车请选择还车地点！");
                        return;
                    }else{
                        jieche_address="";
                        jieche_time="";
                        jwd="";
                    }
                }
                // Pickup only: time and pickup address are required, and the return address and
                // its coordinates are blanked.
                if (service_type.equals("3")){
                    if (jieche_time.equals("")) {
                        ToastUtil.showShort("请选择接车时间！");
                        return;
                    }
                    if (jieche_address.equals("")) {
                        ToastUtil.showShort("请选择接车地点！");
                        return;
                    }else{
                        huanche_address="";
                        jwds="";
                    }
                }
                // Self pickup and delivery: every location and time value is blanked with no
                // checks, so only vehicle, remarks and workshop matter.
                if (service_type.equals("4")){
                    jieche_address="";
                    jieche_time="";
                    jwd="";
                    huanche_address="";
                    jwds="";
                }
                if (jieche_time!=null&&jieche_address!=null&&huanche_address!=null){
                    submit_button(jieche_time, jieche_address, huanche_address, remarks);
                }
                break;

            // Shows the picker built in onCreate; its callback, not this line, updates the time
            // text.
            case R.id.rl_jieche_time:
                mDialogAll.show(getSupportFragmentManager(), "time");
                break;
            // Key "1" marks the result as the pickup address when it comes back in
            // onActivityResult.
            case R.id.rl_go_car_location:
                Intent intent = new Intent(ServiceMaintainActivity.this, SelectLocationMap.class);
                select_address = "1";
                intent.putExtra("select_address", select_address);
                startActivityForResult(intent, APP_XZDZ);
                break;
            // Opens the service-terms page in WebableActivity with a fixed title.
            case R.id.ll_fuwutiaoyue:
                Intent intent1 = new Intent(ServiceMaintainActivity.this, WebableActivity.class);
                intent1.putExtra("intent_url", "http://www.carservice.example/app.php/User_agreement/yanche_agree");
                intent1.putExtra("title", "保养服务条款说明");
                startActivity(intent1);
                break;
            // select_models "1" is passed so the vehicle list can act as a picker; the choice
            // returns under APP_XZCL.
            case R.id.rl_reserved_vehicle:
                Intent intent2 = new Intent(this, MyVehicleActivity.class);
                intent2.putExtra("select_models", "1");
                startActivityForResult(intent2, APP_XZCL);
                break;
        }
    }

    /**
     * Puts the booking fields into a request-parameter set and into the extras of the intent for
     * MaintenancePlanActivity, using the same keys in both.
     */
    private void submit_button(String jieche_time, String jieche_address,
                               String huanche_address, String remarks) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("car_id", vehicle_id);
        params.addBodyParameter("jiecheshijian", jieche_time);
        params.addBodyParameter("jieche_address", jieche_address);
        params.addBodyParameter("jieche_jwd", jwd);
        params.addBodyParameter("huanche_address", huanche_address);
        params.addBodyParameter("huanche_jwd", jwds);
        params.addBodyParameter("remark", remarks);
        params.addBodyParameter("weixiuchang_id", weixiuchang_id);
        params.addBodyParameter("pick_up_type", service_type);
        params.addBodyParameter("haichedaiding", hc_daiding);
        // The next screen gets the values already checked and blanked for the mode, for example
        // mode "2" sends an empty jiecheshijian and jieche_address with the picked
        // huanche_address.
        Intent intent = new Intent(this, MaintenancePlanActivity.class);
        intent.putExtra("car_id", vehicle_id);
        intent.putExtra("jiecheshijian", jieche_time);
        intent.putExtra("jieche_address", jieche_address);
        intent.putExtra("jieche_jwd", jwd);
        intent.putExtra("huanche_address", huanche_address);
        intent.putExtra("huanche_jwd", jwds);
        intent.putExtra("remark", remarks);
        intent.putExtra("weixiuchang_id", weixiuchang_id);
        intent.putExtra("pick_up_type", service_type);
        intent.putExtra("haichedaiding", hc_daiding);
        startActivity(intent);
    }

    /**
     * Asks the server for the user's default vehicle and fills the header row and vehicle_id from
     * the answer.
     */
    private void default_vehicle() {
        // uuid and token go in the query string by plain concatenation, so a null one appears as
        // the text "null".
        HttpFactory.httpPOST("https://www.carservice.example/app.php/I_che_app_car_info/get_default_car?" + "uuid=" + uuid + "&token=" + token, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null response and the recursive onSuccess(null) below both end in the else
                // branch, which shows the server-error toast and the choose-vehicle prompt.
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    DefaultVehicleBean vehicleBean = CommonBean.parse(gson, result, DefaultVehicleBean.class);
                    if (vehicleBean == null) {
                        onSuccess(null); // an empty, unreadable or codeless answer is shown as no answer
                        return;
                    }
                    // Code "10000" fills plate, model, logo and vehicle_id; "10002" only shows the
                    // choose-vehicle prompt; any other code leaves the views and vehicle_id
                    // unchanged.
                    if (vehicleBean.getCode().equals("10000")) {
                        mtv_license_plate.setText(vehicleBean.getData().getChangshang());
                        mtv_models.setText(vehicleBean.getData().getPinpaixinghao());
                        vehicle_id = vehicleBean.getData().getId();
                        mtv_models.setVisibility(View.VISIBLE);
                        Glide.with(ServiceMaintainActivity.this)
                                .load(vehicleBean.getData().getLogo_img_url())
                                .error(R.drawable.car_icon)
                                .into(miv_car_icon);
                    } else if (vehicleBean.getCode().equals("10002")) {
                        // vehicle_id stays null here, so submit keeps refusing until a vehicle is
                        // picked.
                        mtv_license_plate.setText("请选择车辆信息");
                        mtv_models.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showShort("服务器异常,请稍后再试！");
                    mtv_license_plate.setText("请选择车辆信息");
                    mtv_models.setVisibility(View.GONE);
                }
            }

            // A transport failure changes nothing, leaving vehicle_id null until the user picks a
            // vehicle.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Handles the two address picks and the vehicle pick; a result other than RESULT_OK leaves
     * every field as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both address branches use the same request code and differ only in the returned
        // select_address key.
        if (requestCode == APP_XZDZ && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            String select_address_key = b.getString("select_address");
            String getJwd = b.getString("jingweidu");
            String name = b.getString("getName");
            // Key "1": the place name fills the pickup view and the coordinates go to jwd.
            if (select_address_key.equals("1")) {
                mtv_go_car_location_value.setText(name);
                jwd = getJwd;
            }
        }
        if (requestCode == APP_XZDZ && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            String select_address_key = b.getString("select_address");
            String getJwds = b.getString("jingweidu");
            String name = b.getString("getName");
            // Key "2": the place name fills the return view and the coordinates go to jwds,
            // replacing any cleared value.
            if (select_address_key.equals("2")) {
                mtv_return_car_location_value.setText(name);
                jwds = getJwds;
            }

        }
        if (requestCode == APP_XZCL && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String models = bundle.getString("models");
            String license_plate = bundle.getString("license_plate");
            String car_id = bundle.getString("car_id");
            String car_icon = bundle.getString("car_icon");
            // The returned car id replaces vehicle_id even when the model text is missing.
            vehicle_id = car_id;
            // A null model hides the model line and keeps the previous logo; otherwise the model
            // and new logo are shown.
            if (models != null) {
                mtv_models.setVisibility(View.VISIBLE);
                mtv_models.setText(models);
                Glide.with(this)
                        .load(car_icon)
                        .error(R.drawable.car_icon)
                        .into(miv_car_icon);
            } else {
                mtv_models.setVisibility(View.GONE);
            }
            // The plate text is always replaced, with whatever the picker returned.
            mtv_license_plate.setText(license_plate);
        }
    }

}
