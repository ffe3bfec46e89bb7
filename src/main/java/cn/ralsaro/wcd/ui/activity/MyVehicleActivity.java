/*
 * Shows the vehicles returned for the stored uuid and token, and lets the user verify a plate to
 * bind or add a vehicle, set a default vehicle, delete one, or pick one and hand it back to the
 * caller. onCreate reads the credentials, builds the verification dialog and calls myvehicle(),
 * which parses the JSON with Gson and binds each DataBean through a CommonAdapter. The action
 * bar's right button opens that dialog. Its plate field opens show(), whose keyboard dialog passes
 * the typed plate back through a broadcast, and then verify() sends the user to the bind or add
 * screen. Each successful change, and each returned RESULT_OK, calls myvehicle() again to reload
 * the whole list.
 */
package cn.ralsaro.wcd.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.CommonAdapter;
import cn.ralsaro.wcd.adapter.ViewHolder;
import cn.ralsaro.wcd.bean.BindingVehicleBean;
import cn.ralsaro.wcd.bean.MyVehicleBane;
import cn.ralsaro.wcd.bean.SmsBean;
import cn.ralsaro.wcd.dialog.GeneralPurposeDialog;
import cn.ralsaro.wcd.dialog.prompt.CommonDialog;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.TextViewUtils;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.utils.LicenseKeyboardUtil;
import cn.ralsaro.wcd.widget.SmoothCheckBox;
import cn.ralsaro.wcd.widget.TranslucentActionBar;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

public class MyVehicleActivity extends BaseActivity {
    private String chaimaihao;
    private LicenseKeyboardUtil keyboardUtil;
    private TextView inputbox1;
    private TextView inputbox2;
    private TextView inputbox3;
    private TextView inputbox4;
    private TextView inputbox5;
    private TextView inputbox6;
    private TextView inputbox7;
    private Dialog dialog;
    private KeyboardView keyboardView;

