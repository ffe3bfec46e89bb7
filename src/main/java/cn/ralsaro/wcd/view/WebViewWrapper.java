/*
 * Builds a FrameLayout holding a JavaScript-enabled WebView that fills it, with a 3dp horizontal
 * ProgressBar added after it so the bar draws on top. The chrome client feeds load progress into
 * the bar, and loadUrl resets it to 0 and shows it before each load. The lifecycle methods only
 * forward to the WebView, so the hosting screen has to call them.
 */
package cn.ralsaro.wcd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.ralsaro.wcd.util.SizeUtils;

/**
 * A WebView with a thin progress bar over its top edge that shows while a page loads. Links open
 * inside the same view.
 */
public class WebViewWrapper extends FrameLayout {

    private WebView webView;
    private final ProgressBar progressBar;

    public WebViewWrapper(Context context) {
        this(context, null);
    }

    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes link navigation load inside this view rather than be handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100 or above and shown for any lower value, so navigation within the
                // page brings it back.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dip2px(context, 3)));
    }

    public void loadUrl(String url) {
        progressBar.setProgress(0);
        progressBar.setVisibility(VISIBLE);
        webView.loadUrl(url);
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        // Removed from the hierarchy before being destroyed; the wrapper's WebView is not usable
        // after this call.
        removeView(webView);
        webView.destroy();
    }

    /**
     * Steps back in the page history; false when there is no page to go back to.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
