package com.quanevan.tyty.common.ui.common;

import android.webkit.JavascriptInterface;

/**
 * The bridge of a page that reports when the user finished it or closed it.
 */
public class WebViewJsInterface implements WebCallback {

    public interface Callback {
        void onFinished();

        void onClosed();
    }

    private final Callback callback;

    public WebViewJsInterface(Callback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void onFinished() {
        callback.onFinished();
    }

    @JavascriptInterface
    public void onClosed() {
        callback.onClosed();
    }
}
