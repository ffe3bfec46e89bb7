/*
 * Reads and writes single keys in the private "user_info" preferences file. Getters return the
 * given default when a key is absent. Setters write one key with apply, which updates memory at
 * once and the disk later. Keys are plain strings, so every caller must spell a key the same way.
 */
package cn.ralsaro.wcd.util.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/** The logged-in user's values: uuid, token, phone, username and the loginsuccess flag. */
public class UserInfoSharedPreUtils {

    private static final String NAME = "user_info";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * For example, AutomotiveConsultingQuestionsActivity reads "token" and "uuid" with null as
     * default, and gets null until something stores them.
     */
    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Returns defValue when the key was never stored.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
