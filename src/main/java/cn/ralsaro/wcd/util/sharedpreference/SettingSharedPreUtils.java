/*
 * Keeps app settings in the private "setting" preferences file. At present this is one boolean,
 * guide_state. Each call looks the file up again. Writes use apply, so a read right after a write
 * sees the new value while the disk write finishes later.
 */
package cn.ralsaro.wcd.util.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/** App settings: whether the first-run guide has been seen. */
public class SettingSharedPreUtils {

    private static final String NAME = "setting";
    private static final String GUIDE_STATE = "guide_state";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue until putGuideState has stored a value, so a fresh install gets whatever
     * the caller passes.
     */
    public static boolean getGuideState(Context context, boolean defValue) {
        return sp(context).getBoolean(GUIDE_STATE, defValue);
    }

    public static void putGuideState(Context context, boolean seen) {
        sp(context).edit().putBoolean(GUIDE_STATE, seen).apply();
    }
}
