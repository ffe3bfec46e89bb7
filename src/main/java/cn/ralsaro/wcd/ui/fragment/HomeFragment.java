/*
 * Builds and runs the home screen. onCreateView inflates the layout, links tiles and grid items to
 * service screens, and makes the loading calls (notice, comment, default_vehicle, getDate,
 * xianxing). Those calls fill the rolling notices, the review list, the default-vehicle panel and
 * the restriction text from HTTP POST responses parsed with Gson. The same calls run again on
 * pull-to-refresh, and default_vehicle also reruns whenever a broadcast with the vehicle action
 * arrives. default_vehicle stores y_id and y_name, which the share handler in onClick needs for
 * its link and title, so sharing depends on an earlier successful vehicle response. A background
 * thread posts a message to a Handler every second until onDestroyView interrupts it.
 */
package cn.ralsaro.wcd.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.CommonAdapter;
import cn.ralsaro.wcd.adapter.MyListView;
import cn.ralsaro.wcd.adapter.ReservationServiceAdapter;
import cn.ralsaro.wcd.adapter.RollingAdapter;
import cn.ralsaro.wcd.adapter.ViewHolder;
import cn.ralsaro.wcd.bean.CustomerReviewBean;
import cn.ralsaro.wcd.bean.DefaultVehicleBeanS;
import cn.ralsaro.wcd.bean.NoticeBean;
import cn.ralsaro.wcd.bean.XianXing;
import cn.ralsaro.wcd.common.tool.TextUtil;
import cn.ralsaro.wcd.dialog.prompt.CommonDialog;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.impl.ActionBarClickListener;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.ui.BaseFragment;
import cn.ralsaro.wcd.ui.activity.ArcHeaderHousekeeperHomeActivity;
import cn.ralsaro.wcd.ui.activity.AutomotiveConsultingActivity;
import cn.ralsaro.wcd.ui.activity.CustomerLevelReviewActivity;
import cn.ralsaro.wcd.ui.activity.CustomerReviewDetailsActivity;
import cn.ralsaro.wcd.ui.activity.FeedbackActivity;
import cn.ralsaro.wcd.ui.activity.MyVehicleActivity;
import cn.ralsaro.wcd.ui.activity.OpenCityActivity;
import cn.ralsaro.wcd.ui.activity.ServiceExhibitionActivity;
import cn.ralsaro.wcd.ui.activity.ViewPagerActivity;
import cn.ralsaro.wcd.ui.activity.WebableActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.utils.WeChatShareUtil;
import cn.ralsaro.wcd.view.HGridView;
import cn.ralsaro.wcd.view.MultiImageView;
import cn.ralsaro.wcd.view.TranslucentScrollView;
import cn.ralsaro.wcd.view.circlerefresh.CircleRefreshLayout;
import cn.ralsaro.wcd.view.glidedemo.GlideCircleTransform;
import cn.ralsaro.wcd.view.rollinglayout.RollingLayout;
import cn.ralsaro.wcd.view.rollinglayout.RollingLayoutAction;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment implements RollingLayoutAction.OnRollingItemClickListener, RollingLayoutAction.OnRollingChangedListener, View.OnClickListener, ActionBarClickListener, TranslucentScrollView.TranslucentChangedListener {
    RelativeLayout mmRlWechat;
    private TextView hujiao;
    private TextView mxianxiang;
    /**
     * Shown together with mll_default_vehicle when the vehicle response code is 10000 and hidden
     * for any other code; default_vehicle always gives mrl_add_vehicle_hint the opposite state.
     */
    private LinearLayout mll_butler_actions;
    private RelativeLayout mrl_add_vehicle_hint;
    private TranslucentActionBar actionBar;
    private TextView tvNickname;
    private TextView tvAge;
    private MyListView mchezhupinglun;
    private RelativeLayout ll_jichang;
    private RelativeLayout yanche;
    private RelativeLayout chexian;
    private RelativeLayout baoyang;
    private RelativeLayout weixiu;
    private RelativeLayout chedashi;
    private RollingLayout rollingDownUp;
    /**
     * Stays null until the first notice response that carries a data list; notice() uses that null
     * check so the adapter is built and rolling is started only once.
     */
    private RollingAdapter rollingAdapter;
    private View v;
    private LinearLayout mxuanzeyewuyuan;
    private RequestManager glideRequest;
    private ImageView miv_mrywytx;
    private TextView mtv_mryw_name;
    private LinearLayout mll_chezhudongtai;
    private RelativeLayout mll_default_vehicle;
    private TextView time_dynamic;
    /**
     * Replaced by each review response with code 10000 and handed to a new CommonAdapter, so the
     * list view shows only the latest response.
     */
    private List<CustomerReviewBean.DataBean> mCustomerReviewBean;
    private TextView mtv_license_plate;
    private TextView mtv_model_car;
    private CircleRefreshLayout mRefreshLayout;
    private TextView mtv_fenxiang_ta;
    private LinearLayout mll_more_reviews;
    private LinearLayout mll_appraise;

    //公告数据
    private List<NoticeBean.DataBean> mNotice;
    
    // 车主动态页面地址
    final String czdt_url = "http://www.carbutler.example/app.php/App_web/roll_service";
    /**
     * Starts as the owner-feed label; the grid handler for position 6 overwrites it before passing
     * it on, so after that tap the field holds the last page title used.
     */
    String title = "车主动态";
    String urls = "";
    // 评论页码
    int pagecount = 1;
    /**
     * Read from the user preferences once per onCreateView and reused by every request, by
     * pull-to-refresh and by the broadcast receiver; it is not re-read on refresh.
     */
    private String token;
    private String uuid;
    /**
     * Set only by getDate() as year-month-day without zero padding and read by xianxing, so
     * getDate has to run before xianxing each time.
     */
    private String times;
    private TextView service_title;
    /**
     * Obtained once in onCreateView; onClick uses it both to check support for the second share
     * target and to send the share.
     */
    private WeChatShareUtil weChatShareUtil;
    private View inflate;
    /**
     * Holds the dialog from the latest show() call; the cancel button and both share branches of
     * onClick dismiss this instance, not any earlier one.
     */
    private Dialog dialog;
    TextView tv_quxiao;
    
    /**
     * y_id, y_name and y_touxiang are filled only when default_vehicle gets code 10000, and other
     * codes leave the previous values in place. onClick needs y_id to be non-null and to end in a
     * decimal digit.
     */
    private String y_id;
    private String y_name;
    private String y_touxiang;
    // 每秒更新“今日限行”的线程，视图销毁时停止
    private Thread ticker;

    /**
     * Returns a new fragment with no arguments bundle; all setup happens in onCreateView.
     */
    public static HomeFragment instance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化控件
        View v = inflater.inflate(R.layout.fragment_home, null);
        
    
        //从sp获取uuid和token
        uuid = UserInfoSharedPreUtils.getString(mActivity, "uuid", null);
        // If either key is absent the value stays null, and every request URL built from it then
        // contains the literal text null, because Java string concatenation writes null that way.
        token = UserInfoSharedPreUtils.getString(mActivity, "token", null);
        
        //注册默认车辆变化的广播
        IntentFilter filter = new IntentFilter("cn.ralsaro.wcd.ui.myvehicle");
        // Any broadcast with this action makes broadcastReceiver rerun default_vehicle, so the
        // vehicle panel reloads when another screen sends it.
        mActivity.registerReceiver(broadcastReceiver, filter);
        
        weChatShareUtil = WeChatShareUtil.getInstance(mActivity);//微信分享
        
        //初始化自定义头部
        actionBar = v.findViewById(R.id.actionbar);
        //初始化评论根布局
        mll_appraise = (LinearLayout) v.findViewById(R.id.ll_appraise);
        //初始化评论入口布局
        mll_more_reviews = (LinearLayout) v.findViewById(R.id.aaas);
        // Taps on the bar's left and right parts are handled by the two listeners set below, which
        // open the city screen and the feedback screen.
        actionBar.setData("安途英式管家", 0, "北京", R.drawable.feedback_icon, null, null);
        actionBar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                readyGo(OpenCityActivity.class);
            }
        });
        actionBar.setOnRightClickListener(new TranslucentActionBar.OnRightClickListener() {
            @Override
            public void onClick() {
                readyGo(FeedbackActivity.class);
            }
        });
        actionBar.setTitleBarBackground(getResources().getColor(R.color.white));
        actionBar.setTitleLeftBarBackground(getResources().getColor(R.color.white));
        actionBar.setBarBackground(getResources().getColor(R.color.unified_background));
        time_dynamic = v.findViewById(R.id.tv_data_dynamic);
        //找到选中业务员的父类布局
        mxuanzeyewuyuan = v.findViewById(R.id.xuanzeyewuyuan);
        hujiao = v.findViewById(R.id.hujiao);
        //呼叫管家和分享给朋友
        mll_butler_actions = v.findViewById(R.id.ll_xixihaha);
        //没有默认车辆时的提示
        mrl_add_vehicle_hint = v.findViewById(R.id.dajiahao);
        //选择当日限行公告
        mxianxiang = v.findViewById(R.id.xianxiang);
        //车主评论listview
        mchezhupinglun = v.findViewById(R.id.chezhupinglun);
        //机场停车布局
        ll_jichang = v.findViewById(R.id.ll_jichang);
        //验车布局
        yanche = v.findViewById(R.id.yanche);
        //车险布局
        chexian = v.findViewById(R.id.guanjia);
        //保养布局
        baoyang = v.findViewById(R.id.bangyang);
        //维修布局
        weixiu = v.findViewById(R.id.weixiu);
        //车大师布局
        chedashi = v.findViewById(R.id.chedashi);
        //下拉刷新
        mRefreshLayout = (CircleRefreshLayout) v.findViewById(R.id.refresh_layout);
        //机场停车
        ll_jichang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ServiceExhibitionActivity.class);
                // Each fixed tile opens the same service screen with a hard-coded service_id and
                // title: airport parking 4, inspection 3, insurance 1, maintenance 2 and repair 0.
                // The car-master tile opens the consulting screen with no extras instead.
                intent.putExtra("service_id", "4");
                intent.putExtra("mservice_title", "机场停车");
                startActivity(intent);
            }
        });
        //验车
        yanche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ServiceExhibitionActivity.class);
                intent.putExtra("service_id", "3");
                intent.putExtra("mservice_title", "验车");
                startActivity(intent);
               
            }
        });
        //车险
        chexian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ServiceExhibitionActivity.class);
                intent.putExtra("service_id", "1");
                intent.putExtra("mservice_title", "车险");
                startActivity(intent);
               
            }
        });
        //保养
        baoyang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ServiceExhibitionActivity.class);
                intent.putExtra("service_id", "2");
                intent.putExtra("mservice_title", "保养");
                startActivity(intent);
            }
        });
        //维修
        weixiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ServiceExhibitionActivity.class);
                intent.putExtra("service_id", "0");
                intent.putExtra("mservice_title", "维修");
                startActivity(intent);
            }
        });
        //车大师
        chedashi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, AutomotiveConsultingActivity.class);
              
                startActivity(intent);
            }
        });
        HGridView shareGrid = (HGridView) v.findViewById(R.id.share_grid);
        // ReservationServiceAdapter supplies the grid tiles; every tile view needs a
        // tv_service_title child, because the click handler reads the tapped tile's text from it.
        shareGrid.setAdapter(new ReservationServiceAdapter(mActivity));
        //gridview条目点击事件
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                //初始化选项文字
                service_title = v.findViewById(R.id.tv_service_title);
                //位置
                String gridViewPosition = String.valueOf(position);
                
                //文字
                String mservice_title = service_title.getText().toString();

                // The position is compared as a string, so position 5 becomes "5". Positions 5 and
                // 6 are special cases, and every other position is passed through as the
                // service_id. For example, tapping position 2 sends service_id "2" with that
                // tile's displayed title.
                if (gridViewPosition.equals("5")) {
                    readyGo(AutomotiveConsultingActivity.class);

                } else if (gridViewPosition.equals("6")) {
                    //判断用户是否登陆,如果没有登陆跳转到登陆界面,登陆才能进入瑞兹达检测界面
                    boolean loggedOut = openLoginIfLoggedOut();
                    // openLoginIfLoggedOut belongs to the base class; when it returns true this
                    // handler stops here without opening the check page.
                    if (loggedOut) return;
                    
                    //2.把数据给传递过去
                    Intent intent = new Intent(mActivity, WebableActivity.class);
                    
                    // Overwrites the shared title field, whose new value is the one put into the
                    // intent below.
                    title = "瑞兹体检";
                    intent.putExtra("intent_url", "http://www.carbutler.example/admin.php/Wx_gz_web/medical_examination_view");
                    
                    intent.putExtra("title", title);
                    
                    startActivity(intent);
                } else {
                    // The title comes from the tapped tile's own text, so it matches whatever the
                    // adapter displayed at that position.
                    Intent intent = new Intent(mActivity, ServiceExhibitionActivity.class);
                    intent.putExtra("service_id", gridViewPosition);
                    intent.putExtra("mservice_title", mservice_title);
                    startActivity(intent);
                }
            }
        });
        //初始化滚动Textview
        rollingDownUp = v.findViewById(R.id.rollingdownUp);
        rollingDownUp.addOnRollingChangedListener(this);
        // Any notice tap opens the same owner-feed web page; the position is ignored, so which
        // notice was tapped does not change the target.
        rollingDownUp.setOnRollingItemClickListener(new RollingLayoutAction.OnRollingItemClickListener() {
            @Override
            public void onRollingItemClick(View view, ViewGroup vg, int position) {
                
                //2.把数据给传递过去
                Intent intent = new Intent(mActivity, WebableActivity.class);
                
                // Same target and title as a tap on the owner-feed block below.
                intent.putExtra("intent_url", czdt_url);
                
                intent.putExtra("title", "车主动态");
                startActivity(intent);
             
               
            }
        });
        //初始化Gilde
        glideRequest = Glide.with(this);
        //初始化每日业务员头像
        miv_mrywytx = v.findViewById(R.id.iv_mrywytx);
        //初始化每日业务员头像下面的名字
        mtv_mryw_name = v.findViewById(R.id.tv_mryw_name);
        //初始化车主动态
        mll_chezhudongtai = v.findViewById(R.id.ll_chezhudongtai);
        //初始化默认车辆
        mll_default_vehicle = v.findViewById(R.id.ll_default_vehicle);
        //车主动态点击事件
        mll_chezhudongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //2.把数据给传递过去
                Intent intent = new Intent(mActivity, WebableActivity.class);
                
                intent.putExtra("intent_url", czdt_url);
                
                intent.putExtra("title", "车主动态");
                startActivity(intent);
            }
        });
        //定义一个线程
        ticker = new Thread(){
            // Sends message 1 every 1000 ms and leaves its loop only through the
            // InterruptedException that onDestroyView's interrupt causes.
            @Override
            public void run() {
                super.run();
                //循环到视图销毁时被中断
                while (true){
                    // The view is not touched on this background thread; the Handler's
                    // handleMessage sets the text on the Handler's own thread.
                    handler.sendEmptyMessage(1);
                    try {
                        // If the interrupt arrives while sendEmptyMessage is running, the
                        // interrupt flag stays set, so this sleep throws at once and the loop
                        // still ends.
                        sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        ticker.start();
        //刷新请求网络
        mRefreshLayout.setOnRefreshListener(new CircleRefreshLayout.OnCircleRefreshListener() {
            @Override
            public void completeRefresh() {
            }
        
            @Override
            public void refreshing() {
                
                // Reruns every loading call with the uuid and token read at view creation. getDate
                // comes before xianxing so that times holds the current day before it is sent.
                notice();
                comment(uuid,token);
                getDate();
                xianxing(times);
               
                default_vehicle(uuid,token);
                // The spinner stops after a fixed 2000 ms whether or not the five requests have
                // answered. The no-argument Handler posts to the thread that runs refreshing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.finishRefreshing();
                    }
                }, 2000);
                
            }
            
            
        });
        //分享给朋友
        mtv_fenxiang_ta = v.findViewById(R.id.tv_fenxiang_ta);
        mtv_fenxiang_ta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               show();
            }
        });
       
        //车牌号
        mtv_license_plate = v.findViewById(R.id.tv_license_plate);
        //车型号
        mtv_model_car = v.findViewById(R.id.tv_model_car);
        //首页动态刷新接口请求
        notice();
        comment(uuid,token);
        default_vehicle(uuid,token);
        // getDate must come before xianxing because xianxing(times) reads the field that getDate
        // sets; if times were still null the query would carry the text null.
        getDate();
        xianxing(times);
       
        return v;
    }
    //底部分享弹出窗口
    public void show() {
       // Builds a new bottom dialog on every call and stores it in dialog, replacing the reference
       // from any earlier call. Both share entries send their clicks to this fragment's onClick,
       // where the view id chooses the target.
       dialog = new Dialog(mActivity, R.style.Dialog_NoTitle);
        //加载xml文件
       inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_bottom_share, null);
        //微信朋友
        mmRlWechat = (RelativeLayout) inflate.findViewById(R.id.mRlWechat);
        //微信朋友圈
        mRlWeixinCircle = (RelativeLayout) inflate.findViewById(R.id.mRlWeixinCircle);
        //取消
        tv_quxiao = (TextView) inflate.findViewById(R.id.tv_quxiao);
        //取消按钮的点击事件
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //微信好友布局的点击事件
        mmRlWechat.setOnClickListener(this);
        //微信朋友圈布局的点击事件
        mRlWeixinCircle.setOnClickListener(this);

        //设置布局生效
        dialog.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //去掉窗体内边距
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //设置dialog出现的位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        //设置窗体的y轴偏移量
        attributes.y = 0;
        // BOTTOM gravity, zero decor padding and a y offset of 0 together place the sheet flush
        // with the bottom edge, without any inset from the window's decor view.
        dialogWindow.setAttributes(attributes);
        //让Dialog显示
        dialog.show();
    }
    // 将特殊符号处理
    public static String encodeUrl(String url) {
        // Uri.encode percent-encodes everything except letters, digits, its own unreserved marks
        // and the characters in the allow string. Separators such as : / ? & = and existing %
        // escapes therefore pass through unchanged, while a space becomes %20.
        String encodeUrl = Uri.encode(url, "-![.:/,%?&=]");
        return encodeUrl;
    }
 
    //分享到微信和朋友
    RelativeLayout mRlWeixinCircle;

    @Override
    public void onClick(View v) {
        // act 等于 md5(y_id + 盐值) 按 y_id 最后一位截取后再做一次 md5
        String miwen = BaseActivity.md5(y_id + "YOUR_SHARE_SALT");
        // act is built in two steps: md5 of y_id plus a fixed salt, then the first N characters of
        // that digest are dropped, where N is y_id's last digit, and the rest is hashed again. For
        // example, y_id "137" ends in 7, so characters 0 to 6 are cut before the second md5.
        // substring and parseInt throw if y_id is null or ends in a non-digit.
        String last = y_id.substring(y_id.length() - 1, y_id.length());
        int lastInt = Integer.parseInt(last);
        String sub = miwen.substring(lastInt);
        String act = BaseActivity.md5(sub);
        // y_id 等于接口返回的id
        String commentUrl = "https://www.carbutler.example/app.php/I_che_app_share/personal_comment?y_id=" + y_id + "&act=" + act + "&type=1&c_id="+uuid;

        // The comment link carries y_id, act, type=1 and the uuid read in onCreateView as c_id.
        // shareUrl stays null only if encoding throws, which should not happen because the Java
        // platform always supports UTF-8.
        String shareUrl = null;
        try {
            // commentUrl is percent-encoded as UTF-8 and placed in the redirect_uri parameter of
            // the WeChat OAuth authorize link with snsapi_base scope, so a reader who opens the
            // share passes through that authorization before reaching the comment page.
            shareUrl = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=" + URLEncoder.encode(commentUrl, "UTF-8") + "&response_type=code&scope=snsapi_base#wechat_redirect";
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        // ok starts true, so a click on any other id shows no toast, and neither does the moments
        // branch when it returns early; the toast appears only when shareUrl returns false.
        boolean ok = true;
        switch(v.getId()) {
            case R.id.mRlWechat:
                // 调起微信界面、
                String shareTitle = "车险管家：" + y_name;
                Bitmap iconBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.wcd_round_icon);
                // The two share branches differ in the last shareUrl argument (0 here, 1 below)
                // and in the title, which has a full-width colon after the prefix here and none in
                // the other branch. Before a successful vehicle response y_name is null, and
                // concatenation then writes null into the title.
                ok = weChatShareUtil.shareUrl(shareUrl, shareTitle, iconBmp, "安途英式管家,为你提供优质服务，快来一起看看吧！", 0);
                dialog.dismiss();
                break;
            case R.id.mRlWeixinCircle:
                // isSupportWX is checked only for this target; on false the dialog closes and the
                // method returns before the ok check, so only the support toast shows.
                if (!weChatShareUtil.isSupportWX()) {
                    ToastUtil.showLong("手机上微信版本不支持分享到朋友圈");
                    dialog.dismiss();
                    return;
                }
                String shareTitles = "车险管家" + y_name;
                Bitmap iconBmps = BitmapFactory.decodeResource(getResources(), R.mipmap.wcd_round_icon);
                ok = weChatShareUtil.shareUrl(shareUrl, shareTitles, iconBmps, "安途英式管家,为你提供优质服务，快来一起看看吧！", 1);
                dialog.dismiss();
                break;
            
            default:
                break;
        }
        // Reached only when one of the shareUrl calls returned false; the dialog is dismissed here
        // as well.
        if(!ok) {
            ToastUtil.showLong("没有检测到微信");
            dialog.dismiss();
        }
        
    }
    //从网络获取bitmap
    public Bitmap getBitmap(String path)  {
        Bitmap bitmap = null;
        try {
            URL url = new URL(path);
            URLConnection conn = url.openConnection();
            int length = ((HttpURLConnection)conn).getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is,length);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
           
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;

    }
    public final static int IMAGE_SIZE = 32 * 1024; //bitmap大小限制

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte buf[] = new byte[1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);
        }
    }
    
    /**
     * 请求首页默认车辆接口
     */
    private void default_vehicle(String uuid,String token) {
        // uuid and token travel in the query string of a POST request; either one being null puts
        // the text null into the URL.
        final String url = "https://www.carbutler.example/app.php/I_che_app_business/home_default_vehicle?uuid=" + uuid + "&token=" + token + "";
        
        //使用封装的httputils
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String mResponseInfo = responseInfo.result;
                    //使用GSON解析二级json
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    final DefaultVehicleBeanS mDefaultVehicleBeanS = gson.fromJson(mResponseInfo, DefaultVehicleBeanS.class);
                    // Code 10000 means a default vehicle exists. The hint is hidden, the actions
                    // and vehicle panels are shown, and the salesperson id, name and avatar URL
                    // are stored for sharing. Every other code goes to the else branch.
                    if (mDefaultVehicleBeanS.getCode().equals("10000")) {
                        mrl_add_vehicle_hint.setVisibility(View.GONE);
                        mll_butler_actions.setVisibility(View.VISIBLE);
                        mll_default_vehicle.setVisibility(View.VISIBLE);
                        y_id = mDefaultVehicleBeanS.getData().getY_id();
                        y_name = mDefaultVehicleBeanS.getData().getUSER_NAME();
                        y_touxiang = mDefaultVehicleBeanS.getData().getUSER_IMG_URL();
                        //车牌号
                        mtv_license_plate.setText(mDefaultVehicleBeanS.getData().getChepaihao());
                        //车型号
                        mtv_model_car.setText(mDefaultVehicleBeanS.getData().getPinpai());
                        //每日业务员头像
                        Glide.with(mActivity)
                             .load(mDefaultVehicleBeanS.getData().getUSER_IMG_URL())
                             .error(R.drawable.khpl_tp)
                             .into(miv_mrywytx);
                        //业务员名字
                        mtv_mryw_name.setText(mDefaultVehicleBeanS.getData().getUSER_NAME());
                        //呼叫图标点击事件
                        hujiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The call button gets a listener only after a 10000 response, so
                                // before that a tap does nothing. The dialog shows the stored
                                // number and only the confirm button dials it. The anonymous
                                // listener holds this response, and a later 10000 response
                                // replaces it with new data.
                                new CommonDialog(mActivity).builder().setTitle("提示")
                                                            .setContentMsg(mDefaultVehicleBeanS.getData().getMOBIL_NO())
                                                            .setNegativeBtn("取消", new CommonDialog.OnNegativeListener() {
                                                                @Override
                                                                public void onNegative(View v) {
                                                                }
                                                            })
                                                            .setPositiveBtn("确认", new CommonDialog.OnPositiveListener() {
                                                                
                                                                @Override
                                                                public void onPositive(View v) {
                                                                    //业务员电话
                                                                    call(mDefaultVehicleBeanS.getData().getMOBIL_NO());
                                                                    
                                                                }
                                                            })
                                                            .show();
                            }
                            
                        });
                        // 点击图片事件
                        miv_mrywytx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 业务员id
                                // 业务员头像
                                // 业务员名字
                                Intent intent = new Intent(mActivity, ArcHeaderHousekeeperHomeActivity.class);
                                // The three extras are read from the response this listener holds,
                                // not from the y_ fields, so they always match the avatar that was
                                // loaded with them.
                                String merchandiser_ids = mDefaultVehicleBeanS.getData().getY_id();
                                String merchandiser_head_portraits = mDefaultVehicleBeanS.getData().getUSER_IMG_URL();
                                String merchandiser_names = mDefaultVehicleBeanS.getData().getUSER_NAME();

                                intent.putExtra("merchandiser_id", merchandiser_ids);
                                intent.putExtra("merchandiser_head_portrait", merchandiser_head_portraits);
                                intent.putExtra("merchandiser_name", merchandiser_names);

                                startActivity(intent);
                                
                            }
                        });
                        
                    } else {
                        // Code 10002 and every other non-10000 code do the same work: show the
                        // add-vehicle hint, hide both panels and make the name text open the
                        // vehicle screen. The y_ fields and any listeners from an earlier 10000
                        // response are not cleared.
                        if (mDefaultVehicleBeanS.getCode().equals("10002")) {
                            mrl_add_vehicle_hint.setVisibility(View.VISIBLE);
                            mll_butler_actions.setVisibility(View.GONE);
                            mll_default_vehicle.setVisibility(View.GONE);
                            // An empty path is loaded with khpl_tp as the error image, so the
                            // avatar slot does not keep the previous salesperson's picture.
                            Glide.with(mActivity)
                                 .load("")
                                 .error(R.drawable.khpl_tp)
                                 .into(miv_mrywytx);
                            mtv_mryw_name.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    readyGo(MyVehicleActivity.class);
                                }
                            });
                        } else {
                            mrl_add_vehicle_hint.setVisibility(View.VISIBLE);
                            mll_butler_actions.setVisibility(View.GONE);
                            mll_default_vehicle.setVisibility(View.GONE);
                            Glide.with(mActivity)
                                 .load("")
                                 .error(R.drawable.khpl_tp)
                                 .into(miv_mrywytx);
                            mtv_mryw_name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    readyGo(MyVehicleActivity.class);
                                }
                            });
                        }
                        
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
            
            
        });
    }
    
    //业务员电话
    private void call(String phone) {
        // Without CALL_PHONE the method only asks for it with request code 1 and returns; nothing
        // here places the call after a grant. With the permission already granted, ACTION_CALL
        // dials the number directly instead of opening the dialer.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            mActivity.startActivity(intent);
        }
    }
    
    /**
     * 用handler 和Thread实现 循环每隔一秒更新textView
     */
    //创建handler对象
    private Handler handler = new Handler(){
        // The no-argument Handler in the field initializer binds to the Looper of the thread that
        // constructs the fragment, so handleMessage runs on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, and that is the only value the ticker sends; each message
            // writes the same fixed label again.
            if (msg.what == 1) {
                time_dynamic.setText("今日限行");
            }
        }
    };
    
     /**
      * Posts to the notice endpoint with no parameters. The first non-empty response with a
      * non-null data list builds the adapter and starts rolling. Later responses reassign mNotice
      * but call neither setAdapter nor startRolling again. A null list leaves the rolling view
      * untouched.
      */
     private void notice(){ 
         HttpFactory.httpPOST("http://www.carbutler.example/app.php/I_che_app_customer_repair_list/index", new RequestCallBack<String>() {
             @Override
             public void onSuccess(ResponseInfo<String> responseInfo) {
                 if (responseInfo != null && !TextUtil.isEmpty(responseInfo.result)) {
                     //使用GSON解析二级json
                     Gson gson = new GsonBuilder().serializeNulls().create();
                     NoticeBean  mnoticeBean =  gson.fromJson(responseInfo.result, NoticeBean.class);
                     
                     mNotice =  mnoticeBean.getData();
                     if(mNotice != null ){
                         if (rollingAdapter == null){
                             rollingAdapter = new RollingAdapter(mActivity, mNotice);
                             rollingDownUp.setAdapter(rollingAdapter);
                             rollingDownUp.startRolling();
                         }
                        
                     }
                     
                 }
             }

             @Override
             public void onFailure(HttpException e, String s) {
   
             }
         });
     }

    /**
     * Requests page pagecount of the reviews; nothing in this class changes pagecount from 1. Code
     * 10000 installs a new adapter, any other code hides the more-reviews entry, and a null or
     * empty result changes nothing.
     */
    private void comment(final String uuid,final String token) {
        final String url = "https://www.carbutler.example/app.php/I_che_app_order_evaluation_table_no_public/order_evaluation_list?page="+pagecount+"&uuid=" + uuid + "&token=" + token + "";
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = null;
                
                if (responseInfo != null && !TextUtil.isEmpty(responseInfo.result)) {
                    
                    //解析数据
                    gson = new GsonBuilder().serializeNulls().create();
                    CustomerReviewBean mcustomerreviewbean = gson.fromJson(responseInfo.result,CustomerReviewBean.class);
                    if(mcustomerreviewbean.getCode().equals("10000")){

                        mCustomerReviewBean = mcustomerreviewbean.getData();
                        // A new adapter for each response replaces the old one, so every refresh
                        // binds all rows again from the latest list.
                        mchezhupinglun.setAdapter(new CommonAdapter<CustomerReviewBean.DataBean>(mActivity,mCustomerReviewBean,R.layout.itme_customer_review) {
                            @Override
                            public void convert(ViewHolder holder, final CustomerReviewBean.DataBean item) {
                                //评论详情布局
                                LinearLayout ll_review_details = holder.getView(R.id.ll_review_details);
                                // The whole item goes into the intent as a Serializable extra
                                // under customer_comments, which putSerializable accepts only
                                // because DataBean implements Serializable.
                                ll_review_details.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //主要为了传递一个对象
                                        Intent intent = new Intent(mActivity, CustomerReviewDetailsActivity.class);
                                        Bundle data = new Bundle();
                                        data.putSerializable("customer_comments",item);
                                        intent.putExtras(data);
                                        startActivity(intent);
                                    }
                                });
                                //小编布局
                                LinearLayout ll_small_make_up = holder.getView(R.id.ll_small_make_up);
                                // This value must be non-null for the equals call below. Only the
                                // exact string 1 shows the editor block; any other value hides it.
                                String follow_up_small_make_up = item.getXiaobian_display();
                                //判断是否显示小编布局
                                if (follow_up_small_make_up.equals("1")){
                                
                                    //小编人员头像
                                    ll_small_make_up.setVisibility(View.VISIBLE);
                                
                                    ImageView iv_small_make_up = holder.getView(R.id.iv_small_make_up);
                                    //加载头像
                                    Glide.with(mActivity)
                                         .load(item.getXiaobian_img())
                                         .centerCrop() //剧中切
                                         .placeholder(R.drawable.wcd_xiaobian)
                                         .transform(new GlideCircleTransform(mActivity))
                                         .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                         .into(iv_small_make_up);
                                   
                                    //小编人员头像下面的内容
                                    String follow_up_small_make_up_text = item.getXiaobian_text();
                                    //小编人员头像下面内容2
                                    String follow_up_small_make_up_content = item.getXiaobian_content();
                                    // Joins the text and the content with a full-width colon, so
                                    // text A and content B show as A：B.
                                    TextView tv_small_make_up_value = holder.getView(R.id.tv_small_make_up_value);
                                    //小编头像下面的内容
                                    tv_small_make_up_value.setText(follow_up_small_make_up_text + "：" + follow_up_small_make_up_content);
                                
                                } else {
                                    //隐藏小编人员头像
                                    ll_small_make_up.setVisibility(View.GONE);
                                
                                }
                                //客户信息
                                TextView tv_user_mobile_phone_number = holder.getView(R.id.tv_user_mobile_phone_number);
                                //发布时间
                                TextView tv_published_time = holder.getView(R.id.tv_published_time);
                                //问题描述Text
                                TextView tv_problem = holder.getView(R.id.tv_problem);
                                //业务员头像
                                ImageView iv_ywy_image = holder.getView(R.id.iv_ywy_image);
                                //业务员名字
                                TextView tv_ywy = holder.getView(R.id.tv_ywy);
                                tv_ywy.setText(item.getY_name());
                                //九宫格
                                final MultiImageView miv_tupian = holder.getView(R.id.iv_tupian);

                                //服务类型
                                TextView tv_fulx = holder.getView(R.id.tv_fulx);
                                //金额
                                TextView tv_jine = holder.getView(R.id.tv_jine);
                                //优惠价
                                TextView tv_yhj = holder.getView(R.id.tv_yhj);
                                // Four spaces separate the creator's name from the phone number.
                                tv_user_mobile_phone_number.setText(item.getCreate_name() + "    " + item.getTel());
                                tv_published_time.setText(item.getCreate_time());
                                tv_problem.setText(item.getPingjianeirong());
                                //有评论时显示这个评论布局
                                mll_more_reviews.setVisibility(View.VISIBLE);
                                // The more-reviews entry is made visible from inside convert, so
                                // it appears only after at least one row is bound. A 10000
                                // response with an empty list leaves its visibility unchanged. Its
                                // listener is attached again on every bind.
                                mll_more_reviews.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CustomerLevelReviewActivity.start(mActivity);
                                    }
                                });
                                //加载头像
                                Glide.with(mActivity)
                                     .load(item.getY_img_url())
                                     .centerCrop() //剧中切
                                     .placeholder(R.drawable.my_account_head_icon_nochecked)
                                     .transform(new GlideCircleTransform(mActivity))
                                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                     .into(iv_ywy_image);
                                //业务分类
                                String fulx = item.getOrder_type();
                                // Order types 1 to 5 map to repair, maintenance, insurance,
                                // inspection and airport parking. Any other value leaves tv_fulx
                                // unchanged, and the value must be non-null for equals.
                                if (fulx.equals("1")){
                                    tv_fulx.setText("修车");
                                }
                                if (fulx.equals("2")){
                                    tv_fulx.setText("保养");
                                }
                                if (fulx.equals("3")){
                                    tv_fulx.setText("车险");
                                }
                                if (fulx.equals("4")){
                                    tv_fulx.setText("验车");
                                }if (fulx.equals("5")){
                                    tv_fulx.setText("机场停车");
                                }
                                //金额
                                String jine = item.getJiage();
                                //优惠额
                                String yhje = item.getYouhuijia();
                                // Both prices must be non-null and non-empty for a saving to be
                                // worked out; otherwise fixed zero texts are shown, and the second
                                // of these has no colon.
                                if (jine != null && !jine.equals("") && yhje != null && !yhje.equals("")) {
                                    
                                    // Saving is round(jiage - youhuijia). Math.round returns a
                                    // long that widens to double, so jiage 300 and youhuijia 268.5
                                    // give 31.5, rounded to 32 and shown as (省:32.0). The amount
                                    // spent shows youhuijia as received.
                                    double yhe = Math.round(Double.parseDouble(item.getJiage()) - Double.parseDouble(item.getYouhuijia()));
                                    
                                    tv_jine.setText("花费金额:" + item.getYouhuijia());
                                    tv_yhj.setText("(省:" + yhe + ")");
                                    
                                    
                                } else {
                                    tv_jine.setText("花费金额:0");
                                    tv_yhj.setText("(省0)");
                                    
                                }
                                
                                
                                    // The tag is set to the image list just before the check, so
                                    // the comparison fails only when getImg_url() returns null,
                                    // and setList is then not called.
                                    miv_tupian.setTag(item.getImg_url());
                                    //加载图片使用网络异步请求
                                    if(miv_tupian.getTag()!=null && miv_tupian.getTag().equals(item.getImg_url())){

                                        miv_tupian.setList(item.getImg_url());
                                    }
                                
                                
                                //九宫格的条目点击事件
                                miv_tupian.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // The whole image list and the tapped index go to the
                                        // pager screen; the cast needs the runtime list to be
                                        // Serializable.
                                        Intent intent = new Intent(miv_tupian.getContext(), ViewPagerActivity.class);
                                        intent.putExtra("image_urls", (Serializable) item.getImg_url());
                                        intent.putExtra("image_index", position);
                                        miv_tupian.getContext().startActivity(intent);
                                    }
                                });
                                
                                
                            }
                        });

                    }else {
                        //否则隐藏这个评论布局
                        mll_more_reviews.setVisibility(View.GONE);
                    }

                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

         /**
         * 提供精确的减法运算。
          * @param v1 被减数
          * @param v2 减数
          * @return 两个参数的差
          */
         public static Double sub(Double v1,Double v2){
             // Building each BigDecimal from toString avoids the long binary expansion that new
             // BigDecimal(double) would keep. For example, 0.3 - 0.1 gives exactly 0.2 before the
             // conversion back, while plain double subtraction gives 0.19999999999999998.
             BigDecimal b1 = new BigDecimal(v1.toString());
             BigDecimal b2 = new BigDecimal(v2.toString());
             return b1.subtract(b2).doubleValue();
         }

    /**
     * 获得日期，如“10-3”
     * @return
     */
    public String getDate() {
        // Time is created with the zone id GMT+8, and setToNow fills year, month and monthDay for
        // that zone.
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
       
        int year = t.year;
        // Time.month is 0-based, hence the +1. No part is zero-padded, so month field 9 and
        // monthDay 3 give the return value 10-3, and times ends in -10-3.
        int month = t.month+1;
        int date = t.monthDay;

        times = year+"-"+month+"-"+date;
        String date_time = month + "-" + date ;
        return date_time;
    }
    //选择限行
    private void xianxing(String times) {
        // times is sent as the query value. A 10000 response puts the returned data string into
        // mxianxiang, while other codes and empty results leave the previous text.
        final String url = "http://www.carbutler.example/app.php/I_che_app_conf/xianxing?times=" + times + "";
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && !TextUtil.isEmpty(responseInfo.result)) {
                    //解析
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    XianXing mxianxing = gson.fromJson(responseInfo.result,XianXing.class);

                    if(mxianxing.getCode().equals("10000")){
                        mxianxiang.setText(mxianxing.getData());

                    }
                }
            }
        });
    }

    /**
     * The interrupt here ends the ticker started in onCreateView, either by waking its sleep or by
     * making its next sleep throw.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //停止更新线程
        ticker.interrupt();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁广播
        mActivity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRollingChanged(View view, int position, int state) {

    }

    @Override
    public void onRollingItemClick(View view, ViewGroup viewGroup, int position) {

    }

    @Override
    public void onTranslucentChanged(int alpha) {
        // The title shows only when alpha is above 48, so 49 shows it and 48 or lower hides it.
        if (alpha > 48) {
            actionBar.tvTitle.setVisibility(View.VISIBLE);
        } else {
            actionBar.tvTitle.setVisibility(View.GONE);
        }
    }


    //注册一个广播接收者
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Ignores the intent's contents and reruns default_vehicle with the uuid and token read in
        // onCreateView; the views are updated later in that request's callback.
        @Override
        public void onReceive(Context context, Intent intent) {
            //请求默认车辆的接口
            default_vehicle(uuid,token);
        }
    };
}
