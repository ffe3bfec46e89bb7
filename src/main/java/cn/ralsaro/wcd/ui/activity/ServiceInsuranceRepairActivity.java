/*
 * Lets the user pick a vehicle and one or more insurance companies before continuing to
 * InsuranceTypeActivity. onCreate reads the stored token, uuid and phone, builds the views and
 * wires listeners. default_vehicle then asks the server for the default car and fills the vehicle
 * row and salesperson fields. Choosing another car goes through MyVehicleActivity and returns in
 * onActivityResult, which replaces vehicle_ids and the shown details. The submit case in onClick
 * needs a non-null vehicle_ids and at least one checked company, then hands both to submit().
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.DefaultVehicleBean;
import cn.ralsaro.wcd.dialog.LoadingDialog;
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

/**
 * 车险预约页面
 */
public class ServiceInsuranceRepairActivity extends BaseActivity
{
    private RelativeLayout mrl_reserved_vehicle, mrl_insurance_company;
    private MClearEditText met_contact_mobile_phone;
    private Button mbt_submit_button;
    private boolean isCommitting;
    SmoothCheckBox mcb_fuwutiaokuan; //选择
    /**
     * vehicle_ids holds the id of the chosen car. It is set either by the default-car reply or by
     * onActivityResult, and it stays null until one of them provides a value, which blocks
     * submitting.
     */
    private String vehicle_ids, car_icons, insurance_company_value;
    private TextView mtv_license_plate, mtv_models, mtv_salesman_name;
    private ImageView miv_car_icon, mgiv_head_portrait;

    private TranslucentActionBar mtitlebar;

