package com.quanevan.common.UI;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.message.MessageListener;

/**
 * A page of a screen: a view of its own that its activity attaches into a container, shows and
 * hides (tabs, split panels, stacks), and that gets the activity's lifecycle calls from its host.
 * The view is created on first attach; initView runs once after that.
 */
public abstract class PageItem {

    protected BaseActivity activity;
    /** The names the pages use for their activity. */
    protected BaseActivity context, host;
    protected View rootView;
    private boolean initialized;
    private boolean visible;
    private boolean destroyed;

    public PageItem(BaseActivity activity) {
        this.activity = activity;
        this.context = activity;
        this.host = activity;
    }

    /**
     * Creates this page's view; parent is where it will be attached (may be null).
     */
    protected abstract View onCreateView(ViewGroup parent);

    /**
     * Runs once, after the view is created and attached; by default it calls the pages' init
     * hooks below (a page overrides the one it uses).
     */
    protected void initView() {
        initViews();
        onInit();
        init();
        initUi();
        initLayout();
        initContent();
        onCreateContent();
        onViewCreated();
        setupViews();
        onSetupViews();
        setupList();
    }

    // The names the pages use for the init hook.

    protected void initViews() {
    }

    protected void onInit() {
    }

    protected void init() {
    }

    protected void initUi() {
    }

    protected void initLayout() {
    }

    protected void initContent() {
    }

    protected void onCreateContent() {
    }

    protected void onViewCreated() {
    }

    protected void setupViews() {
    }

    protected void onSetupViews() {
    }

    protected void setupList() {
    }

    /**
     * Called when the page is shown (true) or hidden (false).
     */
    public void onVisibilityChanged(boolean visible) {
    }

    // The other names the pages give the hook above: shown or not, the view's new visibility,
    // shown, and hidden (onHide, then onHidden).

    public void onVisibleChanged(boolean visible) {
    }

    public void onVisibilityChanged(int visibility) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onHidden() {
    }

    /**
     * Hook: the page becomes the active one of its screen (true) or stops being it.
     */
    public void setActive(boolean active) {
    }

    public View getView() {
        return rootView;
    }

    public boolean isViewCreated() {
        return rootView != null;
    }

