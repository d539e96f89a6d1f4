package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view for its web pages and tools: JavaScript and local storage on.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        setUp();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
