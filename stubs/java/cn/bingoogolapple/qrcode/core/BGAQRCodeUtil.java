/*
 * Stand-in for cn.bingoogolapple.qrcode.core.BGAQRCodeUtil of BGAQRCode (not served by any
 * registry). Own code, written from the app's callers.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;

public class BGAQRCodeUtil {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
