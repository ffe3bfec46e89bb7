/*
 * Builds WeChat web-page share requests through one IWXAPI handle that is created the first time
 * getInstance runs, with the app id registered on it. shareUrl and isSupportWX both go through
 * that same handle. shareUrl fills a web-page message, attaches an optional thumbnail and sends it
 * to the scene chosen by the scene argument.
 */
package cn.ralsaro.wcd.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page to a WeChat chat (scene 0) or to Moments (scene 1) through the WeChat SDK.
 */
public class WeChatShareUtil {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static WeChatShareUtil weChatShareUtil;

    private final IWXAPI mApi;

    private WeChatShareUtil(Context context) {
        // The application context is passed, so the statically held API does not keep the calling
        // activity alive.
        mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        mApi.registerApp(APP_ID);
    }

    public static WeChatShareUtil getInstance(Context context) {
        // Only the first caller's context is used; once the instance exists, later contexts are
        // ignored.
        if (weChatShareUtil == null) {
            weChatShareUtil = new WeChatShareUtil(context);
        }
        return weChatShareUtil;
    }

    /**
     * @return false when WeChat is not installed or did not take the request
     */
    public boolean shareUrl(String url, String title, Bitmap thumb, String description, int scene) {
        if (!mApi.isWXAppInstalled()) {
            return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Any thumbnail is scaled to 120x120 whatever its aspect ratio, then JPEG-encoded at
            // quality 85 into thumbData.
            Bitmap.createScaledBitmap(thumb, 120, 120, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current milliseconds gives each call its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Only scene 1 maps to Moments; 0 and every other value go to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return mApi.sendReq(req);
    }

    /**
     * @return true when the installed WeChat can share to Moments
     */
    public boolean isSupportWX() {
        // Compares the API level reported by the installed WeChat with the SDK's threshold for
        // Moments sharing.
        return mApi.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }
}
