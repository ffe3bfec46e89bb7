/*
 * Phone-number and SMS-code login screen, prefilled with the last stored phone. One onClick
 * handles all four clickable views: back, code request, login and the terms link. A code request
 * hashes the phone with signSalt and a day value and posts it, and success starts a 60-second
 * countdown on the button. Login posts the phone, code and ANDROID_ID, and on success stores the
 * session keys that PersonalInformationActivity reads, then opens MainActivity.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.LoginBean;
import cn.ralsaro.wcd.bean.SmsBean;
import cn.ralsaro.wcd.dialog.LoadingDialog;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.ui.MainActivity;
import cn.ralsaro.wcd.util.DateUtils;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.Utils;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.CountDownTimerButton;
import cn.ralsaro.wcd.widget.MClearEditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class PhoneLoginActivity extends BaseActivity {
    public static final String phonelogin = "cn.ralsaro.wcd.ui.phonelogin";
    private ImageView miv_login_return;
    private MClearEditText met_username;
    private MClearEditText met_phone_yzm;
    private Button mbt_login_btn;
    private CountDownTimerButton mget_ver_btn;
    /**
     * Mixed into the signature source in onClick before the hashing steps.
     */
    private String signSalt = "YOUR_SIGN_SALT";
    private LoadingDialog mLoadingDialog;
    private LinearLayout mll_terms_that;
    private String phone;
    /**
     * Guards obtainVerificationCode; both of its callbacks clear it so another request can be
     * made.
     */
    private boolean isCommitting;

    public static void start(Context context) {
        Intent starter = new Intent(context, PhoneLoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mLoadingDialog = new LoadingDialog();
        phone = UserInfoSharedPreUtils.getString(this, "phone", null);
        initView();
    }

    private void initView() {
        miv_login_return = findViewById(R.id.iv_login_return);
        met_username = findViewById(R.id.et_username);
        mget_ver_btn = findViewById(R.id.btn_get_ver);
        met_phone_yzm = findViewById(R.id.et_phone_yzm);
        mbt_login_btn = findViewById(R.id.bt_login_btn);
        mll_terms_that = findViewById(R.id.ll_terms_that);
        // The activity itself is the click listener for these views, so onClick tells them apart
        // by view id.
        mll_terms_that.setOnClickListener(this);
        miv_login_return.setOnClickListener(this);
        mget_ver_btn.setOnClickListener(this);
        mbt_login_btn.setOnClickListener(this);
        if (phone != null) {
            met_username.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        // All three values are read on every click, including the back button.
        String androidid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String phoneNumber = met_username.getText().toString().trim();
        String verifyCode = met_phone_yzm.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_login_return:
                finish();
                break;
            case R.id.btn_get_ver:
                if (phoneNumber == null || "".equals(phoneNumber) || "".equals(phoneNumber.trim())) {
                    ToastUtil.showShort("请输入手机号！");
                    return;
                } else if (phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
                    ToastUtil.showShort("手机号码有误！");
                    return;
                }
                // The signature source is phone + signSalt + the day value from DateUtils, which
                // is then hashed twice.
                String today = DateUtils.toUnixSeconds(DateUtils.getCurrentTime_Today_YYRS());
                String signSource = phoneNumber + signSalt + today;
                String hashedOnce = md5(signSource);
                String hashedTwice = md5(hashedOnce);
                // The last character of the phone, parsed as a number n, drops the first n
                // characters of hashedTwice. With a last digit of 7, hashTail starts at index 7,
                // and md5 of that tail is sent as act.
                String lastDigit = phoneNumber.substring(phoneNumber.length() - 1, phoneNumber.length());
                String hashTail = hashedTwice.substring(Integer.parseInt(lastDigit));
                obtainVerificationCode(phoneNumber, md5(hashTail));
                break;
            case R.id.bt_login_btn:
                if (phoneNumber == null || "".equals(phoneNumber) || "".equals(phoneNumber.trim())) {
                    ToastUtil.showShort("请输入手机号！");
                    return;
                } else if (verifyCode == null || "".equals(verifyCode) || "".equals(phoneNumber.trim())) {
                    ToastUtil.showShort("请输入验证码！");
                    return;
                }
                if (phoneNumber != null && verifyCode != null) {
                    login(phoneNumber, verifyCode, androidid);
                }
                break;
            case R.id.ll_terms_that:
                // WebableActivity receives the page address as "intent_url" and the screen title
                // as "title".
                Intent intent = new Intent(PhoneLoginActivity.this, WebableActivity.class);
                intent.putExtra("intent_url", "http://www.app-host.example/app.php/User_agreement/app_agree");
                intent.putExtra("title", "隐私条款说明");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void obtainVerificationCode(final String phone, final String act) {
        // The loading dialog is shown before the isCommitting check.
        mLoadingDialog.show(getSupportFragmentManager(), "");
        if (!isCommitting) {
            isCommitting = true;
            RequestParams params = new RequestParams();
            params.addBodyParameter("mobile", phone);
            params.addBodyParameter("act", act);
            HttpFactory.httpPOST("http://www.app-host.example/app.php/" + "I_che_app_login/msg", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                            mLoadingDialog.dismiss();
                            isCommitting = false;
                            Log.e("wenwen", "http://www.app-host.example/app.php/" + "I_che_app_login/msg?mobile=" + phone);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            mLoadingDialog.dismiss();
                            isCommitting = false;
                            if (responseInfo.result != null) {
                                Log.e("wenwen", "http://www.app-host.example/app.php/" + "I_che_app_login/msg?mobile=" + phone);
                                SmsBean smsbean = Utils.json2Bean(responseInfo.result, SmsBean.class);
                                // Only "10000" starts the countdown: 60 * 1000 ms in total,
                                // ticking every 1000 ms. Other codes show the server's getSuccess
                                // text.
                                if (smsbean.getCode().equals("10000")) {
                                    ToastUtil.showShort("验证码已发送，请注意查收！");
                                    mget_ver_btn.setStartCountDownText("");
                                    mget_ver_btn.startCountDownTimer(60 * 1000, 1000);
                                } else {
                                    ToastUtil.showShort(smsbean.getSuccess());
                                }
                            } else {
                                ToastUtil.showShort("请稍后再试！");
                            }
                        }
                    });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the activity's destruction on to the countdown button.
        mget_ver_btn.onDestroy();
    }

    private void login(final String phoneNumber, String verifyCode, String udid) {
        mLoadingDialog.show(getSupportFragmentManager(), "");
        // Phone and code are Uri-encoded in the query; the device id is appended as is. No
        // in-flight guard applies here.
        HttpFactory.httpPOST("https://www.app-host.example/app.php/" + "I_che_app_login/login" + "?telname=" + Uri.encode(phoneNumber) + "&password=" + Uri.encode(verifyCode) + "&udid=" + udid, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showShort("加载超时！");
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mLoadingDialog.dismiss();
                if (responseInfo.result != null) {
                    LoginBean loginBean = Utils.json2Bean(responseInfo.result, LoginBean.class);
                    // Any code other than "10000" shows the wrong-code message, whatever the
                    // server's reason.
                    if (loginBean.getCode().equals("10000")) {
                        UserInfoSharedPreUtils.putBoolean(PhoneLoginActivity.this, "loginsuccess", true);//登录成功
                        // uuid, phone and token are the keys PersonalInformationActivity reads in
                        // onCreate to load and save the profile.
                        UserInfoSharedPreUtils.putString(PhoneLoginActivity.this, "uuid", loginBean.getUuid());
                        UserInfoSharedPreUtils.putString(PhoneLoginActivity.this, "phone", phoneNumber);
                        UserInfoSharedPreUtils.putString(PhoneLoginActivity.this, "token", loginBean.getToken());
                        Intent intent = new Intent(PhoneLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen, so going back from MainActivity does
                        // not return here.
                        finish();
                    } else {
                        ToastUtil.showShort("验证码错误！");
                    }
                } else {
                    ToastUtil.showShort("请稍后再试！");
                }
            }
        });
    }

}
