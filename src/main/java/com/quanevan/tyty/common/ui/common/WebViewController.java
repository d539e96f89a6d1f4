/*
 * Wraps a WebView and a container view looked up in an activity, and turns WebViewClient and
 * WebChromeClient events into five optional single listeners. The constructor sets the web
 * settings and installs both clients once. The setters only replace listener fields, which the
 * clients read as each event arrives, so a listener may be set before or after loading starts.
 * Loading, back navigation and bridges pass straight to the WebView, and destroy ends its use.
 */
package com.quanevan.tyty.common.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Drives a screen's WebView (found by its id): loads pages with JavaScript on, exposes the
 * page's bridges and tells the screen when a page starts, finishes, fails and how far it loaded.
 */
public class WebViewController {

    public interface LoadFailedListener {
        void onLoadFailed(int errorCode, String description);
    }

    public interface LoadFinishListener {
        void finish();
    }

    public interface UrlListener {
        void onUrlChanged(String url);
    }

    public interface PageFinishedCallback {
        void onPageFinished();
    }

    public interface ProgressCallback {
        void onProgress(int progress, String url);
    }

    private final View container;
    private final WebView webView;
    private LoadFailedListener loadFailedListener;
    private LoadFinishListener loadFinishListener;
    private UrlListener urlListener;
    private PageFinishedCallback pageFinishedCallback;
    private ProgressCallback progressCallback;
    /**
     * Turns true on the first finished page and is never reset, so it stays true while later pages
     * load or fail.
     */
    private boolean loaded;

    /**
     * Whether a page has finished loading.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public WebViewController(Activity activity, int containerId, int webViewId) {
        this(activity, containerId, webViewId, true);
    }

    /**
     * cacheEnabled: whether pages may come from the cache.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebViewController(Activity activity, int containerId, int webViewId, boolean cacheEnabled) {
        // Both ids must belong to the activity's current content view, so this constructor has to
        // run after setContentView; a missing web view id leaves webView null, and the next line
        // throws.
        container = activity.findViewById(containerId);
        webView = activity.findViewById(webViewId);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE skips cached copies and fetches from the network; LOAD_DEFAULT uses the
        // cache by its usual freshness rules.
        settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (urlListener != null) {
                    urlListener.onUrlChanged(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Set before the callbacks run, so they already see isLoaded() as true; the page
                // callback fires before the finish listener.
                loaded = true;
                if (pageFinishedCallback != null) {
                    pageFinishedCallback.onPageFinished();
                }
                if (loadFinishListener != null) {
                    loadFinishListener.finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures are reported; a failed image or script on a page that
                // otherwise loads stays silent.
                if (loadFailedListener != null && request.isForMainFrame()) {
                    // String.valueOf turns a null description into the text "null".
                    loadFailedListener.onLoadFailed(error.getErrorCode(), String.valueOf(error.getDescription()));
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressCallback != null) {
                    // Reports the view's current URL, which can differ from the URL that started
                    // the load, for example after a redirect.
                    progressCallback.onProgress(newProgress, view.getUrl());
                }
            }
        });
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * The bridge becomes visible to page scripts under this name from the next page load on, so
     * add it before loadUrl.
     */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object bridge, String name) {
        webView.addJavascriptInterface(bridge, name);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public WebView getWebView() {
        return webView;
    }

    public View getContainer() {
        return container;
    }

    public void setLoadFailedListener(LoadFailedListener listener) {
        this.loadFailedListener = listener;
    }

    public void setLoadFinishListener(LoadFinishListener listener) {
        this.loadFinishListener = listener;
    }

    public void setUrlListener(UrlListener listener) {
        this.urlListener = listener;
    }

    public void setPageFinishedCallback(PageFinishedCallback callback) {
        this.pageFinishedCallback = callback;
    }

    public void setProgressCallback(ProgressCallback callback) {
        this.progressCallback = callback;
    }

    /**
     * After this the WebView must not be used again; the listener fields stay set.
     */
    public void destroy() {
        webView.stopLoading();
        webView.destroy();
    }

    public void openUrl(String url) {
        loadUrl(url);
    }
}
