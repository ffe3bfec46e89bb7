package cn.ralsaro.wcd;

import android.app.Application;

import org.xutils.x;

import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.utils.WeChatShareUtil;

/**
 * The app's Application: starts xUtils3 (x.http() and the HttpFactory behind every screen), gives
 * ToastUtil its context and registers with WeChat (the share screens read WeChatShareUtil.weChatShareUtil).
 */
public class WcdApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        ToastUtil.init(this);
        WeChatShareUtil.getInstance(this);
    }
}
