/*
 * Collects a vehicle repair booking and checks the fields each service mode needs. The booking
 * covers the vehicle, repair type, insurer, accident type, service mode, pickup time and places,
 * phone and remarks. It then hands the values as extras to SheetMetalSprayPaintActivity. onCreate
 * reads the stored token, uuid and phone, builds the time picker, binds views and requests the
 * default vehicle to prefill the form. Vehicle and map picks come back through onActivityResult,
 * while the insurer dialog, service-mode dialog, radio group and check box write directly into
 * views and fields. onClick validates that shared state, chiefly vehicle_id, service_type,
 * cx_type, hc_daiding, jwd and jwds, and submit_button sends it on.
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
import android.widget.RadioGroup;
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
import cn.ralsaro.wcd.widget.SmoothCheckBox;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * setOnClickListener(this) compiles only because BaseActivity supplies the View.OnClickListener
 * type, so one onClick serves the rows, submit button and insurer dialog, while the implemented
 * RadioGroup listener handles accident types.
 */
public class ServiceVehicleRepair extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final int APP_BJPQ = 3;
    /**
     * Request code for the vehicle list; its result replaces vehicle_id and the vehicle display in
     * onActivityResult.
     */
    private static final int APP_XZCL = 2;
    /**
     * Request code shared by pickup and return map picks; onActivityResult tells them apart by the
     * select_address extra the picker returns, not by this code.
     */
    private static final int APP_XZDZ = 1;
    private View inflate;
    private Button mbt_submit_button;
    private EditText mtv_remarks;
    private TextView mtv_bxgs_tpy;
    private TextView mtv_bxgs_qt;
    private TextView mtv_bxgs_pa;
    private TextView mtv_bxgs_astp;
    private TextView mtv_bxgs_rs;
    private TextView mtv_bxgs_rb;
    private TextView mtv_bxgs_zhlh;
    private TextView mtv_bxgs_yg;
    private TextView tv_sure;
    private TextView tv_cancel;
    private TextView mtv_title;
    private Dialog dialog;
    private RelativeLayout mrl_insurance_company;
    private RelativeLayout mrl_reserved_vehicle;
    private RelativeLayout mrl_departure_time;
    private RelativeLayout mrl_go_car_location;
    private RelativeLayout mrl_return_car_location;
    private RelativeLayout mrl_maintenance_dpdx;
    private RelativeLayout mrl_maintenance_type;
    private TextView mtv_license_plate;
    private TextView mtv_models;
    private TextView mtv_maintenance_type_value;
    private TextView mtv_insurance_company_value;
    private TextView mtv_departure_time_value;
    private TextView mtv_go_car_location_value;
    private TextView mtv_return_car_location_value;
    private MClearEditText met_contact_number;
    /**
     * Holds "1" before opening the map for pickup and "2" for return, and is passed as an extra so
     * the answer can be routed back to the right row.
     */
    private String select_address;
    /**
     * Title text for the action bar; it stays null when int_weixiu is neither 1 nor 2.
     */
    private String order_type;
    private LoadingDialog mLoadingDialog;
    private TranslucentActionBar mtitlebar;
    /**
     * Built once in onCreate and shown from the departure-time row; its callback writes the
     * departure text that submit later reads.
     */
    TimePickerDialog mDialogAll;
    private CheckBox mcb_go_on_your_own;
    private LinearLayout mll_insurance_section;
    private LinearLayout ll_daipeidaixiu;
    private String token;
    private String uuid;
    private String phone;
    private SmoothCheckBox cb_fuwutiaokuan;
    /**
     * Stays null until the default vehicle loads with code "10000" or a vehicle is picked; submit
     * refuses to continue while it is null.
     */
    private String vehicle_id;
    /**
     * 1 for the self-paid repair and 2 for the insurance repair, taken from the launching intent;
     * it decides which section shows and which checks submit runs.
     */
    int int_weixiu;
    private ImageView miv_car_icon;
    /**
     * Shared by every call of getDateToString, so all departure times use this one pattern.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formats picker milliseconds in the device's default time zone; with a UTC zone, 0 becomes
     * "1970-01-01 00:00:00".
     */
    public String getDateToString(long milSecond ) {
        Date date= new Date(milSecond);
        return sf.format(date);
    }

    /**
     * Starts the screen without a weixiuleixing extra, so initView falls back to int_weixiu 1.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ServiceVehicleRepair.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_repair);
        phone = UserInfoSharedPreUtils.getString(ServiceVehicleRepair.this, "phone", null);
        mLoadingDialog = new LoadingDialog();
        token = UserInfoSharedPreUtils.getString(ServiceVehicleRepair.this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(ServiceVehicleRepair.this, "uuid", null);
        phone = UserInfoSharedPreUtils.getString(ServiceVehicleRepair.this, "phone", null);
        // The picker allows only times from now to now plus 315360000000 ms, which is 3650 days.
        // The chosen time is kept only as text in the departure value.
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        String text = getDateToString(millseconds);
                        mtv_departure_time_value.setText(text);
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
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setWheelItemTextSize(12)
                .build();
        // Order matters: initView must find the views before setListener attaches to them, and
        // default_vehicle's callback writes into views that initView found.
        initView();
        setListener();
        default_vehicle();
    }

    private void initView() {
        Intent intent = getIntent();
        String extra = intent.getStringExtra("weixiuleixing");
        // A missing extra gives 1, and a non-numeric one makes Integer.valueOf throw
        // NumberFormatException. Any value other than 1 or 2 matches neither branch below, leaving
        // order_type null for the title bar.
        int_weixiu = extra == null ? 1 : Integer.valueOf(extra);
        mll_insurance_section = ((LinearLayout) findViewById(R.id.aaaaaaaa));
        mrl_reserved_vehicle = ((RelativeLayout) findViewById(R.id.rl_reserved_vehicle));
        mtv_license_plate = ((TextView) findViewById(R.id.tv_license_plate));
        mtv_models = ((TextView) findViewById(R.id.tv_models));
        mtv_maintenance_type_value = ((TextView) findViewById(R.id.tv_maintenance_type_value));
        mrl_insurance_company = ((RelativeLayout) findViewById(R.id.rl_insurance_company));
        mtv_insurance_company_value = ((TextView) findViewById(R.id.tv_insurance_company_value));
        mrl_departure_time = ((RelativeLayout) findViewById(R.id.rl_departure_time));
        mtv_departure_time_value = ((TextView) findViewById(R.id.tv_departure_time_value));
        mrl_go_car_location = ((RelativeLayout) findViewById(R.id.rl_go_car_location));
        mtv_go_car_location_value = ((TextView) findViewById(R.id.tv_go_car_location_value));
        mrl_return_car_location = ((RelativeLayout) findViewById(R.id.rl_return_car_location));
        mtv_return_car_location_value = ((TextView) findViewById(R.id.tv_return_car_location_value));
        met_contact_number = ((MClearEditText) findViewById(R.id.et_contact_number));
        mbt_submit_button = ((Button) findViewById(R.id.bt_submit_button));
        mtv_remarks = ((EditText) findViewById(R.id.tv_remarks));
        // Prefills the contact number from the stored phone so the submit check for it passes
        // without typing.
        if (phone != null) {
            met_contact_number.setText(phone);
        }
        ll_daipeidaixiu = findViewById(R.id.ll_daipeidaixiu);
        cb_fuwutiaokuan = findViewById(R.id.cb_fuwutiaokuan);

        mrl_maintenance_dpdx = ((RelativeLayout) findViewById(R.id.rl_maintenance_dpdx));
        // The self-paid repair hides the insurance section; the insurance repair at 2 shows it,
        // and submit then also demands an insurer and an accident type.
        if (int_weixiu == 1) {
            mtv_maintenance_type_value.setText("自费修车");
            order_type = "自费代修预约";
            mll_insurance_section.setVisibility(View.GONE);
        }
        if (int_weixiu == 2) {
            mtv_maintenance_type_value.setText("保险修车");
            order_type = "保险代修预约";
            mll_insurance_section.setVisibility(View.VISIBLE);
        }
        mtitlebar = ((TranslucentActionBar) findViewById(R.id.titlebar));
        mtitlebar.setData(order_type, R.drawable.top_btn_back, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        //出险类型
        mrg_cx_type = ((RadioGroup) findViewById(R.id.rg_cx_type));
        mtv_service_mode_value = ((TextView) findViewById(R.id.tv_service_mode_value));
        mrl_service_mode = ((RelativeLayout) findViewById(R.id.rl_service_mode));
        miv_car_icon = (ImageView) findViewById(R.id.iv_car_icon);
        mcb_go_on_your_own = ((CheckBox) findViewById(R.id.cb_go_on_your_own));
        // Matches service_type's default "1", the first entry of dataset, so label and code agree
        // before the mode dialog is ever used.
        mtv_service_mode_value.setText("接车还车");
        // Only this value text view opens the return map. The row's listener from setListener
        // reaches onClick, whose switch has no case for the return row.
        mtv_return_car_location_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceVehicleRepair.this, SelectLocationMap.class);
                select_address = "2";
                intent.putExtra("select_address", select_address);
                startActivityForResult(intent, APP_XZDZ);
            }
        });
        // Toggling swaps the return location between a fixed placeholder and a map pick, and sets
        // hc_daiding, which submit_button sends.
        mcb_go_on_your_own.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The placeholder is non-empty text, so submit's return-location check passes
                // without a map pick. jwds is cleared so no return coordinates go out, and
                // removing the listener stops a tap from overwriting the placeholder.
                if (isChecked) {
                    hc_daiding = "2";
                    mtv_return_car_location_value.setText("管家确认还车地点");
                    mtv_return_car_location_value.setOnClickListener(null);
                    jwds = "";
                } else {
                    // Clearing the text means submit again demands a return pick for modes "1" and
                    // "2"; the listener recreated here matches the one set in initView.
                    hc_daiding = "1";
                    mtv_return_car_location_value.setText("");
                    mtv_return_car_location_value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ServiceVehicleRepair.this, SelectLocationMap.class);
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
     * Builds a new insurer dialog on every call and reassigns the mtv_bxgs_* fields, so onClick
     * always reads the text views of the dialog most recently shown.
     */
    public void show() {
        dialog = new Dialog(ServiceVehicleRepair.this, R.style.Dialog_NoTitle);
        inflate = LayoutInflater.from(ServiceVehicleRepair.this).inflate(R.layout.dialog_layout_bxgs, null);
        mtv_title = inflate.findViewById(R.id.tv_title);
        mtv_title.setText("");
        tv_cancel = inflate.findViewById(R.id.tv_cancel);
        tv_cancel.setText("请选择保险公司");
        tv_sure = inflate.findViewById(R.id.tv_sure);
        tv_sure.setText("取消");
        mtv_bxgs_rb = inflate.findViewById(R.id.tv_bxgs_rb);
        mtv_bxgs_rs = inflate.findViewById(R.id.tv_bxgs_rs);
        mtv_bxgs_tpy = inflate.findViewById(R.id.tv_bxgs_tpy);
        mtv_bxgs_pa = inflate.findViewById(R.id.tv_bxgs_pa);
        mtv_bxgs_astp = ((TextView) inflate.findViewById(R.id.tv_bxgs_astp));
        mtv_bxgs_zhlh = ((TextView) inflate.findViewById(R.id.tv_bxgs_zhlh));
        mtv_bxgs_yg = ((TextView) inflate.findViewById(R.id.tv_bxgs_yg));
        mtv_bxgs_qt = ((TextView) inflate.findViewById(R.id.tv_bxgs_qt));
        // All eight company views and tv_sure are routed to onClick. There each company case
        // copies its own trimmed text into the insurer value and closes the dialog.
        tv_sure.setOnClickListener(this);
        mtv_bxgs_rb.setOnClickListener(this);
        mtv_bxgs_rs.setOnClickListener(this);
        mtv_bxgs_tpy.setOnClickListener(this);
        mtv_bxgs_pa.setOnClickListener(this);
        mtv_bxgs_astp.setOnClickListener(this);
        mtv_bxgs_zhlh.setOnClickListener(this);
        mtv_bxgs_yg.setOnClickListener(this);
        mtv_bxgs_qt.setOnClickListener(this);
        dialog.setContentView(inflate);
        // Zero decor padding, bottom gravity and y of 0 pin the dialog to the bottom edge of the
        // screen as a sheet.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * The list order is the contract with show_service_mode: the clicked position, not the text,
     * picks the mode.
     */
    final List<String> dataset = new LinkedList<String>(Arrays.asList("接车还车", "仅接车", "仅还车", "自取自送"));
    private GridView mgv_show_service_mode;
    private TextView mtv_sure;
    private Dialog dialogs;
    private RelativeLayout mrl_service_mode;
    private TextView mtv_service_mode_value;

    /**
     * Shows the service-mode sheet; picking an option shows or hides the time and location rows,
     * updates the label and sets service_type, which decides the submit checks.
     */
    public void show_service_mode() {
        dialogs = new Dialog(ServiceVehicleRepair.this, R.style.Dialog_NoTitle);
        inflate = LayoutInflater.from(ServiceVehicleRepair.this).inflate(R.layout.dialog_service_mode, null);
        mgv_show_service_mode = inflate.findViewById(R.id.gv_show_service_mode);
        mgv_show_service_mode.setAdapter(new ArrayAdapter(ServiceVehicleRepair.this, R.layout.ssssss, R.id.tv_moels_names, dataset));
        mtv_sure = inflate.findViewById(R.id.tv_sure);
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
                // Positions map to codes out of list order: 0 gives "1", 1 gives "3", 2 gives "2"
                // and 3 gives "4". A new option must be added to dataset and handled here.
                if (position == 0) {
                    mrl_departure_time.setVisibility(View.VISIBLE);
                    mrl_go_car_location.setVisibility(View.VISIBLE);
                    mrl_return_car_location.setVisibility(View.VISIBLE);
                    dialogs.dismiss();
                    mtv_service_mode_value.setText("接车还车");
                    service_type = "1";
                }
                if (position == 1) {
                    mrl_departure_time.setVisibility(View.VISIBLE);
                    mrl_go_car_location.setVisibility(View.VISIBLE);
                    mrl_return_car_location.setVisibility(View.GONE);
                    dialogs.dismiss();
                    mtv_service_mode_value.setText("仅接车");
                    service_type = "3";
                }
                if (position == 2) {
                    // Hiding the rows keeps their old text; submit blanks those values for codes
                    // "2" and "4" so stale entries are not sent.
                    mrl_departure_time.setVisibility(View.GONE);
                    mrl_go_car_location.setVisibility(View.GONE);
                    mrl_return_car_location.setVisibility(View.VISIBLE);
                    dialogs.dismiss();
                    mtv_service_mode_value.setText("仅还车");
                    service_type = "2";
                }
                if (position == 3) {
                    mrl_departure_time.setVisibility(View.GONE);
                    mrl_go_car_location.setVisibility(View.GONE);
                    mrl_return_car_location.setVisibility(View.GONE);
                    dialogs.dismiss();
                    mtv_service_mode_value.setText("自取自送");
                    service_type = "4";
                }
            }
        });
        Window dialogWindow = dialogs.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialogs.show();
    }

    /**
     * Wires row and submit clicks to this activity's onClick, the agreement link, and the
     * accident-type radio group to onCheckedChanged.
     */
    private void setListener() {
        mrl_reserved_vehicle.setOnClickListener(this);
        mrl_insurance_company.setOnClickListener(this);
        mrl_departure_time.setOnClickListener(this);
        mrl_go_car_location.setOnClickListener(this);
        mrl_return_car_location.setOnClickListener(this);
        mbt_submit_button.setOnClickListener(this);
        // Opens the repair-service terms page in WebableActivity with its own title.
        ll_daipeidaixiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceVehicleRepair.this,WebableActivity.class);
                intent.putExtra("intent_url", "http://www.carservice.example/app.php/User_agreement/chexian_agree");
                intent.putExtra("title", "代赔代修服务条款说明");
                startActivity(intent);
            }
        });
        // The terms box is forced checked and made unclickable, so it only shows agreement; submit
        // never reads it.
        cb_fuwutiaokuan.setChecked(true);
        cb_fuwutiaokuan.setClickable(false);
        mrl_maintenance_dpdx.setOnClickListener(this);
        mrg_cx_type.setOnCheckedChangeListener(this);
        mrl_service_mode.setOnClickListener(this);
    }

    /**
     * Set to "1" or "2" only by the return check box, so it is null and sent as null until the box
     * is first toggled.
     */
    String hc_daiding;
    /**
     * Pickup coordinates from the map result; submit blanks them for service modes "2" and "4".
     */
    private String jwd;
    /**
     * Return coordinates from the map result; cleared by the check box and by mode "4".
     */
    private String jwds;
    /**
     * 0 means no accident type chosen; the radio group sets 1 to 3, and submit requires a non-zero
     * value only for the insurance repair.
     */
    int cx_type = 0;
    /**
     * Pickup-mode code sent as pick_up_type; the default "1" needs time, pickup and return places.
     */
    private String service_type = "1";
    private RadioGroup mrg_cx_type;
    @Override
    public void onClick(View v) {
        // Dispatches by view id, so the service-mode dialog's own tv_sure never lands here because
        // it has its own listener.
        switch (v.getId()) {
            case R.id.rl_reserved_vehicle:
                Intent intent = new Intent(ServiceVehicleRepair.this, MyVehicleActivity.class);
                intent.putExtra("select_models", "1");
                startActivityForResult(intent, APP_XZCL);
                break;
            case R.id.rl_insurance_company:
                show();
                break;
            case R.id.rl_departure_time:
                mDialogAll.show(getSupportFragmentManager(), "time");
                break;
            case R.id.rl_go_car_location:
                Intent intent1 = new Intent(ServiceVehicleRepair.this, SelectLocationMap.class);
                select_address = "1";
                intent1.putExtra("select_address", select_address);
                startActivityForResult(intent1, APP_XZDZ);
                break;
            case R.id.rl_service_mode:
                show_service_mode();
                break;
            case R.id.bt_submit_button:
                // Checked first, so a missing vehicle is reported before any other empty field.
                if (vehicle_id == null) {
                    ToastUtil.showShort("车辆信息错误，请重新选择！");
                    return;
                }
                // Values come from the on-screen labels, so an insurer prefilled from the default
                // vehicle counts as chosen.
                String maintenance_type = mtv_maintenance_type_value.getText().toString().trim();
                String insurance_company = mtv_insurance_company_value.getText().toString().trim();
                String departure_time = mtv_departure_time_value.getText().toString().trim();
                String go_car_location = mtv_go_car_location_value.getText().toString().trim();
                String return_car_location = mtv_return_car_location_value.getText().toString().trim();
                String contact_number = met_contact_number.getText().toString().trim();
                String remarks = mtv_remarks.getText().toString().trim();
                String service_mode = mtv_service_mode_value.getText().toString().trim();
                if (maintenance_type.isEmpty()) {
                    ToastUtil.showShort("请选择维修类型！");
                    return;
                }
                // Insurer and accident type are required only for the insurance repair; the
                // self-paid repair sends whatever the label holds and cx_type 0.
                if (int_weixiu == 2&&insurance_company.isEmpty()) {
                    ToastUtil.showShort("请选择保险公司！");
                    return;
                }
                if (int_weixiu == 2 && cx_type == 0) {
                    ToastUtil.showShort("请选择出险类型！");
                    return;
                }
                // Mode "1" needs all three: time, pickup and return. With the return check box
                // ticked, the placeholder text satisfies the last check.
                if (service_type.equals("1")) {
                    if (departure_time.isEmpty()) {
                        ToastUtil.showShort("请选择接车时间！");
                        return;
                    }
                    if (go_car_location.isEmpty()) {
                        ToastUtil.showShort("请选择接车地点！");
                        return;
                    }
                    if (return_car_location.isEmpty()) {
                        ToastUtil.showShort("请选择还车地点！");
                        return;
                    }
                }
                // Mode "2" is return only, so pickup time, place and jwd are blanked before
                // sending, even if filled under an earlier mode.
                if (service_type.equals("2")) {
                    go_car_location = "";
                    departure_time = "";
                    jwd = "";
                    if (return_car_location.isEmpty()) {
                        ToastUtil.showShort("请选择还车地点！");
                        return;
                    }
                }
                // Mode "3" is pickup only; return text and jwds still go out as they stand.
                if (service_type.equals("3")) {
                    if (departure_time.isEmpty()) {
                        ToastUtil.showShort("请选择接车时间！");
                        return;
                    }
                    if (go_car_location.isEmpty()) {
                        ToastUtil.showShort("请选择接车地点！");
                        return;
                    }
                }
                // Mode "4" needs no places or time, so every location value and both coordinate
                // fields are blanked.
                if (service_type.equals("4")) {
                    departure_time = "";
                    go_car_location = "";
                    return_car_location = "";
                    jwd = "";
                    jwds = "";
                }
                // The phone check comes last, so its message shows only once every mode-specific
                // field is present.
                if (contact_number.isEmpty()) {
                    ToastUtil.showShort("请输入联系电话！");
                    return;
                }
                if (maintenance_type != null && insurance_company != null && contact_number != null) {
                    submit_button(maintenance_type, insurance_company, departure_time, go_car_location, contact_number, remarks, return_car_location, service_mode);
                }
                break;
            // The insurer dialog's tv_sure is labelled as a cancel button and closes the dialog
            // without changing the insurer.
            case R.id.tv_sure:
                dialog.dismiss();
                break;
            // Each company case copies that option's trimmed text as the insurer and closes the
            // dialog; the dialog must have been shown for these fields to be set.
            case R.id.tv_bxgs_rb:
                String rb = mtv_bxgs_rb.getText().toString().trim();
                mtv_insurance_company_value.setText(rb);
                dialog.dismiss();
                break;
            case R.id.tv_bxgs_rs:
                String rs = mtv_bxgs_rs.getText().toString().trim();
                mtv_insurance_company_value.setText(rs);
                dialog.dismiss();
                break;
            case R.id.tv_bxgs_tpy:
                String tpy = mtv_bxgs_tpy.getText().toString().trim();
                mtv_insurance_company_value.setText(tpy);
                dialog.dismiss();
                break;
            case R.id.tv_bxgs_pa:
                String pa = mtv_bxgs_pa.getText().toString().trim();
                mtv_insurance_company_value.setText(pa);
                dialog.dismiss();
                break;
            case R.id.tv_bxgs_astp:
                String astp = mtv_bxgs_astp.getText().toString().trim();
                mtv_insurance_company_value.setText(astp);
                dialog.dismiss();
                break;
            case R.id.tv_bxgs_zhlh:
                String zhlh = mtv_bxgs_zhlh.getText().toString().trim();
                mtv_insurance_company_value.setText(zhlh);
                dialog.dismiss();
                break;
            case R.id.tv_bxgs_yg:
                String yg = mtv_bxgs_yg.getText().toString().trim();
                mtv_insurance_company_value.setText(yg);
                dialog.dismiss();
                break;
            case R.id.tv_bxgs_qt:
                String qt = mtv_bxgs_qt.getText().toString().trim();
                mtv_insurance_company_value.setText(qt);
                dialog.dismiss();
                break;
        }
    }

    /**
     * Sends no request itself; it packs the validated values and the shared fields into extras for
     * SheetMetalSprayPaintActivity.
     */
    private void submit_button(String maintenance_type, String insurance_company, String departure_time, String go_car_location, String contact_number, String remarks, String return_car_location, String service_mode) {
        Intent intent = new Intent(ServiceVehicleRepair.this, SheetMetalSprayPaintActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("token", token);
        // These extras are fixed values sent with every booking, whatever the user chose.
        intent.putExtra("city_code", "010");
        intent.putExtra("car_id", vehicle_id);
        intent.putExtra("gongdanleixing", maintenance_type);
        intent.putExtra("baoxiangongsi", insurance_company);
        intent.putExtra("shifoujiesong", "1");
        intent.putExtra("jiecheshijian", departure_time);
        intent.putExtra("jieche_address", go_car_location);
        // jwd and jwds come from the map results and may be null if no place was picked in a mode
        // that does not require one.
        intent.putExtra("jieche_jwd", jwd);
        intent.putExtra("huanche_address", return_car_location);
        intent.putExtra("huanche_jwd", jwds);
        intent.putExtra("lianxiren_tel", contact_number);
        intent.putExtra("remark", remarks);
        intent.putExtra("client_source", "1");
        intent.putExtra("order_source", "2");
        // Sent as text, so a self-paid booking carries "0".
        intent.putExtra("shiguleixing", String.valueOf(cx_type));
        intent.putExtra("haichedaiding", hc_daiding);
        intent.putExtra("pick_up_type",service_type);
        intent.putExtra("pick_up_type_name",service_mode);
        startActivity(intent);
    }

    /**
     * Fetches the user's default vehicle and prefills plate, model, logo, insurer and vehicle_id.
     * This is the only shown source of vehicle_id besides the vehicle list.
     */
    private void default_vehicle() {
        // uuid and token travel in the query string; a null value is concatenated as the literal
        // text "null".
        HttpFactory.httpPOST("https://www.carservice.example/app.php/I_che_app_car_info/get_default_car?uuid=" + uuid + "&token=" + token, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    //使用GSON框架解析数据
                    Gson mGson = new GsonBuilder().serializeNulls().create();
                    //获取解析数据的bean的实例
                    DefaultVehicleBean defaultVehicleBean = CommonBean.parse(mGson, result, DefaultVehicleBean.class);
                    if (defaultVehicleBean == null) {
                        onSuccess(null); // an empty, unreadable or codeless answer is shown as no answer
                        return;
                    }

                    // Code "10000" fills the form from data. Code "10002" asks the user to pick a
                    // vehicle, and any other code leaves the screen unchanged.
                    if (defaultVehicleBean.getCode().equals("10000")) {
                        mtv_license_plate.setText(defaultVehicleBean.getData().getChepaihao());

                        mtv_models.setText(defaultVehicleBean.getData().getPinpaixinghao());
                        vehicle_id = defaultVehicleBean.getData().getId();
                        mtv_models.setVisibility(View.VISIBLE);
                        // A failed logo load shows the car_icon drawable instead.
                        Glide.with(ServiceVehicleRepair.this).load(defaultVehicleBean.getData().getLogo_img_url()).error(R.drawable.car_icon).into(miv_car_icon);
                mtv_insurance_company_value.setText(defaultVehicleBean.getData().getChengbaogongsi());
                    } else if (defaultVehicleBean.getCode().equals("10002")) {
                        mtv_license_plate.setText("请选择车辆信息");
                        mtv_models.setVisibility(View.GONE);
                    }
                } else {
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

    /**
     * Handles map and vehicle-list results; a cancelled pick fails the RESULT_OK checks and leaves
     * the form as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both location blocks run for every map result, and each acts only on its own
        // select_address value, so "1" updates pickup and "2" updates return.
        if (requestCode == APP_XZDZ && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String select_address = extras.getString("select_address");
            String jingweidu = extras.getString("jingweidu");
            String getName = extras.getString("getName");
            if (select_address.equals("1")) {
                mtv_go_car_location_value.setText(getName);
                jwd = jingweidu;
            }
        }
        // Writing jwds here also replaces the empty value the check box may have set if the box is
        // later unticked and a place is picked.
        if (requestCode == APP_XZDZ && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String select_address = extras.getString("select_address");
            String jingweidu = extras.getString("jingweidu");
            String getName = extras.getString("getName");
            if (select_address.equals("2")) {
                mtv_return_car_location_value.setText(getName);
                jwds = jingweidu;
            }
        }
        //车辆列表选择之后，车辆信息回显
        if (requestCode == APP_XZCL && resultCode == RESULT_OK) {
            // Replaces the vehicle from the list result; vehicle_id takes car_id even when it is
            // null, which then blocks submit.
            Bundle extras = data.getExtras();
            String models = extras.getString("models");
            String license_plate = extras.getString("license_plate");
            String car_id = extras.getString("car_id");
            String car_icon = extras.getString("car_icon");
            String car_bxgs = extras.getString("car_bxgs");
            vehicle_id = car_id;
            // Without a model, only the model line is hidden; the previous logo and insurer stay
            // on screen.
            if (models != null) {
                //用来控制是否显示车辆品牌
                mtv_models.setVisibility(View.VISIBLE);
                mtv_models.setText(models);
                //显示车辆logo
                Glide.with(ServiceVehicleRepair.this).load(car_icon).error(R.drawable.car_icon).into(miv_car_icon);
                mtv_insurance_company_value.setText(car_bxgs);
            } else {
                mtv_models.setVisibility(View.GONE);
            }
            mtv_license_plate.setText(license_plate);
        }
    }

    /**
     * Maps the three radio buttons to cx_type 1, 2 and 3; any other id leaves the current value
     * unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_cx_type_bc:
                cx_type = 1;
                break;
            case R.id.rb_cx_type_sc:
                cx_type = 2;
                break;
            case R.id.rb_cx_type_dc:
                cx_type = 3;
                break;
        }
    }

}
