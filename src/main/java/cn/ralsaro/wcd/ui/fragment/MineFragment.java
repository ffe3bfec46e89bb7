/*
 * Builds the personal-centre screen. onCreateView reads the stored token, uuid and phone, looks up
 * the views and wires their listeners, then sends two POST requests whose callbacks fill in the
 * name, the avatar and the default-vehicle line. Taps on the menu rows go through onClick, which
 * checks login state first for several rows and otherwise starts another activity; the order rows
 * pass a status id string to MyOrderActivity. A broadcast receiver registered in onCreateView and
 * unregistered in onDestroy re-runs the vehicle request, and onActivityResult refreshes the
 * vehicle text or the profile when the activities it started return RESULT_OK. The hotline icon
 * opens a bottom dialog whose grid items place a phone call.
 */
package cn.ralsaro.wcd.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.CustomerServiceHotlineAdapter;
import cn.ralsaro.wcd.bean.CustomerInformationBean;
import cn.ralsaro.wcd.bean.DefaultVehicleBeanS;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.impl.ActionBarClickListener;
import cn.ralsaro.wcd.ui.BaseFragment;
import cn.ralsaro.wcd.ui.activity.AutomotiveConsultingActivity;
import cn.ralsaro.wcd.ui.activity.FeedbackActivity;
import cn.ralsaro.wcd.ui.activity.MyAddressActivity;
import cn.ralsaro.wcd.ui.activity.MyOrderActivity;
import cn.ralsaro.wcd.ui.activity.MyVehicleActivity;
import cn.ralsaro.wcd.ui.activity.PersonalInformationActivity;
import cn.ralsaro.wcd.ui.activity.PhoneLoginActivity;
import cn.ralsaro.wcd.ui.activity.SettingActivity;
import cn.ralsaro.wcd.ui.activity.ShareActivity;
import cn.ralsaro.wcd.ui.activity.WebableActivity;
import cn.ralsaro.wcd.util.SizeUtils;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.view.HGridView;
import cn.ralsaro.wcd.view.TranslucentScrollView;
import cn.ralsaro.wcd.view.glidedemo.GlideCircleTransform;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 个人中心MineFragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,
        ActionBarClickListener,
        TranslucentScrollView.TranslucentChangedListener {

    private TextView mtv_my_car;//我的车辆
    /**
     * Matched in onActivityResult so that a RESULT_OK from PersonalInformationActivity reloads the
     * profile.
     */
    private static final int REQUEST_PERSONAL_INFO = 1;//编辑个人信息的请求码
    /**
     * Used by the add-vehicle launch from the empty vehicle line; onActivityResult reads the
     * "models" extra only for this code.
     */
    private static final int REQUEST_SELECT_VEHICLE = 2;//选择车辆的请求码
    private TextView mtv_my_address;//我的地址
    private TextView mtv_feedback;//意见反馈
    private TextView mmy_question;//我要提问
    private TextView mtv_after_sales_support;//售后支持
    private TextView mtv_sharing_prizes;//分享赢奖

    private TextView mtv_stay_paid;//待支付的订单

    private TextView mtv_in_service; //服务中的订单

    private TextView mtv_stay_evaluation;//待评价的订单

    private TextView mtv_all_orders;//所有的订单
    /* 获取用户数据 */
    private String uuid;
    /**
     * Shown as the name right after login and used as the fallback whenever the server nickname is
     * null or empty.
     */
    private String phone;
    /**
     * Token and uuid are appended to both request URLs as query parameters; if nothing is stored
     * they are null, and string concatenation writes them as the text "null".
     */
    private String token;

    /**
     * 上拉放大
     */
    private TranslucentScrollView translucentScrollView;
    private View zoomView;
    /**
     * Scroll offsets in dp, converted to px with SizeUtils before being handed to the scroll view,
     * so the action-bar fade runs from 50 dp to 200 dp of scroll (50 + 150).
     */
    private final int DFT_TRANSSTARTY = 50;
    private final int DFT_TRANSENDY = DFT_TRANSSTARTY + 150;
    //登录名显示
    private LinearLayout mlogin_username;

    private TextView mtxt_username; //用户名
    /**
     * 标题
     */
    private TranslucentActionBar actionBar;
    private TextView mtv_xuanzecheliang;
    private ImageView miv_head;//头像
    private ImageView miv_xuanzecheliang;//车牌号的颜色响应色

    /**
     * Takes no arguments, so every piece of state is loaded in onCreateView instead of from a
     * bundle.
     */
    public static MineFragment instance() {
        return new MineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        /**广播*/
        IntentFilter intentFilter = new IntentFilter("cn.ralsaro.wcd.ui.myvehicle");
        // Registered on the host activity rather than on the fragment, so it must be paired with
        // the unregisterReceiver in onDestroy; each broadcast with this action re-runs
        // default_vehicle.
        mActivity.registerReceiver(broadcastReceiver,intentFilter);
        /**从sharedPreferences 中获取  token key值,  uuid 值*/
        token = UserInfoSharedPreUtils.getString(mActivity, "token", null);
        uuid = UserInfoSharedPreUtils.getString(mActivity, "uuid", null);
        phone = UserInfoSharedPreUtils.getString(mActivity, "phone", null);
        // The stored values must be read before initView, which shows phone as the name, and
        // before the two requests below, which send uuid and token.
        initView(view);
        setListener();
        // Both requests are asynchronous; when they succeed, their callbacks overwrite the name
        // and the vehicle text that initView has already set.
        loadPersonalInformation();
        default_vehicle();
        return view;
    }

    /**
     * Assigns every view field and sets up the action bar and pull-zoom scroll view; setListener
     * calls methods on these fields, so it must run after this method.
     */
    private void initView(View view) {
        /*点击登录注册  lin*/
        mlogin_username = (LinearLayout) view.findViewById(R.id.login_username);
        /* 登录名 */
        mtxt_username = (TextView) view.findViewById(R.id.txt_username);
        /* 意见反馈 */
        mtv_feedback = (TextView) view.findViewById(R.id.tv_feedback);
        /* 我要提问 */
        mmy_question = (TextView) view.findViewById(R.id.my_question);
        /* 售后支持 */
        mtv_after_sales_support = (TextView) view.findViewById(R.id.tv_after_sales_support);
        /*选择车辆*/
        miv_xuanzecheliang = (ImageView) view.findViewById(R.id.iv_xuanzecheliang);
        mtv_xuanzecheliang = (TextView) view.findViewById(R.id.tv_xuanzecheliang);
        /*头像*/
        miv_head = (ImageView) view.findViewById(R.id.tv_full_name);

        /*客服电话*/
        miv_customer_service_hotline = (ImageView) view.findViewById(R.id.iv_customer_service_hotline);
        //如果登录
        if (!isLoggedOut()) {
            // A logged-in user sees the stored phone until loadPersonalInformation can replace it
            // with a nickname.
            mtxt_username.setText(phone);
        } else {
            mtxt_username.setText("点击登录");
        }

        /*个人中心文字的部分 我在拉伸部分定义个人中心的ID */
        actionBar = (TranslucentActionBar) view.findViewById(R.id.actionbar);
        // Sets the title text and a settings icon on the right; a tap on that icon opens
        // SettingActivity through the listener set further down.
        actionBar.setData("个人中心", 0, null, R.drawable.ic_m_setting, null, null);
        actionBar.setTitleBarBackground(getResources().getColor(R.color.white));
        actionBar.setNeedTranslucent();
        //实现上拉放大
        translucentScrollView = (TranslucentScrollView) view.findViewById(R.id.pullzoom_scrollview);
        translucentScrollView.setTranslucentChangedListener(this);
        // The bar colour fades in between the two px offsets, and because this fragment is the
        // listener, each change is passed to onTranslucentChanged.
        translucentScrollView.setTransView(actionBar, getResources().getColor(R.color.unified_background), SizeUtils.dip2px(getContext(), DFT_TRANSSTARTY), SizeUtils.dip2px(getContext(), DFT_TRANSENDY));
        zoomView = view.findViewById(R.id.lay_header);
        // The header layout is the view that gets stretched when the content is pulled past its
        // top.
        translucentScrollView.setPullZoomView(zoomView);
        /**
         * 监听右键点击事件
         */
        actionBar.setOnRightClickListener(new TranslucentActionBar.OnRightClickListener() {
            @Override
            public void onClick() {
                SettingActivity.start(getActivity());
            }
        });

        /*我的车*/
        mtv_my_car = (TextView) view.findViewById(R.id.tv_my_car);
        /*我的地址*/
        mtv_my_address = (TextView) view.findViewById(R.id.tv_my_address);
        /*分享赢奖*/
        mtv_sharing_prizes = (TextView) view.findViewById(R.id.tv_sharing_prizes);
        /*待支付*/
        mtv_stay_paid = (TextView) view.findViewById(R.id.tv_stay_paid);
        /* 服务中*/
        mtv_in_service = (TextView) view.findViewById(R.id.tv_in_service);
        /*待评价*/
        mtv_stay_evaluation = (TextView) view.findViewById(R.id.tv_stay_evaluation);
        /*所有订单*/
        mtv_all_orders = (TextView) view.findViewById(R.id.tv_all_orders);
    }

    /**
     * Most views share this fragment's onClick, which dispatches by view id. The avatar gets its
     * own listener because it uses startActivityForResult so that the profile can be reloaded.
     */
    private void setListener() {
        /*点击变动*/
        mlogin_username.setOnClickListener(this);
        //我的车
        mtv_my_car.setOnClickListener(this);
        //我的地址
        mtv_my_address.setOnClickListener(this);
        //意见反馈
        mtv_feedback.setOnClickListener(this);
        //我要提问
        mmy_question.setOnClickListener(this);

        //售后支持
        mtv_after_sales_support.setOnClickListener(this);

        //头像的点击监听
        miv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果登录
                if (openLoginIfLoggedOut()) {
                    // When the base-class login check returns true, the tap ends here and no
                    // profile page is opened.
                    return;
                }else {
                    Intent intent = new Intent(mActivity, PersonalInformationActivity.class);
                    // Started for a result so that onActivityResult can reload the name and avatar
                    // after an edit.
                    startActivityForResult(intent, REQUEST_PERSONAL_INFO);
                }
            }
        });
        //分享赢奖
        mtv_sharing_prizes.setOnClickListener(this);
        //客户服务热线
        miv_customer_service_hotline.setOnClickListener(this);

        /*
        * 监听全部订单的事件
        */
        //待支付
        mtv_stay_paid.setOnClickListener(this);
        //服务中
        mtv_in_service.setOnClickListener(this);
        //待评价
        mtv_stay_evaluation.setOnClickListener(this);
        //全部订单
        mtv_all_orders.setOnClickListener(this);

    }
    /**
     * 客服热线的Dialog
     */
    private Dialog dialog;
    /**
     * Rebuilt on every show(); the dialog field is shared with call(), which dismisses whichever
     * dialog was shown last.
     */
    private TextView mtv_quxiao;
    private HGridView mhv_customer_service_hotline;
    private View inflate;
    private ImageView miv_customer_service_hotline;

    /**
     * Creates a new dialog on each call, fills the grid from CustomerServiceHotlineAdapter, and
     * maps grid positions 0 to 5 to the six dial strings passed to call().
     */
    public void show() {
        dialog = new Dialog(mActivity, R.style.Dialog_NoTitle);
        inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_customer_service_hotline, null);
        mhv_customer_service_hotline = (HGridView) inflate.findViewById(R.id.hv_customer_service_hotline);
        CustomerServiceHotlineAdapter customerServiceHotlineAdapter = new CustomerServiceHotlineAdapter(mActivity);
        mhv_customer_service_hotline.setAdapter(customerServiceHotlineAdapter);
        mtv_quxiao = (TextView) inflate.findViewById(R.id.tv_quxiao);
        mtv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mhv_customer_service_hotline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each position has its own dial string; a position above 5 matches no branch, so
                // tapping it does nothing.
                if (position == 0) {
                    call("4000000000,1");
                }
                if (position == 1) {
                    call("4000000000,2");
                }
                if (position == 2) {
                    call("4000000000,3");
                }
                if (position == 3) {
                    call("4000000000,4");
                }
                if (position == 4) {
                    call("4000000000,5");
                }
                if (position == 5) {
                    call("4000000000,6");
                }
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Removing the decor padding, then using BOTTOM gravity with y set to 0, pins the dialog
        // flush against the bottom edge of the window.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 拨打电话
     *
     * @param number 拨打的电话号码
     */
    private void call(final String number) {
        /**客服热线拨打电话*/
        dialog.dismiss();//dismiss掉dialog
        /* 下面就开始拨打电话了*/
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Without CALL_PHONE this only requests the permission, with request code 1; this
            // method does not retry, so no call is placed on this tap.
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);//没有权限，申请权限。
        } else {
            // ACTION_CALL dials straight away instead of opening the dialer, which is why the
            // permission check above is required.
            Intent intent = new Intent(Intent.ACTION_CALL);//直接拨打电话
            intent.setData(Uri.parse("tel:" + number));//设置手机号
            mActivity.startActivity(intent);//startActivity里面传入intent，执行动作
        }
    }

    /**
     * fragment的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Declared once and assigned inside the cases; only the web-page case and the order cases
        // use it.
        Intent intent;
        switch (v.getId()) {

            case R.id.iv_customer_service_hotline:
                //客服热线
                show();
                break;
            case R.id.login_username:
                //isLoggedOut() 为真时跳转到登录界面
                if (isLoggedOut()) {
                    PhoneLoginActivity.start(getActivity());
                }
                break;

            case R.id.tv_my_car:
                //如果登录 我的车辆 / 车辆管理
                if (openLoginIfLoggedOut()) {
                    // Returning here has the same effect as break, because nothing follows the
                    // switch.
                    return;
                }
                MyVehicleActivity.start(getActivity());
                break;
            case R.id.tv_my_address:
                //如果登录 我的地址
                if (openLoginIfLoggedOut()) {
                    return;
                }
                MyAddressActivity.start(getActivity());
                break;
            case R.id.tv_sharing_prizes:
                //如果登录 分享赢奖
                if (openLoginIfLoggedOut()) {
                    return;
                }
                ShareActivity.start(getActivity());

                break;
            case R.id.tv_feedback:
                //如果登录 意见反馈
                if (openLoginIfLoggedOut()) {
                    return;
                }
                readyGo(FeedbackActivity.class);
                break;
            case R.id.my_question:
                //如果登录  我要提问
                if (openLoginIfLoggedOut()) {
                    return;
                }
                readyGo(AutomotiveConsultingActivity.class);
                break;
            case R.id.tv_after_sales_support:
                //售后支持
                intent = new Intent(mActivity, WebableActivity.class);
                // The page address and the bar title are passed under the keys "intent_url" and
                // "title".
                intent.putExtra("intent_url", "http://www.app.example/app.php/User_agreement/answers");
                intent.putExtra("title", "售后支持");
                startActivity(intent);//启动一个网页视图页面
                break;
            case R.id.tv_stay_paid:
                //待支付
                intent = new Intent(mActivity, MyOrderActivity.class);
                // Each order row stores its status in the shared id field and sends it under the
                // "title" key: "1" pending payment, "2" in service, "3" pending review, "4" all.
                // These rows open without a login check.
                id = "1";
                intent.putExtra("title", id);
                startActivity(intent);
                break;
            case R.id.tv_stay_evaluation:
                //待评价
                intent = new Intent(mActivity, MyOrderActivity.class);
                id = "3";
                intent.putExtra("title", id);
                startActivity(intent);
                break;
            case R.id.tv_in_service:
                //服务中
                intent = new Intent(mActivity, MyOrderActivity.class);
                id = "2";
                intent.putExtra("title", id);
                startActivity(intent);
                break;
            case R.id.tv_all_orders:
                //全部订单
                intent = new Intent(mActivity, MyOrderActivity.class);
                id = "4";
                intent.putExtra("title", id);
                startActivity(intent);
                break;
        }
    }

    /**
     * 标题随滚动显示或隐藏
     *
     * @param alpha
     */
    @Override
    public void onTranslucentChanged(int alpha) {
        // The title is shown only once the reported alpha goes above 48, so it appears partway
        // through the 50 to 200 dp fade rather than at its start.
        actionBar.tvTitle.setVisibility(alpha > 48 ? View.VISIBLE : View.GONE);
    }

    /**
     * 在二级页面获取车牌信息
     */
    String id;

    /**
     * Requests the default vehicle and branches on the response code. "10000" shows the plate and
     * model year joined by two spaces and hides the icon. "10002" shows an add-your-car prompt
     * that can be tapped. Any other code shows the same prompt with no new click handler.
     */
    private void default_vehicle() {
        /*地址*/
        String url = "https://www.app.example/app.php/I_che_app_business/home_default_vehicle";
        HttpFactory.httpPOST(url + "?uuid=" + uuid + "&token=" + token, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    //车辆的详细信息
                    DefaultVehicleBeanS info = new GsonBuilder().serializeNulls().create().fromJson(result, DefaultVehicleBeanS.class);
                    if (info.getCode().equals("10000")) {
                        miv_xuanzecheliang.setVisibility(View.GONE);
                        mtv_xuanzecheliang.setText(info.getData().getChepaihao() + "  " + info.getData().getNiankuan());
                    } else if (info.getCode().equals("10002")) {
                        mtv_xuanzecheliang.setText("请添加您的爱车");
                        miv_xuanzecheliang.setVisibility(View.VISIBLE);
                        mtv_xuanzecheliang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳到添加车辆
                                Intent intent = new Intent(mActivity, MyVehicleActivity.class);
                                // The extra "select_models" set to "1" is sent with this launch,
                                // and the result comes back under REQUEST_SELECT_VEHICLE, where
                                // the chosen "models" text is read.
                                intent.putExtra("select_models", "1");
                                startActivityForResult(intent, REQUEST_SELECT_VEHICLE);
                            }
                        });
                    } else {
                        mtv_xuanzecheliang.setText("请添加您的爱车");
                        miv_xuanzecheliang.setVisibility(View.VISIBLE);

                    }
                }
            }

            // A network failure leaves the vehicle line as it was, with no message to the user.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }




    /**
     * 注册信息显示到信息中心
     */
    private void loadPersonalInformation() {
        /**个人信息的网络请求*/
        String url = "https://www.app.example/app.php/I_che_app_personal_information/personal_information_view";
        // 个人中心界面头像 获取头像数据
        HttpFactory.httpPOST(url + "?uuid=" + uuid + "&token=" + token, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Unlike the vehicle request, a failure here shows a short toast.
                ToastUtil.showShort("加载超时！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    //客户信息
                    CustomerInformationBean bean = new GsonBuilder().serializeNulls().create().fromJson(result, CustomerInformationBean.class);
                    // Only code "10000" updates the screen; any other code keeps the current name
                    // and the avatar placeholder.
                    if (bean.getCode().equals("10000")) {
                        /**头像替换*/
                        Glide.with(mActivity).load(bean.getData().getImg_url())
                                .centerCrop()
                                .placeholder(R.drawable.my_account_head_icon_nochecked)
                                .transform(new GlideCircleTransform(mActivity))
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE) // 只缓存原始图片(全分辨率)
                                .into(miv_head);
                        /**
                         * 修改界面的手机号码或者呢称
                         */
                        if (bean.getData().getNicheng() != null) {
                            // A null nickname and an empty nickname both fall back to the stored
                            // phone; only a non-empty nickname replaces it.
                            if (bean.getData().getNicheng().equals("")) {
                                mtxt_username.setText(phone);
                            } else {
                                mtxt_username.setText(bean.getData().getNicheng());
                            }
                        } else {
                            mtxt_username.setText(phone);
                        }
                    }
                }
            }
        });
    }


    /**
     * 广播接收器
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // The intent's content is not read; any broadcast with the registered action simply
        // re-runs the vehicle request.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 刷新默认车辆
            default_vehicle();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*车量*/
        if (requestCode == REQUEST_SELECT_VEHICLE && resultCode == Activity.RESULT_OK) {
            // When the code is REQUEST_SELECT_VEHICLE and the result is OK, a non-null "models"
            // string replaces the vehicle text and hides the icon, while a null one keeps the old
            // text and shows the icon.
            Bundle extras = data.getExtras();
            String models = extras.getString("models");
            if (models != null) {
                mtv_xuanzecheliang.setText(models);
                miv_xuanzecheliang.setVisibility(View.GONE);
            } else {
                miv_xuanzecheliang.setVisibility(View.VISIBLE);
            }


        }
        /*个人信息修改后刷新*/
        if (requestCode == REQUEST_PERSONAL_INFO&& resultCode == Activity.RESULT_OK) {
            // Re-requests the profile so an edited nickname or avatar appears without recreating
            // the fragment.
            loadPersonalInformation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView on the same activity; after this,
        // broadcasts no longer refresh the vehicle line.
        mActivity.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Empty; the settings icon on the action bar is handled by the OnRightClickListener set in
     * initView.
     */
    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {

    }
}
