package cn.ralsaro.wcd.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The app's POST calls. Each is sent by xUtils3 in the background; the callback runs on the main
 * thread.
 */
public class HttpFactory {

    public static void httpPOST(String url, RequestCallBack<String> callBack) {
        httpPOST(url, new com.lidroid.xutils.http.RequestParams(), callBack);
    }

    public static void httpPOST(String url, com.lidroid.xutils.http.RequestParams params,
                                final RequestCallBack<String> callBack) {
        RequestParams request = new RequestParams(url);
        for (String[] param : params.getBodyParams()) {
            request.addBodyParameter(param[0], param[1]);
        }
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(new ResponseInfo<String>(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isOnCallback) {
                    // a fault in the screen's own onSuccess is the screen's, not the network's
                    throw new RuntimeException(ex);
                }
                callBack.onFailure(new HttpException(ex), ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
