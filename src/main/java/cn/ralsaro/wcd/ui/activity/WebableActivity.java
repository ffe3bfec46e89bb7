/*
 * Shows a web page in a wrapped web view under a translucent action bar, and can offer WeChat
 * sharing of that page from a bottom sheet dialog. initView reads the url, title and id extras,
 * keeps the url and title in pageUrl and pageTitle for later sharing, and wires the bar buttons.
 * show() builds the sheet, and its two share rows route back to this activity's onClick, which
 * builds the share link and title and dismisses the dialog. Lifecycle callbacks are forwarded to
 * the web view wrapper, and the back key walks the web history first.
 */
package cn.ralsaro.wcd.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.utils.WeChatShareUtil;
import cn.ralsaro.wcd.view.WebViewWrapper;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

public class WebableActivity extends BaseActivity {

    private WebViewWrapper mWebViewWrapper;
    private TranslucentActionBar actionBar;
    boolean result = true;
    /**
     * Starts the page without any extras, so url, title and id all read as null in initView and no
     * share button appears.
     */
    public static void startActivity(Context ctx){
        Intent it = new Intent(ctx, WebableActivity.class);
        ctx.startActivity(it);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
    }


    public void initView() {
        mWebViewWrapper = (WebViewWrapper) findViewById(R.id.webViewWrapper);
        // Null when the intent has no "intent_url" extra (startActivity above sets none); the web
        // view then loads nothing.
        String url = getIntent().getStringExtra("intent_url");

        String title = getIntent().getStringExtra("title");
        pageTitle=title;
         String id = getIntent().getStringExtra("id");
        actionBar = (TranslucentActionBar)findViewById(R.id.actionbar);
        pageUrl = url;

        //左上返回键退出
        //右上按钮分享
        String right = null;
        // The share button appears only when the id extra is exactly "1"; with null or any other
        // value, right stays null, so setData gets no right-hand text and no right click listener
        // is registered.
        if (id != null && id.equals("1")) {
             //显示右上角分享按钮
            right = "分享";
            actionBar.setOnRightClickListener(new TranslucentActionBar.OnRightClickListener() {
                @Override
                public void onClick() {
                    //展示分享弹框
                    show();
                }
            });
        }
        if (!result){
            ToastUtil.showLong("没有检测到微信");
        }
        actionBar.setData(title, R.drawable.top_btn_back, null, 0, right, null);
        //左上按钮，返回键返回
        actionBar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // Loading happens last, after the bar and its listeners are set up.
        mWebViewWrapper.loadUrl(url);
    }

    public void onResume(){
        super.onResume();
        mWebViewWrapper.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mWebViewWrapper.onPause();
    }


    @Override
    protected void onDestroy() {
        mWebViewWrapper.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event){

        // Back first asks the wrapper to go back; when goBack() returns true the key is consumed
        // and the activity stays open, otherwise the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebViewWrapper.goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    String pageTitle;
    RelativeLayout mmRlWechat;  //微信
    RelativeLayout mRlWeixinCircle;  //朋友圈
    TextView tv_quxiao; //取消按钮
    private Dialog dialog;
     String pageUrl;

    /**
     * 展示弹出的布局
     */
    public void show() {
        // Each call builds a fresh Dialog and replaces the dialog field, so the dismiss calls in
        // the cancel listener and in onClick act on the most recently shown sheet.
        dialog = new Dialog(this, R.style.Dialog_NoTitle);
        //                       获取布局填充器
        LayoutInflater inflater = LayoutInflater.from(this);
        //    通过xml布局文件 初始化一个View
        //    需要通过Dialog.getWindow()中的LayoutParams 来设置弹出的位置
        inflate = inflater.inflate(R.layout.layout_bottom_share, null);
        //        获取 关于布局控件
        mmRlWechat = (RelativeLayout) inflate.findViewById(R.id.mRlWechat);
        mRlWeixinCircle = (RelativeLayout) inflate.findViewById(R.id.mRlWeixinCircle);


        //        获取 取消按钮 并绑定事件
        tv_quxiao = (TextView) inflate.findViewById(R.id.tv_quxiao);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击收回 收回对话框
                dialog.dismiss();
            }
        });
        // Both share rows report to this activity's onClick(View), which tells them apart by view
        // id.
        mmRlWechat.setOnClickListener(this);
        mRlWeixinCircle.setOnClickListener(this);


        //        将 View 放入到 Dialog 中
        dialog.setContentView(inflate);

        //        Window 配置
        Window dialogWindow = dialog.getWindow();
        // Removing the decor padding, pinning to the bottom and setting y to 0 make the sheet sit
        // flush against the bottom edge of the screen.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        dialogWindow.setAttributes(lp);


        //        显示 Dialog
        dialog.show();
    }

    private View inflate;

    @Override
    public void onClick(View view) {
        // The app icon is decoded on each click and passed as the share thumbnail; weChatOk starts
        // true, so a click on rlTitle, which never changes it, cannot trigger the warning at the
        // end.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.wcd_round_icon);
        boolean weChatOk = true;
        String shareLink;

        switch (view.getId()) {
            case R.id.rlTitle:
                finish();
                break;
            case R.id.mRlWechat:

                //微信分享
                String chatTitle = "车辆部位：" + pageTitle;
                shareLink = pageUrl + "_share";
                weChatOk = WeChatShareUtil.weChatShareUtil.shareUrl(shareLink, chatTitle,
                        bitmap, "贴心管家,为您解决汽车问题，快来一起看看吧！", 0);
                //分享后 弹出框自动收回
                dialog.dismiss();

                break;
            case R.id.mRlWeixinCircle:

                //朋友圈分享
                //判断 微信版本是否支持分享到朋友圈
                weChatOk = WeChatShareUtil.weChatShareUtil.isSupportWX();
                if (weChatOk) {
                    //支持微信

                    String momentsTitle = "车辆部位" + pageTitle;

                    shareLink = pageUrl + "_share";
                    weChatOk = WeChatShareUtil.weChatShareUtil.shareUrl(shareLink, momentsTitle, bitmap,
                            "贴心管家,为您解决汽车问题，快来一起看看吧！", 1);
                    //分享后 弹出框自动收回
                    dialog.dismiss();

                } else {
                    //不支持微信
                    ToastUtil.showLong("手机上微信版本不支持分享到朋友圈");
                    // 退出
                    dialog.dismiss();
                    // Reset to true because this branch already showed its own toast and closed
                    // the dialog; leaving it false would also show the no-WeChat toast below.
                    weChatOk = true;

                }

                break;
        }
        //        没有微信分享的时候 提醒
        if (!weChatOk) {
            ToastUtil.showLong("没有检测到微信");
            dialog.dismiss();
        }
    }
}
