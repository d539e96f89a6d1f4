package com.quanevan.tyty.common.ui.webview.main;

import android.content.Context;

import com.quanevan.common.cominterface.FinishCallback;

/**
 * Applies the web resource pack at start. The app ships its web pages with the server, so there is
 * no local pack to unpack: apply reports success.
 */
public class WebViewHelper {

    private static final WebViewHelper INSTANCE = new WebViewHelper();

    public static WebViewHelper getInstance() {
        return INSTANCE;
    }

    public void apply(Context context, FinishCallback callback) {
        if (callback != null) {
            callback.onFinish(true);
        }
    }
}
