package cn.ralsaro.wcd.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.ralsaro.wcd.ui.activity.PhoneLoginActivity;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** True when the user is NOT logged in. */
    public boolean isLoggedOut() {
        return !UserInfoSharedPreUtils.getBoolean(this, "loginsuccess", false);
    }

    /** True when the user is NOT logged in; then the login screen opens. */
    public boolean openLoginIfLoggedOut() {
        if (isLoggedOut()) {
            readyGo(PhoneLoginActivity.class);
            return true;
        }
        return false;
    }

    public void readyGo(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Override
    public void onClick(View v) {
    }

    /** The hex MD5 digest of the text. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
