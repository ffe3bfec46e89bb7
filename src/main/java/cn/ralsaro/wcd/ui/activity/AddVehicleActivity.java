/*
 * Collects the details for adding a vehicle and posts them to a server, finishing with RESULT_OK
 * when the server answers code "10000". The plate comes from a bottom dialog with seven input
 * boxes whose result arrives as an INPUT_LICENSE_COMPLETE broadcast. The model comes back from
 * SelectModelsActivity, the registration date from a year-month-day picker, and engine number,
 * frame number and mileage are typed in. On creation it requests a random salesman and shows them
 * in a dialog where the user can ask for another or keep the current one. The kept salesman's
 * name_id is sent as "uid" when the form is submitted.
 */
package cn.ralsaro.wcd.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.SalesmanBean;
import cn.ralsaro.wcd.dialog.GeneralPurposeDialog;
import cn.ralsaro.wcd.dialog.pickerview.TimePickerDialog;
import cn.ralsaro.wcd.dialog.pickerview.data.Type;
import cn.ralsaro.wcd.dialog.pickerview.listener.OnDateSetListener;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.utils.LicenseKeyboardUtil;
import cn.ralsaro.wcd.view.TagCloudView;
import cn.ralsaro.wcd.widget.MClearEditText;
import cn.ralsaro.wcd.widget.SmoothCheckBox;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 车辆信息添加界面
 */
public class AddVehicleActivity extends BaseActivity implements View.OnClickListener, OnDateSetListener {
    private TranslucentActionBar mtitlebar;
    private RelativeLayout mrl_car_models;
    private LinearLayout mll_new_car;
    private SmoothCheckBox mcb_new_car;
    private Button mbt_submit_button;
    private TextView mtv_car_license_plate_value;
    private RelativeLayout mrl_car_zhuciriqi;
    private TextView mtv_car_zhuciriqi_value;
    private TextView mtv_car_models_value;
    /**
     * Mirrors the new-car checkbox state so that a click on the surrounding row toggles the box;
     * the box's own listener then updates new_car and the plate text.
     */
    private boolean isShowOrNot = false;
    private RequestManager glideRequest;
    private MClearEditText mtv_car_fadongjihao_value;
    private MClearEditText mtv_car_chejiahao_value;
    private MClearEditText mtv_car_gonglishu_value;
    private RelativeLayout mrl_car_license_plate;
    /**
     * Model id returned by SelectModelsActivity; it is posted as car_style_str, while only the
     * displayed name is checked before submitting.
     */
    private String car_id_value;
    private String car_name_value;
    /**
     * Starts at 0 and becomes 1 when the new-car box is checked and 2 when it is unchecked; it is
     * posted as "xinche", so the server can receive "0", "1" or "2".
     */
    private int new_car;
    /**
     * Request code matched in onActivityResult to pick up the selected model.
     */
    private static final int APP_SELECT_CAR = 1;
    private String select_models_intents;
    private Dialog dialog;
    private View inflate;
    private TextView mtv_cancel;
    private TextView inputbox1;
    private TextView inputbox2;
    private TextView inputbox3;
    private TextView inputbox4;
    private TextView inputbox5;
    private TextView inputbox6;
    private TextView inputbox7;
    /**
     * 车牌号码
     */
    private String new_plate;
    private LicenseKeyboardUtil keyboardUtil;
    TimePickerDialog mDialogAll;
    TimePickerDialog mDialogYearMonthDay;
    private TextView miv_replacement;
    private ImageView mtv_housekeeper_avatar;
    private TextView mtv_gj_name;
    /**
     * The three view ids given to it are the ids that the click listener set in salesman switches
     * on.
     */
    private GeneralPurposeDialog mSalesmanDialog;
    private ImageView miv_sign_out;
    private TextView mtv_salesman_name;
    private ImageView miv_salesman_portrait;
    private TagCloudView mtag_impression_view;
    private TextView mtv_age_experience;
    private TextView mtv_place_origin_experience;
    private Button mbt_next_salesman;
    private Button mbt_choice_salesman;
    private String uuid;
    private String token;
    /**
     * name_id of the salesman most recently loaded or chosen; submit sends it as "uid", and it
     * stays null if no salesman request has succeeded.
     */
    private String y_name_id;
    private String y_img_url;
    private String carpai;
    private TextView mverify_license_plate_number;
    /**
     * No code in this class assigns this field, so calls with it concatenate the text "null" into
     * the salesman query string.
     */
    private String next;
    private TextView mtv_prompt;
    private String y_id;
    private String y_name;
    private String y_uid;
    private TextView mtv_sures;