    /**
     * Request code for the vehicle picker; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int APP_XZCL = 2;
    private String token, uuid, phone;
    private LinearLayout ll_daipeidaixiu;

    private LoadingDialog mLoadingDialog;


    /**
     * Opens this screen from the given context with no extras.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, ServiceInsuranceRepairActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_repair);
        token = UserInfoSharedPreUtils.getString(ServiceInsuranceRepairActivity.this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(ServiceInsuranceRepairActivity.this, "uuid", null);
        phone = UserInfoSharedPreUtils.getString(ServiceInsuranceRepairActivity.this, "phone", null);
        mLoadingDialog = new LoadingDialog();
        initView();
        setListener();
        // The default-car request runs last, after initView has found the TextViews and ImageViews
        // that its reply writes into.
        default_vehicle();
    }

    /**
     * 初始化控件
     */
    private void initView()
    {
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mtitlebar.setData("车险预约",R.drawable.top_btn_back, null, 0, "历史咨询", null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick()
            {
                finish();
            }
        });
        mtitlebar.setOnRightClickListener(new TranslucentActionBar.OnRightClickListener() {
            @Override
            public void onClick()
            {
                readyGo(InsuranceConsultingRecord.class);
            }
        });
        mrl_reserved_vehicle = (RelativeLayout) findViewById(R.id.rl_reserved_vehicle);
        mtv_license_plate = (TextView) findViewById(R.id.tv_license_plate);
        mtv_models = (TextView) findViewById(R.id.tv_models);
        met_contact_mobile_phone = (MClearEditText) findViewById(R.id.et_contact_mobile_phone);
        // The contact field is pre-filled with the stored phone only when one was read; otherwise
        // it keeps its layout content.
        if (phone!=null){
            met_contact_mobile_phone.setText(phone);
        }
        mbt_submit_button = (Button) findViewById(R.id.bt_submit_button);
        mgiv_head_portrait = (ImageView) findViewById(R.id.giv_head_portrait);
        mtv_salesman_name = (TextView) findViewById(R.id.tv_salesman_name);
        mtv_bxgs_rb = (CheckBox) findViewById(R.id.tv_bxgs_rb);
        mtv_bxgs_rs = (CheckBox) findViewById(R.id.tv_bxgs_rs);
        mtv_bxgs_tpy = (CheckBox) findViewById(R.id.tv_bxgs_tpy);
        mtv_bxgs_pa = (CheckBox) findViewById(R.id.tv_bxgs_pa);
        ll_daipeidaixiu = (LinearLayout) findViewById(R.id.ll_daipeidaixiu);
        miv_car_icon = (ImageView) findViewById(R.id.iv_car_icon);
        mrl_insurance_company = (RelativeLayout) findViewById(R.id.rl_insurance_company);
        mll_gosn = (LinearLayout) findViewById(R.id.ll_gosn);
        // Tapping the company row only makes mll_gosn visible; nothing in this class hides it
        // again.
        mrl_insurance_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                    mll_gosn.setVisibility(View.VISIBLE);

            }
        });
        mcb_fuwutiaokuan = (SmoothCheckBox) findViewById(R.id.cb_fuwutiaokuan);

        // The terms checkbox is forced checked and made non-clickable, so it cannot be unticked.
        // The terms text itself opens from ll_daipeidaixiu.
        mcb_fuwutiaokuan.setChecked(true);
        mcb_fuwutiaokuan.setClickable(false);
    }
    private void setListener()
    {
        // Both views report to this activity's onClick, which dispatches on the view id.
        mrl_reserved_vehicle.setOnClickListener(this);
        mbt_submit_button.setOnClickListener(this);
        mbt_submit_button.setOnClickListener(this);
        // Opens WebableActivity with the terms URL and page title as extras.
        ll_daipeidaixiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ServiceInsuranceRepairActivity.this, WebableActivity.class);
                intent.putExtra("intent_url","http://www.carservice.example/app.php/User_agreement/chexian_agree");
                intent.putExtra("title","车险服务条款说明");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_reserved_vehicle:
                // The extra select_models "1" goes to MyVehicleActivity, and its reply is awaited
                // under APP_XZCL.
                Intent intent = new Intent(this, MyVehicleActivity.class);
                intent.putExtra("select_models", "1");
                startActivityForResult(intent, APP_XZCL);
                break;
            case R.id.bt_submit_button:
                if (vehicle_ids==null){
                    ToastUtil.showShort("车辆信息错误，请重新添加！");
                    return;
                }
                // coms collects the checked companies in a fixed order, each prefixed with a
                // comma. For example, checking the first and last boxes gives ",中国人保,中国平安", and
                // the leading comma is kept when passed on.
                String coms = "";
                if (mtv_bxgs_rb.isChecked()){
                    tv_bxgs_rb = "中国人保";
                    coms = coms+","+tv_bxgs_rb;
                }
                if (mtv_bxgs_rs.isChecked()){
                    tv_bxgs_rs = "中国人寿";
                    coms = coms+","+tv_bxgs_rs;
                }
                if (mtv_bxgs_tpy.isChecked()){
                    tv_bxgs_tpy = "太平洋";
                    coms = coms+","+tv_bxgs_tpy;
                }
                if (mtv_bxgs_pa.isChecked()){
                    tv_bxgs_pa = "中国平安";
                    coms = coms+","+tv_bxgs_pa;
                }
                // coms is still the same empty literal when no box was checked, so this reference
                // comparison detects that case. The toast and panel then appear, and the following
                // check returns without submitting.
                if (coms == ""){
                    ToastUtil.showLong("请至少选择一个保险公司！");
                    mll_gosn.setVisibility(View.VISIBLE);
                }
                if (vehicle_ids!=null && coms != ""){
                    submit(coms);
                }else {
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the car id and the comma-joined company string to InsuranceTypeActivity; this screen
     * stays open underneath.
     */
    private void submit(String company)
    {
        Intent intent = new Intent(this, InsuranceTypeActivity.class);
        intent.putExtra("vehicle_ids", vehicle_ids);
        intent.putExtra("company", company);
        startActivity(intent);
    }

    private CheckBox mtv_bxgs_rb;
    private CheckBox mtv_bxgs_rs;
    private CheckBox mtv_bxgs_tpy;
    private CheckBox mtv_bxgs_pa;
    private LinearLayout mll_gosn;
    String tv_bxgs_rb;
    String tv_bxgs_rs;
    String tv_bxgs_tpy;
    String tv_bxgs_pa;

    /**
     * 车辆默认
     */
    private void default_vehicle()
    {
        // The stored uuid and token are concatenated into the query string as they are, so a value
        // that was not stored is sent as the text "null".
        HttpFactory.httpPOST("https://www.carservice.example/app.php/I_che_app_car_info/get_default_car?uuid=" + uuid + "&token=" + token, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                if (responseInfo != null)
                {
                    String result = responseInfo.result;
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    DefaultVehicleBean infoBean = CommonBean.parse(gson, result, DefaultVehicleBean.class);
                    if (infoBean == null)
                    {
                        // Calling onSuccess again with null lands in the else branch below, which
                        // shows the server-error toast and the placeholder texts.
                        onSuccess(null); // an empty, unreadable or codeless answer is shown as no answer
                        return;
                    }
                    // Code "10000" fills the plate, model, car id, car logo and salesperson
                    // fields. Code "10002" shows the prompts to choose or add a car. Any other
                    // code leaves the views unchanged.
                    if (infoBean.getCode().equals("10000"))
                    {
                        mtv_license_plate.setText(infoBean.getData().getChepaihao());
                        mtv_models.setText(infoBean.getData().getPinpaixinghao());
                        String car_id = infoBean.getData().getId();
                        vehicle_ids = car_id;
                        mtv_models.setVisibility(View.VISIBLE);
                        // Glide shows car_icon or khpl_tp when the logo or portrait URL fails to
                        // load.
                        Glide.with(ServiceInsuranceRepairActivity.this).load(infoBean.getData().getLogo_img_url()).error(R.drawable.car_icon)
                                .into(miv_car_icon);
                        Glide.with(ServiceInsuranceRepairActivity.this).load(infoBean.getData().getY_img_url()).error(R.drawable.khpl_tp)
                                .into(mgiv_head_portrait);
                        mtv_salesman_name.setText(infoBean.getData().getU_name());
                    }
                    if (infoBean.getCode().equals("10002"))
                    {
                        mtv_license_plate.setText("请选择车辆信息");
                        mtv_models.setVisibility(View.GONE);
                        mtv_salesman_name.setText("请添加车辆");
                    }
                } else
                {
                    ToastUtil.showShort("服务器异常,请稍后再试！");
                    mtv_license_plate.setText("请选择车辆信息");
                    mtv_salesman_name.setText("请添加车辆");
                    mtv_models.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the vehicle picker is handled; a cancelled picker leaves
        // the current selection and vehicle_ids unchanged.
        if (requestCode == APP_XZCL && resultCode == RESULT_OK)
        {
            Bundle extras = data.getExtras();
            String car_models = extras.getString("models");
            String license_plate = extras.getString("license_plate");
            String car_id = extras.getString("car_id");
            String car_icon = extras.getString("car_icon");
            extras.getString("car_bxgs");
            String ywy_name = extras.getString("ywy_name");
            String ywy_image = extras.getString("ywy_image");
            // vehicle_ids is replaced even when the returned car_id is null, and a null value then
            // stops the submit case at its first check.
            vehicle_ids = car_id;
            car_icons = car_icon;
            // car_models decides whether the model line, icon and salesperson are refreshed. When
            // it is null, the model line is hidden while the icon and name keep their earlier
            // values, and the plate is still updated below.
            if (car_models != null)
            {
                mtv_models.setVisibility(View.VISIBLE);
                mtv_models.setText(car_models);
                /*显示车辆图标*/
                Glide.with(this).load(car_icons).error(R.drawable.car_icon).into(miv_car_icon);
                if (ywy_image != null)
                {
                    /*显示头像*/
                    Glide.with(this).load(ywy_image).error(R.drawable.khpl_tp).into(mgiv_head_portrait);
                }
                mtv_salesman_name.setText(ywy_name);

            } else
            {
                mtv_models.setVisibility(View.GONE);
            }
            mtv_license_plate.setText(license_plate);
        }
    }
}
