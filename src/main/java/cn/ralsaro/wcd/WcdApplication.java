package cn.ralsaro.wcd;

import android.app.Application;

import org.xutils.x;

import cn.ralsaro.wcd.util.ToastUtil;

/**
 * The app's Application: starts xUtils3 (x.http() and the HttpFactory behind every screen) and gives
 * ToastUtil its context.
 */
public class WcdApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        ToastUtil.init(this);
    }
}
