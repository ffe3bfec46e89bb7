package cn.ralsaro.wcd.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showShort(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows the number itself (callers pass codes such as the map search's rCode, not string ids). */
    public static void showShort(int number) {
        showShort(String.valueOf(number));
    }

    public static void showLong(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_LONG).show();
    }
}
