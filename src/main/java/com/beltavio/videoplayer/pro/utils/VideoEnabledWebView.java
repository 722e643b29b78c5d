package com.beltavio.videoplayer.pro.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView for VideoEnabledWebChromeClient: pages reach it as _VideoEnabledWebView, whose
 * notifyVideoEnd() (called by the script the chrome client injects) leaves full-screen video.
 */
public class VideoEnabledWebView extends WebView {

    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void notifyVideoEnd() {
            // Script calls arrive on a background thread; views are touched on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mVideoEnabledWebChromeClient != null) {
                    mVideoEnabledWebChromeClient.onHideCustomView();
                }
            });
        }
    }

    private VideoEnabledWebChromeClient mVideoEnabledWebChromeClient;

    public VideoEnabledWebView(Context context) {
        super(context);
        addJavascriptInterface();
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface();
    }

    @SuppressLint("AddJavascriptInterface")
    private void addJavascriptInterface() {
        addJavascriptInterface(new JavascriptInterface(), "_VideoEnabledWebView");
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof VideoEnabledWebChromeClient) {
            mVideoEnabledWebChromeClient = (VideoEnabledWebChromeClient) client;
        }
        super.setWebChromeClient(client);
    }
}
