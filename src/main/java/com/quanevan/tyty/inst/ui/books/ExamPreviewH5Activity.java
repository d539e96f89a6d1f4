/*
 * Shows an exam preview by loading the "enterUrl" extra into a WebView with JavaScript on, with a
 * back button that finishes the screen.
 */
package com.quanevan.tyty.inst.ui.books;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * The preview of an exam: its web page (extra "enterUrl") under a header.
 */
public class ExamPreviewH5Activity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        webView = findViewById(R.id.web_view);
        // JavaScript is enabled before any page loads, so the preview page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        String url = getIntent().getStringExtra("enterUrl");
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so its resources are released with the
        // activity.
        webView.destroy();
        super.onDestroy();
    }
}