    /**
     * Request codes that verify() passes to startActivityForResult. onActivityResult reloads the
     * list when either screen returns RESULT_OK.
     */
    private static final int APP_ADD_VEHICLE = 1;
    private static final int APP_BIND_VEHICLE = 2;
    private TextView mtv_cancel;
    private View inflate;
    private TranslucentActionBar actionBar;
    private String license_plate_number;
    /**
     * Action that the receiver registered in show() listens for. The finished plate text is read
     * from the INPUT_LICENSE_KEY extra.
     */
    public static final String INPUT_LICENSE_COMPLETE = "cn.ralsaro.wcd.input.comp";
    public static final String INPUT_LICENSE_KEY = "LICENSE";
    /**
     * Broadcast by alter_default() with the extra data="1" after a default change succeeds, so
     * other receivers can react to it.
     */
    public static final String ACTION_VEHICLE_CHANGED = "cn.ralsaro.wcd.ui.myvehicle";
    private ListView mlv_common_listview;
    /**
     * Built once in onCreate and reused every time the right action bar button is tapped.
     */
    private  GeneralPurposeDialog mVerifyLicensePlateDialog;
    private TextView mtv_city_license_plate;
    private TextView mverify_license_plate_number;
    private TextView mbt_verify_license_plate_number;
    private LinearLayout mdialog_dismiss;
    /**
     * List from the most recent successful myvehicle() response. It is replaced on every reload
     * and serves as the adapter's data.
     */
    private List<MyVehicleBane.DataBean> mMyVehicleBane;
    private TextView mtv_sure,mtv_sures;
    private String token;
    private String uuid;
    /**
     * Raw select_models extra. It is null when the screen is opened through start(). When it
     * parses to 1, tapping a row returns that vehicle to the caller.
     */
    String select_models_intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_listview);
        // The id array names the three views whose clicks the dialog reports. They are the same
        // three ids that the listener set in initView() switches on.
        mVerifyLicensePlateDialog = new GeneralPurposeDialog(this, R.layout.dialog_verify_license_plate, new int[]{R.id.verify_license_plate_number, R.id.bt_verify_license_plate_number, R.id.dialog_dismiss});
        // Both values default to null if they were never stored. They are concatenated into every
        // request URL below, so they must be read before myvehicle() runs.
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        // Read before the first load so that row binding in myvehicle() can decide whether rows
        // act as a picker.
        select_models_intent = getIntent().getStringExtra("select_models");
        initView();
        setListener();
        // First load of the list. Later reloads follow a bind or add result, a default change and
        // a delete.
        myvehicle();
    }
    /**
     * Opens the screen without the select_models extra, so rows only open details or offer default
     * and delete actions.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyVehicleActivity.class));
    }
    public void initView() {
        actionBar = (TranslucentActionBar) findViewById(R.id.actionbar);
        // Title is "my vehicle information"; the right-side text "add" makes the right click
        // listener below the entry point for adding a vehicle.
        actionBar.setData("我的车辆信息", R.drawable.top_btn_back, null, 0, "添加", null);
        actionBar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Each tap shows the dialog, looks up its three views again and sets the click listener
        // again. The listener always works with the views found on the latest tap.
        actionBar.setOnRightClickListener(new TranslucentActionBar.OnRightClickListener() {
            @Override
            public void onClick() {
                mVerifyLicensePlateDialog.show();
                mverify_license_plate_number = (TextView) mVerifyLicensePlateDialog.findViewById(R.id.verify_license_plate_number);
                mbt_verify_license_plate_number = (Button) mVerifyLicensePlateDialog.findViewById(R.id.bt_verify_license_plate_number);
                mdialog_dismiss = (LinearLayout) mVerifyLicensePlateDialog.findViewById(R.id.dialog_dismiss);
                mVerifyLicensePlateDialog.setOnCenterItemClickListener(new GeneralPurposeDialog.OnCenterItemClickListener() {


                    @Override
                    public void OnCenterItemClick(GeneralPurposeDialog dialog, View view) {
                        switch (view.getId()) {
                            // Tapping the plate field opens the custom plate keyboard from show()
                            // instead of typing into the field directly.
                            case R.id.verify_license_plate_number:
                                show();
                                break;
                            // The field text is trimmed first, so input made only of spaces counts
                            // as empty and only shows a toast asking for the plate.
                            case R.id.bt_verify_license_plate_number://确认按钮，
                                String str = mverify_license_plate_number.getText().toString().trim();
                                if (str.isEmpty()) {
                                    ToastUtil.showShort("请填写车牌号码！");
                                } else {
                                    if (str != null) {
                                        // The plate is kept in license_plate_number, and verify()
                                        // receives the same string directly.
                                        license_plate_number = str;
                                        verify(str);
                                    }

                                }

                                break;
                            case R.id.dialog_dismiss:
                                mVerifyLicensePlateDialog.dismiss();
                                break;
                        }


                    }


                });
            }
        });
        mlv_common_listview = (ListView) findViewById(R.id.lv_common_listview);

    }

    /**
     * Builds a new bottom-anchored dialog on each call, holding seven input boxes driven by
     * LicenseKeyboardUtil. It then waits for the finished plate through a broadcast receiver
     * registered for INPUT_LICENSE_COMPLETE.
     */
    public void show() {
        //初始化软键盘车牌输入框
        dialog = new Dialog(MyVehicleActivity.this, R.style.Dialog_NoTitle);
        inflate = LayoutInflater.from(MyVehicleActivity.this).inflate(R.layout.dialog_enter_license_plate, null);
        mtv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        // Cancelling through tv_cancel triggers the OnCancelListener below, which unregisters the
        // receiver.
        mtv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //inputbox所有输入框
        inputbox1 = (TextView) inflate.findViewById(R.id.et_car_license_inputbox1);
        inputbox2 = (TextView) inflate.findViewById(R.id.et_car_license_inputbox2);
        inputbox3 = (TextView) inflate.findViewById(R.id.et_car_license_inputbox3);
        inputbox4 = (TextView) inflate.findViewById(R.id.et_car_license_inputbox4);
        inputbox5 = (TextView) inflate.findViewById(R.id.et_car_license_inputbox5);
        inputbox6 = (TextView) inflate.findViewById(R.id.et_car_license_inputbox6);
        inputbox7 = (TextView) inflate.findViewById(R.id.et_car_license_inputbox7);
        IntentFilter filter = new IntentFilter(INPUT_LICENSE_COMPLETE);
        //动态注册广播
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String license = intent.getStringExtra(INPUT_LICENSE_KEY);//所有输入框内容。
                if (license != null && license.length() > 0) {//车牌已输入时回填
                    mverify_license_plate_number.setText(license);
                    dialog.dismiss();
                }
                unregisterReceiver(this);//注销动态广播
            }
        };
        // Registered on the activity context, so it must be unregistered either by the receiver
        // itself or by the cancel listener.
        registerReceiver(receiver, filter);
        //取消输入时注销广播
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                unregisterReceiver(receiver);
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();//获得window窗口
        View view2 = dialogWindow.getDecorView();//获得装饰窗口
        // Zero decor padding, bottom gravity and y = 0 keep the keyboard panel flush with the
        // bottom edge of the screen.
        view2.setPadding(0, 0, 0, 0);//设置间距
        dialogWindow.setGravity(Gravity.BOTTOM);//设置dialog位置根据需要变化
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;//弹出高度
        dialogWindow.setAttributes(lp);
        dialog.show();
        // Created after the dialog is shown, with the inflated layout and the seven boxes in
        // order, inputbox1 first.
        keyboardUtil = new LicenseKeyboardUtil(this, inflate, new TextView[]{inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7});
    }

    /**
     * 我的车辆
     */
    private void myvehicle() {
        // POST with uuid and token in the query string. The whole response body is parsed into
        // MyVehicleBane before any row is built.
        HttpFactory.httpPOST("https://api.vehicle-service.example/app.php/I_che_app_car_info/my_car_list?uuid="+uuid+"&token="+token, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null response shows a "try again later" toast, and an empty body shows "query
                // failed". A parsed response whose data is null leaves the current adapter as it
                // is.
                if (responseInfo != null) {
                    if (!TextViewUtils.isEmpty(responseInfo.result)) {
                        String json = responseInfo.result;
                        // serializeNulls only changes how toJson writes fields, so parsing here
                        // behaves like a default Gson.
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        MyVehicleBane myVehicleBane = gson.fromJson(json, MyVehicleBane.class);
                        mMyVehicleBane=myVehicleBane.getData();
                        if (myVehicleBane.getData() != null) {
                            // A new adapter replaces the old one on every reload, so each row's
                            // listeners are rebuilt from the freshly parsed items.
                            mlv_common_listview.setAdapter(new CommonAdapter<MyVehicleBane.DataBean>(MyVehicleActivity.this, mMyVehicleBane, R.layout.item_vehicle) {
                                @Override
                                public void convert(ViewHolder viewHolder, final MyVehicleBane.DataBean item) {
                                    // The details link passes the row's id under the key cat_id.
                                    TextView car_particulars = viewHolder.getView(R.id.tv_car_particulars);
                                    car_particulars.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(MyVehicleActivity.this, VehiclesDetailsActivity.class);
                                            intent.putExtra("cat_id",item.getId());
                                            startActivity(intent);
                                        }
                                    });
                                    ImageView iv_salesman_avatar = viewHolder.getView(R.id.aaaaaa);
                                    // Glide falls back to a local drawable when the image URL
                                    // fails to load; the same applies to the car icon below.
                                    Glide.with(mContext).load(item.getUser_img_url()).error(R.drawable.khpl_tp).into(iv_salesman_avatar);

                                    ((TextView) viewHolder.getView(R.id.iv_car_bianji)).setText(item.getUser_name());
                                    ((TextView) viewHolder.getView(R.id.tv_license_plate)).setText(item.getChepaihao());
                                    ((TextView) viewHolder.getView(R.id.tv_car_models)).setText(item.getPinpaixinghao());
                                    ImageView iv_car_icon = viewHolder.getView(R.id.iv_car_icon);
                                    Glide.with(mContext).load(item.getLogo()).error(R.drawable.item_car).into(iv_car_icon);
                                    // The check box only shows state. Because setClickable(false)
                                    // makes it ignore taps, ll_set_default is the tap target for
                                    // changing the default.
                                    SmoothCheckBox cb_set_default = viewHolder.getView(R.id.cb_set_default);//设为默认状态图标
                                    TextView tv_set_default = viewHolder.getView(R.id.tv_set_default);//设为默认状态
                                    cb_set_default.setClickable(false);
                                    LinearLayout ll_set_default = viewHolder.getView(R.id.ll_set_default);
                                    TextView tv_car_deleting = viewHolder.getView(R.id.tv_car_deleting);//删除车辆操作
                                    // A row whose default_car_status is "1" shows "already set as
                                    // default" with a checked box. Its delete action only opens a
                                    // notice that the default vehicle cannot be deleted, with a
                                    // single confirm button, and this branch attaches no
                                    // set-default listener.
                                    if (item.getDefault_car_status().equals("1")) {
                                        tv_set_default.setTextColor(getResources().getColor(R.color.unified_background));
                                        tv_set_default.setText("已设为默认");
                                        cb_set_default.setChecked(true);
                                        tv_car_deleting.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new CommonDialog(MyVehicleActivity.this).builder().setTitle("提示").setContentMsg("默认车辆无法删除").setNegativeBtn("确认", new CommonDialog.OnNegativeListener() {
                                                    @Override
                                                    public void onNegative(View v) {
                                                    }
                                                }).show();
                                            }
                                        });
                                    } else {
                                        // A non-default row shows "set as default". Tapping that
                                        // area opens a confirmation naming the plate, and delete
                                        // asks before calling delete_vehicle().
                                        tv_set_default.setTextColor(getResources().getColor(R.color.moren));
                                        tv_set_default.setText("设为默认");
                                        cb_set_default.setChecked(false);
                                        ll_set_default.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new SweetAlertDialog(MyVehicleActivity.this, SweetAlertDialog.WARNING_TYPE)
                                                        .setTitleText("提示")
                                                        .setContentText(item.getChepaihao() + "设为默认")
                                                        .setCancelText("取消")
                                                        .setConfirmText("确认")
                                                        .showCancelButton(true)
                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismiss();
                                                            }
                                                        })
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                // The same dialog is passed on so that
                                                                // alter_default() can turn it into a success or
                                                                // error message instead of opening a new one.
                                                                alter_default(sDialog,item.getId());
                                                            }
                                                        })
                                                        .show();
                                            }
                                        });
                                        tv_car_deleting.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new CommonDialog(MyVehicleActivity.this).builder().setTitle("提示").setContentMsg("删除" + item.getChepaihao() + "车辆").setNegativeBtn("取消", new CommonDialog.OnNegativeListener() {
                                                    @Override
                                                    public void onNegative(View v) {
                                                    }
                                                }).setPositiveBtn("删除", new CommonDialog.OnPositiveListener() {
                                                    @Override
                                                    public void onPositive(View v) {
                                                        // Runs only after the positive "delete" button is
                                                        // tapped; the negative button does nothing beyond
                                                        // closing the dialog.
                                                        delete_vehicle(item.getId());
                                                    }
                                                }).show();
                                            }
                                        });
                                    }
                            // Picker mode. A row click is set only when select_models parses to 1.
                            // Any other number leaves the whole row without a click action.
                            LinearLayout rl_my_vehicle = viewHolder.getView(R.id.rl_my_vehicle);
                            if(select_models_intent!=null){
                                if ((Integer.valueOf(select_models_intent))==1){
                                    rl_my_vehicle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String chepaihao = item.getChepaihao();
                                            String pinpaixinghao = item.getPinpaixinghao();
                                            String id = item.getId();
                                            String icon = item.getLogo();
                                            String chengbaogongsi = item.getChengbaogongsi();
                                            String ywy_name=item.getUser_name();
                                            String ywy_Image=item.getUser_img_url();
                                            Intent intent = new Intent();
                                            intent.putExtra("models", pinpaixinghao);
                                            intent.putExtra("license_plate", chepaihao);
                                            intent.putExtra("car_id", id);
                                            intent.putExtra("car_icon", icon);
                                            intent.putExtra("car_bxgs", chengbaogongsi);
                                            intent.putExtra("ywy_name",ywy_name);
                                            intent.putExtra("ywy_image",ywy_Image);
                                            // The caller receives the vehicle's model, plate, id,
                                            // icon, the chengbaogongsi value and the ywy name and
                                            // image under the keys above. This screen then closes.
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    });
                                }
                                }
                        }
                    });
                        }
                    } else {
                        // Reached when the body is empty, even though the request itself
                        // succeeded.
                        ToastUtil.showShort("查询失败！");
                    }
                } else {
                    ToastUtil.showShort("请稍后再试！");
                }
            }

            // A network failure shows nothing and leaves the displayed list unchanged.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
    /**
     * 绑定车牌车辆验证接口
     */
    private void verify(final String str) {
        // Sends the trimmed plate to the server. Code "10000" opens BindingVehicleSucceedActivity
        // with the returned vehicle fields, and "10001" opens AddVehicleActivity with the plate
        // filled in. Both close the verify dialog. Any other code, or a null response, leaves the
        // dialog open with no message.
        HttpFactory.httpPOST("https://api.vehicle-service.example/app.php/I_che_app_vehicle/vehicleVerification?uuid=" + uuid + "&token=" + token+"&chepaihao="+str, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    //请求返回结果
                    String result = responseInfo.result;
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    BindingVehicleBean bindingVehicleBean = gson.fromJson(result, BindingVehicleBean.class);
                    if (bindingVehicleBean.getCode().equals("10000")) {//跳转到车辆绑定成功界面
                        Intent intent = new Intent(MyVehicleActivity.this, BindingVehicleSucceedActivity.class);
                        // Each field of getData() is put under its own name plus s; for example,
                        // getChepaihao() goes under "chepaihaos".
                        String ids = bindingVehicleBean.getData().getId();
                        String chezhus = bindingVehicleBean.getData().getChezhu();
                        String chexings = bindingVehicleBean.getData().getChexing();
                        String chepaihaos = bindingVehicleBean.getData().getChepaihao();
                        String chejiahaos = bindingVehicleBean.getData().getChejiahao();
                        String fadongjihaos = bindingVehicleBean.getData().getFadongjihao();
                        String chezhu_tels = bindingVehicleBean.getData().getChezhu_tel();
                        String c_tels = bindingVehicleBean.getData().getC_tel();
                        intent.putExtra("ids", ids);
                        intent.putExtra("chezhus", chezhus);
                        intent.putExtra("chexings", chexings);
                        intent.putExtra("chepaihaos", chepaihaos);
                        intent.putExtra("chejiahaos", chejiahaos);
                        intent.putExtra("fadongjihaos", fadongjihaos);
                        intent.putExtra("chezhu_tels", chezhu_tels);
                        intent.putExtra("c_tels", c_tels);
                        // Uses APP_BIND_VEHICLE, so a RESULT_OK from the success screen reloads
                        // the list.
                        startActivityForResult(intent,APP_BIND_VEHICLE);
                        mVerifyLicensePlateDialog.dismiss();
                    } else if (bindingVehicleBean.getCode().equals("10001")) {//跳转到添加车辆界面
                        Intent intent = new Intent(MyVehicleActivity.this, AddVehicleActivity.class);
                        intent.putExtra("verify_license_plate_numbers", str);
                        // Uses APP_ADD_VEHICLE; the entered plate is passed under
                        // verify_license_plate_numbers.
                        startActivityForResult(intent,APP_ADD_VEHICLE);
                        mVerifyLicensePlateDialog.dismiss();

                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
    /**
     * Reloads the list only when the bind or add screen reports RESULT_OK. A cancelled return
     * leaves the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_ADD_VEHICLE &&resultCode==RESULT_OK){
            myvehicle();
        }
        if (requestCode == APP_BIND_VEHICLE &&resultCode==RESULT_OK){
            myvehicle();
        }
    }
    public void setListener() {

    }
    /**
     *设为默认接口
     */
    private void alter_default(final SweetAlertDialog sDialog, String id) {
        // Marks car id as the default. Code "10000" turns the confirmation dialog into a success
        // message, reloads the list and broadcasts ACTION_VEHICLE_CHANGED. Any other code turns
        // the dialog into an error message, and a null response only shows a server-error toast.
        HttpFactory.httpPOST("https://api.vehicle-service.example/app.php/I_che_app_car_info/my_car_alert_default?uuid=" + uuid + "&token=" + token+"&cid="+id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    //请求返回结果
                    String result = responseInfo.result;
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    SmsBean smsBean = gson.fromJson(result, SmsBean.class);
                    if (smsBean.getCode().equals("10000")) {
                        // Clearing the confirm listener means a second tap on confirm no longer
                        // calls alter_default() again. Hiding the cancel button leaves a single
                        // confirm button.
                        sDialog.setTitleText("提示!")
                                .setContentText("设置成功")
                                .setConfirmText("确认")
                                .showCancelButton(false)
                                .setCancelClickListener(null)
                                .setConfirmClickListener(null)
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        // The reload moves the checked state to the new default row and makes the
                        // previous default row deletable.
                        myvehicle();//刷新数据列表
                        Intent intent = new Intent(ACTION_VEHICLE_CHANGED);
                        intent.putExtra("data", "1");
                        MyVehicleActivity.this.sendBroadcast(intent);//发送车辆变更广播

                    } else {//设置失败
                        sDialog.setTitleText("提示!")
                                .setContentText("设置失败")
                                .setConfirmText("确认")
                                .showCancelButton(false)
                                .setCancelClickListener(null)
                                .setConfirmClickListener(null)
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                } else {
                    //请求失败
                    ToastUtil.showShort("服务器异常，请稍后再试！");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
    /**
     * 删除
     */
    private void delete_vehicle(String id) {
        // Deletes car id. Code "10000" shows a toast and reloads the list. Any other code shows
        // the message from getSuccess(), and a null response shows a server-error toast.
        HttpFactory.httpPOST("https://api.vehicle-service.example/app.php/I_che_app_car_info/my_car_del?uuid=" + uuid + "&token=" + token+"&cid="+id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    //请求返回结果
                    String result = responseInfo.result;
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    SmsBean smsBean = gson.fromJson(result, SmsBean.class);
                    if (smsBean.getCode().equals("10000")) {
                        ToastUtil.showShort("删除成功！");
                        myvehicle();
                    } else {
                        ToastUtil.showShort(smsBean.getSuccess());
                    }
                } else {
                    //请求失败
                    ToastUtil.showShort("服务器异常，请稍后再试！");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

}
