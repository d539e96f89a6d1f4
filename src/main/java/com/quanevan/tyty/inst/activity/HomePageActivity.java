package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * A web page under a header: the "url" extra, or the page that start names (a URL; a home id
 * that is not a URL shows the home's title over an empty page).
 */
public class HomePageActivity extends BaseActivity {
    protected WebView webView;

    public static void start(Context context, String homeIdOrUrl, String userId) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("homeId", homeIdOrUrl);
        intent.putExtra("userId", userId);
        if (homeIdOrUrl != null && homeIdOrUrl.startsWith("http")) {
            intent.putExtra("url", homeIdOrUrl);
        }
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        findViewById(R.id.back_iv).setOnClickListener(v -> onBackPressed());
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            // a home id without a page of its own: the page of the user's home, by its name
            ((TextView) findViewById(R.id.title_tv)).setText(g.c(R.string.home_tile_home_page));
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