    /**
     * Creates the view if needed, adds it to parent (moving it from an earlier parent) and shows
     * it.
     */
    public void attachTo(ViewGroup parent) {
        if (rootView == null) {
            rootView = onCreateView(parent);
        }
        if (parent != null && rootView.getParent() != parent) {
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            if (rootView.getLayoutParams() == null) {
                parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                parent.addView(rootView);
            }
        }
        if (!initialized) {
            initialized = true;
            initView();
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Shows the page on the host, over its pages.
     */
    public void attachTo(PageHost host) {
        host.push(this);
    }

    /**
     * Removes the view from its parent; the page keeps its view and state.
     */
    public void detach() {
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            setVisibility(View.GONE);
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public void setVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
        boolean nowVisible = visibility == View.VISIBLE;
        if (nowVisible != visible) {
            visible = nowVisible;
            onVisibilityChanged(nowVisible);
            onVisibleChanged(nowVisible);
            onVisibilityChanged(visibility);
            if (nowVisible) {
                onShow();
            } else {
                onHide();
                onHidden();
            }
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Destroys the page once: onDestroy, then its view leaves its parent.
     */
    public void release() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        onDestroy();
        onRelease();
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * release under the name the screens call it.
     */
    public void destroy() {
        release();
    }

    /**
     * Hook: the page is released (after onDestroy).
     */
    public void onRelease() {
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public ActivityResultHost getResultHost() {
        return activity;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(activity);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    /**
     * The same as findViewById (the name BaseActivity uses too).
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public void runOnUiThread(Runnable action) {
        activity.runOnUiThread(action);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void startForResult(Intent intent, ActivityResultHost.ActivityResultCallback callback) {
        activity.startForResult(intent, callback);
    }

    /**
     * Listens to the app's message of that id while the page's activity lives.
     */
    public void registerEvent(int eventId, MessageListener listener) {
        activity.registerEvent(eventId, listener);
    }

    protected void showLoading() {
        activity.showLoading();
    }

    protected void hideLoading() {
        activity.hideLoading();
    }

    public void showToast(String text) {
        activity.showToast(text);
    }

    public void showToast(int stringResId) {
        activity.showToast(stringResId);
    }

    /**
     * A view's background from a drawable of the current skin.
     */
    public void setViewBackground(View view, int drawableResId) {
        activity.setViewBackground(view, drawableResId);
    }

    public void setViewImage(ImageView view, int drawableResId) {
        activity.setViewImage(view, drawableResId);
    }

    // The names the pages call for the members above.

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public BaseActivity getHostActivity() {
        return activity;
    }

    public BaseActivity getHostContext() {
        return activity;
    }

    public BaseActivity getOwnerActivity() {
        return activity;
    }

    public View getContentView() {
        return rootView;
    }

    public View getAnchorView() {
        return rootView;
    }

    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    public LayoutInflater getLayoutInflater() {
        return getInflater();
    }

    public void attach(ViewGroup parent) {
        attachTo(parent);
    }

    public void startActivityForResult(Intent intent, ActivityResultHost.ActivityResultCallback callback) {
        startForResult(intent, callback);
    }

    public void addEventListener(int eventId, MessageListener listener) {
        registerEvent(eventId, listener);
    }

    public void addMessageListener(int eventId, MessageListener listener) {
        registerEvent(eventId, listener);
    }

    public void registerMessage(int eventId, MessageListener listener) {
        registerEvent(eventId, listener);
    }

    public void registerMessageListener(int eventId, MessageListener listener) {
        registerEvent(eventId, listener);
    }

    public void subscribe(int eventId, MessageListener listener) {
        registerEvent(eventId, listener);
    }

    public void registerNotification(int eventId, MessageListener listener) {
        registerEvent(eventId, listener);
    }

    /**
     * The page itself, which registers the app's messages for it (register).
     */
    public PageItem getBroadcastHandler() {
        return this;
    }

    public void register(int eventId, MessageListener listener) {
        registerEvent(eventId, listener);
    }

    public void showMessage(String text) {
        showToast(text);
    }

    public void showToastRes(int stringResId) {
        showToast(stringResId);
    }

    public void toast(int stringResId) {
        showToast(stringResId);
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void showWaiting() {
        showLoading();
    }

    public void hideWaiting() {
        hideLoading();
    }

    public void showLoadingView() {
        showLoading();
    }

    public void hideLoadingView() {
        hideLoading();
    }

    public void showLoadingState() {
        showLoading();
    }

    public void hideLoadingState() {
        hideLoading();
    }

    /**
     * A text from a string resource of the current skin.
     */
    public void setTextRes(android.widget.TextView textView, int stringResId) {
        if (textView != null) {
            textView.setText(solid.ren.skinlibrary.b.g.c(stringResId));
        }
    }

    public void setViewText(android.widget.TextView textView, int stringResId) {
        setTextRes(textView, stringResId);
    }

    public void setButtonText(android.widget.TextView textView, int stringResId) {
        setTextRes(textView, stringResId);
    }

    public void setLabelText(android.widget.TextView textView, int stringResId) {
        setTextRes(textView, stringResId);
    }

    public void setBackground(View view, int drawableResId) {
        setViewBackground(view, drawableResId);
    }

    public void setBackgroundRes(View view, int drawableResId) {
        setViewBackground(view, drawableResId);
    }

    public void applySkinBackground(View view, int drawableResId) {
        setViewBackground(view, drawableResId);
    }

    public void setBottomBackground(View view, int drawableResId) {
        setViewBackground(view, drawableResId);
    }

    public void setRootBackground(View view, int drawableResId) {
        setViewBackground(view, drawableResId);
    }

    public void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
