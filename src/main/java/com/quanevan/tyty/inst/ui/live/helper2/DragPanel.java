/*
 * Base for a draggable panel that hosts a web view. The constructor stores the activity and at
 * once calls initViews, where a subclass must assign dragLayout, frameLayout, titleView,
 * actionButton and webController. The other methods use these fields without null checks, except
 * isPanelShown. URLs reach the page through webController: showTip also shows dragLayout, and
 * hidePanel sets it to GONE. The members under the dice comment only forward to the earlier
 * methods.
 */
package com.quanevan.tyty.inst.ui.live.helper2;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.X5WebView;
import com.quanevan.tyty.common.ui.common.WebCallback;
import com.quanevan.tyty.common.ui.common.WebViewController;
import com.quanevan.tyty.inst.ui.live.ui.common.DragLayout;
import com.zhy.autolayout.AutoFrameLayout;

public abstract class DragPanel {
	
	public BaseActivity activity;
	
	protected DragLayout dragLayout;
	protected AutoFrameLayout frameLayout;
	protected TextView titleView;
	protected TextView actionButton;
	protected X5WebView webView;
	protected WebViewController webController;

	/**
	 * initViews runs inside this constructor, before the subclass's own field initializers, so a
	 * subclass field that has an initializer would overwrite anything initViews stored in it.
	 */
	public DragPanel(BaseActivity context) {
		this.activity = context;

		initViews();
	}

	public abstract void initViews();

	public <T extends View> T findView(int viewId){
		return activity.findView(viewId);
	}

	/**
	 * A null or empty url returns early and leaves visibility unchanged; otherwise the page is
	 * opened first and the panel shown after.
	 */
	public void showTip(String url) {
		if (TextUtils.isEmpty(url)){
			return ;
		}

		webController.openUrl(url);

		dragLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Same empty check as showTip, but only loads the page; the panel's visibility stays as it is.
	 */
	public void loadTip(String url){
		if(TextUtils.isEmpty(url)){
			return ;
		}

		webController.loadUrl(url);
	}

	public void setWebCallback(WebCallback webCallback) {
		// Page scripts reach the callback under the name external.
		webController.addJavascriptInterface(webCallback, "external");
	}

	public void setActionClickListener(View.OnClickListener listener){
		// The listener is captured and called on each click, so a null listener only fails when
		// the button is clicked.
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}

	public void setWebCallbacks(WebViewController.PageFinishedCallback pageFinishedCallback, WebViewController.ProgressCallback progressCallback){
		webController.setPageFinishedCallback(pageFinishedCallback);
		webController.setProgressCallback(progressCallback);
	}

	public void hidePanel() {
		dragLayout.setVisibility(View.GONE);
	}

	public void setVisible(boolean show){
		// Posted to the UI thread so other threads may call it; it toggles only actionButton,
		// between VISIBLE and GONE.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				actionButton.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void setTitle(String title){
		titleView.setText(title);
	}

	public void setBackground(int resId) {
		frameLayout.setBackgroundColor(resId);
	}

	public boolean isPanelShown(){
		// Returns false instead of failing when initViews has not assigned dragLayout.
		if(dragLayout == null){
			return false;
		}

		return dragLayout.getVisibility() == View.VISIBLE;
	}

	private final String externalTag = "external";

	// The dice controller's names for the members above.

	public void setCloseVisible(boolean show) {
		setVisible(show);
	}

	public void setHeadBarColor(int color) {
		setBackground(color);
	}

	public void setJsBridge(WebCallback bridge) {
		setWebCallback(bridge);
	}

	public void setDiceCallbacks(WebViewController.PageFinishedCallback pageFinishedCallback, WebViewController.ProgressCallback progressCallback) {
		setWebCallbacks(pageFinishedCallback, progressCallback);
	}

	public void loadUrl(String url) {
		loadTip(url);
	}

	public void setCloseClickListener(View.OnClickListener listener) {
		setActionClickListener(listener);
	}

	public void evaluateJs(String script) {
		// The script goes through loadTip, so a null or empty one is ignored.
		loadTip(script);
	}
}