    /**
     * Starts the screen with no extras, so the plate text and the forwarded model extra are null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddVehicleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        mSalesmanDialog = new GeneralPurposeDialog(this, R.layout.activity_dialog_salesman, new int[]{R.id.iv_sign_out, R.id.bt_next_salesman, R.id.bt_choice_salesman});
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        // setCallBack(this) routes the picked time to onDateSet, which fills the registration date
        // field.
        mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("选择日期")
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(this)
                .build();
        // initView must run before salesman, because a successful salesman response writes into
        // mtv_gj_name and mtv_housekeeper_avatar, which are looked up only in initView.
        initView();
        setListener();
        salesman(next);

    }

    /**
     * Formats the picker's milliseconds in the default time zone; for example 0 ms gives
     * "1970-01-01 00:00:00" when that zone is UTC.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private void initView() {
        // Plate handed over by the caller; it is shown as the initial plate value and may be null.
        carpai = getIntent().getStringExtra("verify_license_plate_numbers");
        mtitlebar = ((TranslucentActionBar) findViewById(R.id.titlebar));
        mtitlebar.setData("添加车辆信息", R.drawable.top_btn_back, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mrl_car_models = ((RelativeLayout) findViewById(R.id.rl_car_models));
        mtv_car_license_plate_value = ((TextView) findViewById(R.id.tv_car_license_plate_value));
        mtv_car_models_value = (TextView) findViewById(R.id.tv_car_models_value);
        mll_new_car = ((LinearLayout) findViewById(R.id.ll_new_car));
        mcb_new_car = ((SmoothCheckBox) findViewById(R.id.cb_new_car));
        mbt_submit_button = ((Button) findViewById(R.id.bt_submit_button));
        mrl_car_zhuciriqi =  (RelativeLayout) findViewById(R.id.rl_car_zhuciriqi);
        mtv_car_zhuciriqi_value =  (TextView) findViewById(R.id.tv_car_zhuciriqi_value);
        mtv_car_fadongjihao_value = (MClearEditText) findViewById(R.id.tv_car_fadongjihao_value);
        mtv_car_chejiahao_value = (MClearEditText) findViewById(R.id.tv_car_chejiahao_value);
        mtv_car_gonglishu_value = (MClearEditText) findViewById(R.id.tv_car_gonglishu_value);
        miv_replacement = (TextView) findViewById(R.id.iv_replacement);
        mtv_housekeeper_avatar = (ImageView) findViewById(R.id.tv_housekeeper_avatar);
        mtv_gj_name = (TextView) findViewById(R.id.tv_gj_name);
        // Tapping this asks the server for another salesman in the same way as the request made on
        // creation.
        miv_replacement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesman(next);
            }
        });
        mtv_car_license_plate_value.setText(carpai);
        mrl_car_license_plate = (RelativeLayout) findViewById(R.id.rl_car_license_plate);
        mrl_car_license_plate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              show();
            }
        });
    }

    public void setListener() {
        mrl_car_models.setOnClickListener(this);
        mll_new_car.setOnClickListener(this);
        mrl_car_zhuciriqi.setOnClickListener(this);
        mcb_new_car.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // Checking the box puts "新车" into the plate field, so the empty-plate check in
                // onClick passes without a real plate.
                if (isChecked == true) {
                    new_car = 1;
                    mtv_car_license_plate_value.setText("新车");
                } else {
                    new_car = 2;
                    mtv_car_license_plate_value.setText("");
                }
            }
        });
        mbt_submit_button.setOnClickListener(this);
    }

    /**
     * 输车牌号码
     */
    public void show(){
        // A new dialog and a new receiver are created on every call, so each open has its own
        // receiver registration.
        dialog = new Dialog(this , R.style.Dialog_NoTitle);
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_enter_license_plate, null);
        mtv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        mtv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        inputbox1 = (TextView) inflate.findViewById(R.id.et_car_license_inputbox1);
        inputbox2= (TextView) inflate.findViewById(R.id.et_car_license_inputbox2);
        inputbox3 = (TextView) inflate.findViewById(R.id.et_car_license_inputbox3);
        inputbox4 = (TextView) inflate.findViewById(R.id.et_car_license_inputbox4);
        inputbox5 = (TextView) inflate.findViewById(R.id.et_car_license_inputbox5);
        inputbox6= (TextView) inflate.findViewById(R.id.et_car_license_inputbox6);
        inputbox7 = (TextView) inflate.findViewById(R.id.et_car_license_inputbox7);
        // 车牌输入完成后，回填车牌号码并关闭对话框
        IntentFilter filter = new IntentFilter(INPUT_LICENSE_COMPLETE);
        // Fills the plate field only with a non-empty value, then unregisters itself after any
        // broadcast, so each registration is removed once.
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String str = intent.getStringExtra(INPUT_LICENSE_KEY);
                if ((str != null) && (str.length() > 0)) {
                    mtv_car_license_plate_value.setText(str);
                    dialog.dismiss();
                }
                unregisterReceiver(this);
            }
        };
        registerReceiver(receiver, filter);
        // 取消输入时注销广播
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                unregisterReceiver(receiver);
            }
        });
        dialog.setContentView(inflate);
        // 对话框出现的位置
        Window dialogWindow = dialog.getWindow();
        // With the decor padding removed, bottom gravity and a y offset of 0, the dialog sits
        // flush against the bottom edge of the screen like a keyboard panel.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);// 消除边距
        dialogWindow.setGravity(Gravity.BOTTOM);// 屏幕底部
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
        // The keyboard helper gets the seven boxes in display order, and it is built after show()
        // so the inflated boxes are already attached.
        keyboardUtil = new LicenseKeyboardUtil(this, inflate, new TextView[]{inputbox1,inputbox2,inputbox3,inputbox4,inputbox5,inputbox6,inputbox7});
    }

    /**
     * Set when a submit request starts and cleared in both callbacks, so repeated taps while a
     * request is pending send nothing.
     */
    private boolean isCommitting;

    /**
     * The city code is fixed at 010, and next is appended as text, so "1" from the next-salesman
     * button asks for a different salesman. Only a response with code "10000" shows the dialog,
     * and an HTTP failure does nothing.
     */
    private void salesman(String next) {
                HttpFactory.httpPOST("https://api.example/app.php/I_che_app_car_clerk/rand_clerk_new"+"?uuid="+uuid+"&token="+token+"&city_code=010"+"&next="+next, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null) {
                            String result = responseInfo.result;
                            SalesmanBean mSalesman = new GsonBuilder().serializeNulls().create().fromJson(result, SalesmanBean.class);
                            if (mSalesman.getCode().equals("10000")) {
                                // The dialog is shown before its views are looked up, so
                                // findViewById can reach the inflated layout.
                                mSalesmanDialog.show();
                                //返回
                                miv_sign_out = (ImageView) mSalesmanDialog.findViewById(R.id.iv_sign_out);
                                mtv_salesman_name = (TextView) mSalesmanDialog.findViewById(R.id.tv_salesman_name);
                                miv_salesman_portrait = (ImageView) mSalesmanDialog.findViewById(R.id.iv_salesman_portrait);
                                mtag_impression_view = (TagCloudView) mSalesmanDialog.findViewById(R.id.tag_impression_view);
                                mtv_age_experience = (TextView) mSalesmanDialog.findViewById(R.id.tv_age_experience);
                                mtv_place_origin_experience = (TextView) mSalesmanDialog.findViewById(R.id.tv_place_origin_experience);
                                mbt_next_salesman = (Button) mSalesmanDialog.findViewById(R.id.bt_next_salesman);
                                mbt_choice_salesman = (Button) mSalesmanDialog.findViewById(R.id.bt_choice_salesman);
                                mtag_impression_view.setTags(mSalesman.getData().getImpression());
                                Glide.with(AddVehicleActivity.this)
                                        .load(mSalesman.getData().getImg_url())
                                        .error(R.drawable.khpl_tp)
                                        .into(miv_salesman_portrait);
                                mtv_age_experience.setText(mSalesman.getData().getAge());
                                mtv_place_origin_experience.setText(mSalesman.getData().getOrigin());
                                mtv_salesman_name.setText(mSalesman.getData().getName());
                                y_name_id = mSalesman.getData().getName_id();
                                y_img_url = mSalesman.getData().getImg_url();
                                // Besides filling the dialog, the salesman's name and portrait are
                                // copied onto the page, so the page shows the latest one even if
                                // the dialog is closed without choosing.
                                mtv_gj_name.setText(mSalesman.getData().getName());
                                Glide.with(AddVehicleActivity.this)
                                        .load(mSalesman.getData().getImg_url())
                                        .error(R.drawable.khpl_tp)
                                        .into(mtv_housekeeper_avatar);

                                // The listener is set again on each successful response, and its
                                // choice branch captures that response's mSalesman, so choosing
                                // keeps the salesman currently displayed.
                                mSalesmanDialog.setOnCenterItemClickListener(new GeneralPurposeDialog.OnCenterItemClickListener() {

                                    @Override
                                    public void OnCenterItemClick(GeneralPurposeDialog dialog, View view) {
                                        switch (view.getId()) {
                                            case R.id.iv_sign_out:
                                                mSalesmanDialog.dismiss();
                                                break;
                                            case R.id.bt_next_salesman:
                                                // Sends a new request while the dialog stays open; a
                                                // successful answer refills the same dialog views.
                                                salesman("1");
                                                break;
                                            case R.id.bt_choice_salesman:
                                                y_name_id = mSalesman.getData().getName_id();
                                                mSalesmanDialog.dismiss();
                                                break;
                                        }
                                    }
                                });

                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Forwards this screen's own "select_models_intent" extra unchanged and waits for the
            // result under APP_SELECT_CAR.
            case R.id.rl_car_models:
                Intent intent = new Intent(this, SelectModelsActivity.class);
                intent.putExtra("select_models_intent", getIntent().getStringExtra("select_models_intent"));
                startActivityForResult(intent, APP_SELECT_CAR);
                break;
            case R.id.ll_new_car:
                // The click flips the flag and sets the checkbox to match, which triggers the
                // checkbox listener that updates new_car and the plate text.
                if (isShowOrNot == false)
                {
                    isShowOrNot = true;
                    mcb_new_car.setChecked(true);

                } else
                {
                    isShowOrNot = false;
                    mcb_new_car.setChecked(false);

                }
                break;
            case R.id.rl_car_zhuciriqi:
                // The picker is shown as a fragment under the tag "year_month_day", and the picked
                // value comes back through onDateSet.
                mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
                break;
            case R.id.bt_submit_button:
                // All values are trimmed, so input made only of spaces counts as empty in the
                // checks below.
                String car_license_plate = mtv_car_license_plate_value.getText().toString().trim();
                String car_models = mtv_car_models_value.getText().toString().trim();
                String car_fadongjihao = mtv_car_fadongjihao_value.getText().toString().trim();
                String car_chejiahao = mtv_car_chejiahao_value.getText().toString().trim();
                String car_zhuciriqi = mtv_car_zhuciriqi_value.getText().toString().trim();
                String car_gonglishu = mtv_car_gonglishu_value.getText().toString().trim();
                // A plate is required unless new_car is 2, that is, unless the new-car box has
                // been unchecked. On a fresh screen new_car is 0, so the plate is still required.
                if (new_car!=2) {

                    if (car_license_plate.isEmpty()){
                        ToastUtil.showShort("请输入车牌号码！");
                        return;
                    }
                    if (car_license_plate.equals("")){

                    }
                }
                // A model must have been picked, and only its displayed name is checked. Engine
                // number, frame number, date and mileage may be sent empty.
                if (car_models.isEmpty()){
                    ToastUtil.showShort("请选择车型！");
                    return;
                }

                if (car_models != null){
                    submit(car_zhuciriqi, car_license_plate,car_gonglishu,car_chejiahao,car_fadongjihao);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the form together with the chosen salesman's id, the model id and the new-car flag,
     * with a fixed city code of 010 and a client source of 1. Success returns RESULT_OK to the
     * caller and closes the screen. Any other code shows the server's success text, and a failure
     * or null response shows a retry prompt.
     */
    private void submit(String car_time, String car_license_plate, String car_gonglishu, String car_chejiahao, String car_fadongjihao) {
        if (!isCommitting)
        {
            isCommitting = true;
            RequestParams params = new RequestParams();
            params.addBodyParameter("uuid", uuid);
            params.addBodyParameter("token", token);
            params.addBodyParameter("uid", y_name_id);
            params.addBodyParameter("chepaihao", car_license_plate);
            params.addBodyParameter("xinche", String.valueOf(new_car));
            params.addBodyParameter("car_style_str", car_id_value);
            params.addBodyParameter("fadongjihao", car_fadongjihao);
            params.addBodyParameter("chejiahao", car_chejiahao);
            params.addBodyParameter("chudengriqi", car_time);
            params.addBodyParameter("kilometre_number", car_gonglishu);
            params.addBodyParameter("city_code", "010");
            params.addBodyParameter("client_source", "1");
            HttpFactory.httpPOST("https://api.example/app.php/I_che_app_car_info/my_car_new",params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    isCommitting = false;
                    ToastUtil.showShort("请稍后再试！");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    isCommitting = false;
                    if (responseInfo != null){
                        String result = responseInfo.result;
                        CommonBean mCommonBean = new GsonBuilder().serializeNulls().create().fromJson(result, CommonBean.class);
                        //判断车辆是否添加成功
                        if (mCommonBean.getCode().equals("10000")) {
                                ToastUtil.showShort("添加成功成功！");

                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();

                        } else {
                            // For codes other than "10000" the message shown is whatever the
                            // server put in its success field.
                            ToastUtil.showShort(mCommonBean.getSuccess());
                        }
                    }else{
                        ToastUtil.showShort("请稍后再试！");
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Only a RESULT_OK answer updates the model, so backing out of the selection keeps the
            // previous model id and name.
            case APP_SELECT_CAR:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String car_id = bundle.getString("car_id");
                    String car_name = bundle.getString("car_name");
                    car_id_value = car_id;
                    car_name_value = car_name;
                    mtv_car_models_value.setText(car_name_value);
                }
        }

    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        // The date text is produced with the full date-time pattern in sf, even though the picker
        // chooses only year, month and day.
        String text = getDateToString(millseconds);
        mtv_car_zhuciriqi_value.setText(text);
    }

    private String getDateToString(long time)
    {
        Date d = new Date(time);
        return sf.format(d);
    }

    /**
     * Action that the plate receiver in show() listens for; the plate text is carried under
     * INPUT_LICENSE_KEY.
     */
    public static final String INPUT_LICENSE_COMPLETE = "cn.ralsaro.wcd.input.comp";
    public static final String INPUT_LICENSE_KEY = "LICENSE";
}
