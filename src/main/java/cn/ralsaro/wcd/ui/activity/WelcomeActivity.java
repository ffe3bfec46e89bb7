/*
 * Splash screen that picks the next screen and reports device details to the backend. onCreate
 * opens the guide at once when the guide state is false, or the main screen after a two-second
 * delay, then still sets its layout and, unless isLoggedOut() returns true, posts the stored
 * token, uuid and phone with device and version text. The reply body is parsed into a CommonBean
 * and its code is compared with "10000".
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.ui.MainActivity;
import cn.ralsaro.wcd.util.PackageUtils;
import cn.ralsaro.wcd.util.SystemUtil;
import cn.ralsaro.wcd.util.sharedpreference.SettingSharedPreUtils;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WelcomeActivity";
    RelativeLayout bottomImg;
    ImageView ivWelcome;
    ImageView iconWelcomeIv;

    /**
     * Read from user-info preferences in onCreate with null as the default, so each is null when
     * never saved, and each is sent as-is in the upload.
     */
    private String token;
    private String uuid;
    private String phone;

    public static void start(Context ctx) {
        Intent it = new Intent(ctx, WelcomeActivity.class);
        ctx.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //判断是否是第一次安装应用，如果是就显示导航页面，如果不是就跳转到首页
        if (SettingSharedPreUtils.getGuideState(this, false)) {

            // The Handler is created on the main thread, so the runnable runs there after 2000 ms;
            // the isFinishing check skips opening the main screen if the activity is already
            // closing, e.g. the user pressed back during the wait.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (WelcomeActivity.this.isFinishing())
                        return;
                    MainActivity.start(WelcomeActivity.this);
                    finish();
                }
            }, 2000); // 延时2秒

        } else {

            // finish() only schedules closing, so onCreate keeps running: the layout is still set
            // and the upload below still happens in both branches.
            GuideActivity.start(WelcomeActivity.this);
            finish();

        }

        setContentView(R.layout.activity_welcome);
        token = UserInfoSharedPreUtils.getString(WelcomeActivity.this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(WelcomeActivity.this, "uuid", null);
        phone = UserInfoSharedPreUtils.getString(WelcomeActivity.this, "phone", null);
        //上传后台信息
        if (!isLoggedOut()) {
            // Labels and values are joined with no separators, e.g. brand X and model Y give
            // "手机厂商：X手机型号：Y…"; the version text is the versionName string resource formatted with
            // the package's version name.
            String phone_model = "手机厂商：" + SystemUtil.getDeviceBrand() //手机厂商
                    + "手机型号：" + SystemUtil.getSystemModel() //手机型号
                    + "手机当前系统语言：" + SystemUtil.getSystemLanguage() //手机当前系统语言
                    + "Android系统版本号：" + SystemUtil.getSystemVersion(); //Android系统版本号
            String version = String.format(getString(R.string.versionName),
                    PackageUtils.getVersionName(WelcomeActivity.this));

            upload_information(phone_model, version);
        }
    }


    private void upload_information(String phone_model, String version) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("phone_model", phone_model);
        params.addBodyParameter("version", version);
        // All six values go as form body fields, with client_source fixed at "1".
        params.addBodyParameter("client_source", "1");
        HttpFactory.httpPOST("https://app.example/app.php/I_che_app_get_userinfo/userinfo", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String content = null;
                // A null response ends the callback without parsing anything.
                if (responseInfo != null) {
                    content = responseInfo.result;
                } else {
                    return;
                }
                // The raw body text goes to CommonBean.parse with a Gson built to keep null
                // fields; a null bean skips the code check.
                Gson gson = new GsonBuilder().serializeNulls().create();
                CommonBean bean = CommonBean.parse(gson, content, CommonBean.class);
                if (bean != null && bean.getCode().equals("10000")) {
                }
            }


            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
