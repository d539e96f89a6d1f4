/*
 * Shows the store page in an embedded WebViewController, with the user's token in the URL. The
 * on-screen back button and the system back both step back through the web history first and only
 * close the screen when there is none left. The web view is destroyed with the activity.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.common.WebViewController;
import com.quanevan.tyty.inst.R;

public class StoreActivity extends BaseActivity {

    private WebViewController mallWebView;

    public static void launch(BaseActivity activity) {
        Intent i = new Intent(activity, StoreActivity.class);

        activity.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before the content view is set, so this
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_store_layout);
        // The keyboard starts hidden, and the window resizes when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initViews();
    }

    private void initViews() {

        ColorFiltImageView backButton = (ColorFiltImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener((View view) -> {
            onBackClick(view);
        });

        // Built from the layout, so it must come after setContentView.
        mallWebView = new WebViewController(mActivity, R.id.mall_webview_layout, R.id.mall_webview);
        mallWebView.loadUrl(getStoreUrl());
    }

    private void onBackClick(View view) {
        if (mallWebView.canGoBack()) {
            mallWebView.goBack();
        } else {
            finish();
        }
    }

    private String getStoreUrl() {
        // The token is added as a query parameter; for example, token abc gives the base followed
        // by "?&token=abc&origin=android".
        String mallUrl = GlobalConfig.StoreServiceUrl + "?&token=" + GlobalConfig.user.token + "&origin=android";
        return mallUrl;
    }

    @Override
    public void onBackPressed() {
        if (mallWebView.canGoBack()) {
            mallWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view after the base class has finished its teardown.
        mallWebView.destroy();
    }
}
