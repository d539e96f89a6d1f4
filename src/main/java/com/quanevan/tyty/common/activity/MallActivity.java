/*
 * Hosts a web store page inside a WebViewController. onCreate sets window flags and logs a point
 * for the watermelon style. It then builds the controller, loads either the caller's URL or one
 * built from global config and the user session, and registers a JavaScript bridge whose callbacks
 * close the screen. Back navigation walks the web history before closing, and the controller is
 * destroyed with the activity.
 */
package com.quanevan.tyty.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.common.WebViewController;
import com.quanevan.tyty.common.ui.common.WebViewJsInterface;

public class MallActivity extends BaseActivity {

    /**
     * Extra key shared by start and getUrl; an empty value makes getUrl build the default store
     * URL.
     */
    private static final String key_extra_url = "key_extra_url";

    private ColorFiltImageView backButton;
    private TextView mallText;
    private WebViewController webController;

    /**
     * from is stored under "key_extra_from", the same literal initViews reads; the result callback
     * is registered through startActivityWithCallback.
     */
    public static void start(BaseActivity activity, String storeUrl, String from, ActivityResultHost.ActivityResultCallback resultCallback) {
        Intent intent = new Intent(activity, MallActivity.class);
        intent.putExtra(key_extra_url, storeUrl);
        intent.putExtra("key_extra_from", from);
        activity.startActivityWithCallback(intent, resultCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes ahead of setContentView, because a window feature must be requested before content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.mall_layout);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (AppInitializer.subjectModelConfig.isWaterMelonStyle()) {
            LSLogUtils.point(ePreSetType.watermelon_buy_course.toString());
        }
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this::onBackClicked);
        mallText = findViewById(R.id.mall);
        String from = getIntent().getStringExtra("key_extra_from");
        // Only a caller passing "good_detail" hides the mall label; any other or missing value
        // shows it.
        if (!TextUtils.isEmpty(from) && "good_detail".equals(from)) {
            mallText.setVisibility(View.GONE);
        } else {
            mallText.setVisibility(View.VISIBLE);
        }

        webController = new WebViewController(context, R.id.mall_webview_layout, R.id.mall_webview);
        webController.loadUrl(getUrl());

        // The page reaches these callbacks through the "exercise" bridge name. onFinished reports
        // RESULT_OK before closing, while onClosed closes with the result left unset.
        WebViewJsInterface webViewJsInterface = new WebViewJsInterface(new WebViewJsInterface.Callback() {
            @Override
            public void onFinished() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onClosed() {
                finish();
            }
        });
        webController.addJavascriptInterface(webViewJsInterface, "exercise");
    }

    private void onBackClicked(View v) {
        // Steps back through the page history first; the activity closes only when there is no
        // history left.
        if (webController.canGoBack()) {
            webController.goBack();
        } else {
            finish();
        }
    }

    private String getUrl() {
        Intent intent = getIntent();
        String url = intent.getStringExtra(key_extra_url);

        // A non-empty caller URL is used as given. Otherwise the store service URL gets the
        // URL-encoded username and session token plus an android origin.
        boolean hasCustomUrl = !TextUtils.isEmpty(url);
        if (hasCustomUrl) {
            return url;
        } else {
            url = GlobalConfig.StoreServiceUrl + "?username=" + Uri.encode(AppInitializer.userSession.user.username)
                    + "&password=YOUR_STORE_PASSWORD&token=" + Uri.encode(GlobalConfig.user.token)
                    + "&origin=android";
            return url;
        }
    }

    @Override
    public void onBackPressed() {
        if (webController.canGoBack()) {
            webController.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web controller; it exists by now because onCreate always creates it.
        webController.destroy();
    }
}
