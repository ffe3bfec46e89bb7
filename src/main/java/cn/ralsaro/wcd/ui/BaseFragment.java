package cn.ralsaro.wcd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.ralsaro.wcd.ui.activity.PhoneLoginActivity;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;

public class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    /** True when the user is NOT logged in. */
    public boolean isLoggedOut() {
        return !UserInfoSharedPreUtils.getBoolean(mActivity, "loginsuccess", false);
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
        startActivity(new Intent(mActivity, clazz));
    }
}
