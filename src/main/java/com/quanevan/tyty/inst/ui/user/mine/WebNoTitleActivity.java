package com.quanevan.tyty.inst.ui.user.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * A web page filling the screen; with showBack a header with the back button stays above it.
 */
public class WebNoTitleActivity extends BaseActivity {
    private WebView webView;

    public static void open(Context context, String url, boolean showBack) {
        Intent intent = new Intent(context, WebNoTitleActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showBack", showBack);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        View back = findViewById(R.id.back_iv);
        back.setOnClickListener(v -> onBackPressed());
        ((View) back.getParent()).setVisibility(getIntent().getBooleanExtra("showBack", false) ? View.VISIBLE : View.GONE);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
