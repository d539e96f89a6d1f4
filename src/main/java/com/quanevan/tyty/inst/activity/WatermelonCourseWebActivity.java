/*
 * Hosts the watermelon course web page in a WebViewController and links it to native screens. The
 * URL comes from the "webUrl" extra. The page calls back through a JavaScript interface named
 * xgWebAndroid: messages go to the shared messenger on the UI thread, a close request finishes the
 * screen, and an exchange request opens the code-exchange screen with the catalog id from its
 * JSON. The top bar and guide image show only while the URL contains the course map URL and a page
 * load has finished. A failed load hides them and shows the back button. A successful exchange
 * rebuilds the web view and loads the URL again.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.AppGlobals;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.WatermelonCourseWebJSRes;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeHelper;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.common.JsBridge;
import com.quanevan.tyty.common.ui.common.WebViewController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.g;

public class WatermelonCourseWebActivity extends ViewBaseActivity {
    private WebViewController webViewHelper;
    private ColorFiltImageView backView;
    /**
     * Replaced in onCreate by the "webUrl" extra, which is null if the caller did not set it.
     */
    private String webUrl = "";
    private AutoLinearLayout topContainer;
    private ColorFiltImageView exchangeView;
    private ColorFiltImageView storeView;
    private ColorFiltImageView guideView;
    /**
     * Set by the first finished page load and never cleared, so from then on the toolbar depends
     * only on the URL.
     */
    private boolean courseFinished = false;

    public static void start(BaseActivity activity, String url, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, WatermelonCourseWebActivity.class);
        intent.putExtra("webUrl", url);
        // The caller's callback gets the result. The back button sets result code 43972, while a
        // close request from the page finishes without setting a result.
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermelon_course_web);

        LSLogUtils.point(ePreSetType.watermelon_course_map.toString());
        initViews();
        readUrlFromIntent();
        setupWebView();
        // initViews must run before setupWebView, whose listeners touch backView, topContainer and
        // guideView. readUrlFromIntent must run before loadUrl. bindJsBridge needs the controller
        // that setupWebView creates.
        bindJsBridge();
    }

    private void readUrlFromIntent() {
        webUrl = getIntent().getStringExtra("webUrl");
    }

    private void initViews() {
        backView = (ColorFiltImageView) findViewById(R.id.back_iv);
        backView.setOnClickListener(v -> onBackClicked(v));
        topContainer = (AutoLinearLayout) findViewById(R.id.top_container);
        exchangeView = (ColorFiltImageView) findViewById(R.id.cfivExchange);
        exchangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar button passes an empty source code; a page exchange request passes
                // the catalog id instead.
                exchangeCourseCode("");
            }
        });

        storeView = (ColorFiltImageView) findViewById(R.id.cfiv_store);
        storeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the mall at the default exchange URL. A RESULT_OK return shows a
                // purchase-success toast.
                MallActivity.start(getActivity(), ExchangeCodeHelper.buildDefaultExchangeUrl(getApplicationContext()), "good_detail", (resultCode, data) -> onMallResult(resultCode, data));
            }

            private void onMallResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    ToastUtils.showToastShort(getActivity(),
                            g.c(com.quanevan.tyty.common.R.string.description_buy)
                            + g.c(com.quanevan.tyty.common.R.string.message_tst_success));
                }
            }
        });
        // The store entry is hidden when code purchase is forbidden.
        storeView.setVisibility(AppInitializer.isCodePurchaseForbidden() ? View.GONE : View.VISIBLE);

        guideView = (ColorFiltImageView) findViewById(R.id.cfiv_guide);
        Glide.with(getActivity()).load(Integer.valueOf(R.drawable.watermelon_course_tip)).into(guideView);
    }

    private void onBackClicked(View sender) {
        finishWithResult();
    }

    private void bindJsBridge() {
        webViewHelper.addJavascriptInterface(new JsBridge(new JsBridge.Listener() {
            @Override
            public void onMessage(String topicJSON) {
                // JavaScript interface methods are called on a WebView background thread, so the
                // messenger send and finish are posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppGlobals.shared.messenger.send(1001, topicJSON);
                    }
                });
            }

            @Override
            public void onClose() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onExchange(final String json) {
                // The catalogOid from the page's JSON becomes the exchange source code.
                final WatermelonCourseWebJSRes requestBean = JsonUtils.fromJson(json, WatermelonCourseWebJSRes.class);
                exchangeCourseCode(requestBean.catalogOid);
            }
        }), "xgWebAndroid");
    }

    private void finishWithResult() {
        // This fixed result code, with an empty intent, is what the caller receives when the
        // screen is left through the back button.
        setResult(43972, new Intent());
        finish();
    }

    private void setupWebView() {
        webViewHelper = new WebViewController(this, R.id.rlWebViewLayout, R.id.xwvWatermelon);
        webViewHelper.setLoadFailedListener(new WebViewController.LoadFailedListener() {
            @Override
            public void onLoadFailed(int errorCode, String description) {
                // A failed load shows the back button and hides the course-map toolbar and guide.
                backView.setVisibility(View.VISIBLE);
                topContainer.setVisibility(View.GONE);
                guideView.setVisibility(View.GONE);
            }
        });
        webViewHelper.setLoadFinishListener(new WebViewController.LoadFinishListener() {
            @Override
            public void finish() {
                courseFinished = true;
            }
        });
        webViewHelper.setUrlListener(new WebViewController.UrlListener() {
            @Override
            public void onUrlChanged(String url) {
                // Both views follow the same rule: visible only when the URL contains the course
                // map URL and a load has already finished. For example, the map URL before any
                // finished load keeps them hidden.
                topContainer.setVisibility(url.contains(GlobalConfig.WatermelonCourseMapWebUrl) && courseFinished ? View.VISIBLE : View.GONE);
                guideView.setVisibility(url.contains(GlobalConfig.WatermelonCourseMapWebUrl) && courseFinished ? View.VISIBLE : View.GONE);
            }
        });

        // Appends " 51tyty" to the WebView's default user agent string before the page loads.
        String tyModel = "%s 51tyty";
        String userAgent = String.format(tyModel, webViewHelper.getWebView().getSettings().getUserAgentString());
        webViewHelper.getWebView().getSettings().setUserAgentString(userAgent);
        webViewHelper.loadUrl(webUrl);
    }

    private void exchangeCourseCode(String srcCode) {
        Paper paper = new Paper();
        paper.contentType = eContentType.WatermelonProgramming;
        paper.srcCode = srcCode;
        ExchangeCodeActivity_V2.start(baseActivity, paper, eActiveOrigin.paidBook, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                // On a successful exchange, setupWebView creates a new controller and loads webUrl
                // again.
                if (success) {
                    setupWebView();
                }
            }
        });
    }

    @Override
    protected void release() {
        super.release();
        // release and onDestroy both destroy the controller. Nulling it after the first call stops
        // the second from destroying it again.
        if (webViewHelper != null) {
            webViewHelper.destroy();
            webViewHelper = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webViewHelper != null) {
            webViewHelper.destroy();
            webViewHelper = null;
        }
    }
}
