package com.quanevan.common.UI.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.quanevan.common.Utils.PageTracker;
import com.quanevan.common.Utils.permission.PermissionGroups;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.message.MessageBus;
import com.quanevan.common.message.MessageListener;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialog;
import com.quanevan.tyty.common.customView.ScrollButtonItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities: starts activities for a result with a callback (it is its own
 * ActivityResultHost), shows a loading dialog, locks the screen while a long action runs, hands
 * results that come back under a fixed request code to registered listeners, and tells
 * subclasses when the activity finishes (onActivityFinish). It asks for runtime permissions by
 * group (checkPermissions) and tracks the page (pageTracker).
 */
public class BaseActivity extends AppCompatActivity implements ActivityResultHost, solid.ren.skinlibrary.base.a_2 {

    /**
     * Receives a result that a helper hands back under a fixed request code (deliverResult).
     */
    public interface OnResultListener {
        void onResult(int requestCode, Object data);
    }

    /** First request code given to startForResult; codes below it are the screens' own. */
    private static final int FIRST_CALLBACK_REQUEST = 0x4000;

    /** Request code of the runtime permission requests. */
    private static final int PERMISSION_REQUEST = 0x3f01;

    /** This activity, for inner classes and helpers. */
    protected BaseActivity activity = this;

    /** This activity as the host that starts screens for a result, for the listeners it creates. */
    protected final ActivityResultHost activityListener = this;

    /** Tracks what the user does on this page; created with the activity. */
    protected PageTracker pageTracker;

    /** The names the screens use for this activity and its tracker. */
    protected BaseActivity hostActivity = this, mActivity = this, context = this, activityContext = this,
            currentActivity = this, baseActivity = this, activityHost = this, hostContext = this, baseContext = this,
            activityResultHost = this, loadingHelper = this, mActivityForResult = this;
    protected PageTracker statTracker;

    /** The callbacks of the activities started for a result, by request code. */
    protected final ActivityResults activityResults = new ActivityResults();

    /**
     * Hands a result that came back to the callback registered under its request code, once.
     */
    public static class ActivityResults {
        private final SparseArray<ActivityResultCallback> callbacks = new SparseArray<>();

        void put(int requestCode, ActivityResultCallback callback) {
            callbacks.put(requestCode, callback);
        }

        public void dispatch(int requestCode, int resultCode, Intent data) {
            ActivityResultCallback callback = callbacks.get(requestCode);
            if (callback != null) {
                callbacks.remove(requestCode);
                callback.onActivityForResult(resultCode, data);
            }
        }
    }

    /** The permissions refused in the last request, and the group asked for. */
    protected List<String> deniedPermissions;
    protected boolean requestMode;
    private FinishCallback permissionCallback;
    private final List<android.app.Dialog> heldDialogs = new ArrayList<>();
    private final List<Object[]> registeredEvents = new ArrayList<>();

    private final SparseArray<OnResultListener> resultListeners = new SparseArray<>();
    private int nextRequestCode = FIRST_CALLBACK_REQUEST;
    private LoadingDialog loadingDialog;
    private boolean uiLocked;
    private boolean requestingPermission;
    private boolean finishNotified;

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public ActivityResultHost getResultHost() {
        return this;
    }

    /**
     * The same as getResultHost (the name some screens call).
     */
    public ActivityResultHost getActivityForResult() {
        return this;
    }

    /**
     * This activity (the name some screens call).
     */
    public BaseActivity currentActivity() {
        return this;
    }

    @Override
    public void startForResult(Intent intent, ActivityResultCallback callback) {
        if (callback == null) {
            startActivity(intent);
            return;
        }
        int requestCode = nextRequestCode++;
        if (nextRequestCode > 0xffff) {
            nextRequestCode = FIRST_CALLBACK_REQUEST;
        }
        activityResults.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityResults.dispatch(requestCode, resultCode, data);
    }

    /**
     * Registers the listener for results handed back under requestCode (see deliverResult); a
     * later registration for the same code replaces it.
     */
    public void registerResultCallback(int requestCode, OnResultListener listener) {
        resultListeners.put(requestCode, listener);
    }

    /**
     * Hands data to the listener registered for requestCode; returns false when none is.
     */
    public boolean deliverResult(int requestCode, Object data) {
        OnResultListener listener = resultListeners.get(requestCode);
        if (listener == null) {
            return false;
        }
        listener.onResult(requestCode, data);
        return true;
    }

    public void showLoading() {
        if (!isActivityAlive()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Ignores every touch until unlockUi, e.g. while a room is being joined.
     */
    public void lockUi() {
        uiLocked = true;
    }

    public void unlockUi() {
        uiLocked = false;
    }

    public boolean isUiLocked() {
        return uiLocked;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (uiLocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    public void showToast(String text) {
        if (text != null && text.length() > 0) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Listens to the app's message (MessageBus) of that id until the activity is destroyed.
     */
    public void registerEvent(int eventId, MessageListener listener) {
        MessageBus.instance.addListener(eventId, listener);
        registeredEvents.add(new Object[]{eventId, listener});
    }

    public void registerEvents(MessageListener listener, int... eventIds) {
        for (int eventId : eventIds) {
            registerEvent(eventId, listener);
        }
    }

    public void showToast(int stringResId) {
        showToast(solid.ren.skinlibrary.b.g.c(stringResId));
    }

    /**
     * Keeps the dialog so that it is closed with the screen; releaseDialog forgets it.
     */
    public void holdDialog(android.app.Dialog dialog) {
        if (dialog != null && !heldDialogs.contains(dialog)) {
            heldDialogs.add(dialog);
        }
    }

    public void releaseDialog(android.content.DialogInterface dialog) {
        heldDialogs.remove(dialog);
    }

    public void setFullScreenMode(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Hides the status and navigation bars again (immersive), e.g. after a dialog, the keyboard
     * or a video brought them back.
     */
    public void refreshSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Puts the system bars back to the screen's standard (immersive) state.
     */
    public void resetSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        refreshSystemUi();
    }

    /**
     * Sets the text colour from the current skin's colour resource.
     */
    public void setSkinTextColor(TextView textView, int colorResId) {
        if (textView != null) {
            textView.setTextColor(solid.ren.skinlibrary.b.g.a(colorResId));
        }
    }

    public void setRequestingPermission(boolean requesting) {
        this.requestingPermission = requesting;
    }

    public boolean isRequestingPermission() {
        return requestingPermission;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * The header's back button; by default the same as the back key.
     */
    public void handleBack() {
        onBackClick();
    }

    /**
     * Hook: the header's back button was tapped (closes the screen unless a subclass does more).
     */
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * Called once when the activity finishes (finish() or destroyed while finishing), before it
     * is destroyed; subclasses release what they hold here and call super.
     */
    protected void onActivityFinish() {
        hideLoading();
        for (android.app.Dialog dialog : new ArrayList<>(heldDialogs)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        heldDialogs.clear();
    }

    @Override
    public void finish() {
        notifyFinish();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTracker = PageTracker.create(this, getClass().getSimpleName());
        statTracker = pageTracker;
    }

    /**
     * Asks for the permissions of the group (PermissionCodes) that are not granted yet; the
     * callback gets whether all of them are granted. showSettings is kept for callers that ask
     * for the settings page after a refusal.
     */
    public void checkPermissions(boolean showSettings, int group, FinishCallback callback) {
        requestPermissionsAgain(showSettings, PermissionGroups.of(group), callback);
    }

    /**
     * Asks for the given permissions (those not granted yet) for the group mode.
     */
    public void requestPermissionsAgain(boolean mode, String[] permissions, FinishCallback callback) {
        requestMode = mode;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            deniedPermissions = null;
            if (callback != null) {
                callback.onFinish(true);
            }
            return;
        }
        permissionCallback = callback;
        requestingPermission = true;
        requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST) {
            return;
        }
        requestingPermission = false;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        deniedPermissions = denied.isEmpty() ? null : denied;
        FinishCallback callback = permissionCallback;
        permissionCallback = null;
        if (callback != null) {
            callback.onFinish(grantResults.length > 0 && denied.isEmpty());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestingPermission = false;
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            notifyFinish();
        }
        hideLoading();
        for (Object[] event : registeredEvents) {
            MessageBus.instance.removeListener((Integer) event[0], (MessageListener) event[1]);
        }
        registeredEvents.clear();
        super.onDestroy();
    }

    /**
     * A view's background from a drawable of the current skin.
     */
    public void setViewBackground(View view, int drawableResId) {
        if (view != null) {
            view.setBackgroundResource(drawableResId);
        }
    }

    public void setViewImage(ImageView view, int drawableResId) {
        if (view != null) {
            view.setImageResource(drawableResId);
        }
    }

    /**
     * The image of the view of that id in this screen.
     */
    public void setViewImage(int viewId, int drawableResId) {
        setViewImage((ImageView) findViewById(viewId), drawableResId);
    }

    public void setImage(ImageView view, int drawableResId) {
        setViewImage(view, drawableResId);
    }

    /**
     * The activity as the host that starts screens for a result.
     */
    public BaseActivity getResultActivity() {
        return this;
    }

    public void closeActivity() {
        finish();
    }

    /**
     * A text from a string resource of the current skin.
     */
    public void setTextRes(TextView textView, int stringResId) {
        if (textView != null) {
            textView.setText(solid.ren.skinlibrary.b.g.c(stringResId));
        }
    }

    /**
     * The same as setTextRes, for a field's label.
     */
    public void setLabelText(TextView textView, int stringResId) {
        setTextRes(textView, stringResId);
    }

    /**
     * The view of that id goes back (as the header's back button does).
     */
    public void bindBackButton(int viewId) {
        View button = findViewById(viewId);
        if (button != null) {
            button.setOnClickListener(v -> handleBack());
        }
    }

    /**
     * A view dims while pressed; with underline its text is underlined as a link.
     */
    public void setPressEffect(View view, boolean underline) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        });
        if (underline && view instanceof TextView) {
            TextView text = (TextView) view;
            text.setPaintFlags(text.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public void setViewShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Styles a button of a button column: its text and text colour, its background and size
     * (ViewGroup.LayoutParams values or px), an optional icon on its left, and its click action.
     */
    public void setupButton(ScrollButtonItem item, String text, int textColorResId, int width, int backgroundResId,
                            int height, Drawable icon, View.OnClickListener listener) {
        item.setText(text);
        if (textColorResId != 0) {
            item.button.setTextColor(ContextCompat.getColor(this, textColorResId));
        }
        if (backgroundResId != 0) {
            item.button.setBackgroundResource(backgroundResId);
        }
        ViewGroup.LayoutParams params = item.button.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            item.button.setLayoutParams(params);
        }
        item.button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        item.setOnClickListener(listener);
    }

    private void notifyFinish() {
        if (!finishNotified) {
            finishNotified = true;
            onActivityFinish();
            onClose();
            onLeave();
            onPageLeave();
        }
    }

    /**
     * Called once when the activity finishes, right after onActivityFinish (the name the
     * screens that close their own views use); subclasses call super.
     */
    protected void onClose() {
    }

    /**
     * Called once when the user leaves the activity (it finishes), after onClose; subclasses
     * call super.
     */
    protected void onLeave() {
    }

    /**
     * The hook above under the other name the screens give it; called right after onLeave.
     */
    protected void onPageLeave() {
    }

    /**
     * Whether the user's session is logged in and valid.
     */
    public boolean isSessionValid() {
        return AppInitializer.userSession.isValid();
    }

    // The names the screens call for the members above.

    public BaseActivity getHostContext() {
        return this;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    public BaseActivity getActivityContext() {
        return this;
    }

    public BaseActivity getParentContext() {
        return this;
    }

    public BaseActivity getActivityHost() {
        return this;
    }

    public BaseActivity getActivityListener() {
        return this;
    }

    public BaseActivity getResultHandler() {
        return this;
    }

    public BaseActivity getActivityResultHandler() {
        return this;
    }

    public BaseActivity getActivityResultHost() {
        return this;
    }

    public BaseActivity getActivityStarter() {
        return this;
    }

    public BaseActivity getResultLauncher() {
        return this;
    }

    public void startWithCallback(Intent intent, ActivityResultCallback callback) {
        startForResult(intent, callback);
    }

    public void startActivityWithCallback(Intent intent, ActivityResultCallback callback) {
        startForResult(intent, callback);
    }

    public void startActivityForCallback(Intent intent, ActivityResultCallback callback) {
        startForResult(intent, callback);
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void hideProgressDialog() {
        hideLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    public void showWaiting() {
        showLoading();
    }

    public void hideWaiting() {
        hideLoading();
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

    public boolean isAlive() {
        return isActivityAlive();
    }

    public boolean isActive() {
        return isActivityAlive();
    }

    public void addMessageListener(int eventId, MessageListener listener) {
        registerEvent(eventId, listener);
    }

    public void registerMessage(int eventId, MessageListener listener) {
        registerEvent(eventId, listener);
    }

    public void registerMessage(MessageListener listener, int... eventIds) {
        registerEvents(listener, eventIds);
    }

    public void registerMessageListener(int eventId, MessageListener listener) {
        registerEvent(eventId, listener);
    }

    public void addEventListener(int eventId, MessageListener listener) {
        registerEvent(eventId, listener);
    }

    public void registerEventListener(int eventId, MessageListener listener) {
        registerEvent(eventId, listener);
    }

    public void subscribe(int eventId, MessageListener listener) {
        registerEvent(eventId, listener);
    }

    /**
     * The background colour of the view of that id, from a colour of the current skin.
     */
    public void setThemeBackground(int viewId, int colorResId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setBackgroundColor(solid.ren.skinlibrary.b.g.a(colorResId));
        }
    }

    public <T extends View> T findViewSafe(int id) {
        return findView(id);
    }

    public void setLocalizedText(TextView textView, int stringResId) {
        setTextRes(textView, stringResId);
    }

    public void setViewText(TextView textView, int stringResId) {
        setTextRes(textView, stringResId);
    }

    public void setButtonText(TextView textView, int stringResId) {
        setTextRes(textView, stringResId);
    }

    public void setHighlightStyle(View view, boolean underline) {
        setPressEffect(view, underline);
    }

    public void setBackgroundSkin(View view, int drawableResId) {
        setViewBackground(view, drawableResId);
    }

    public void applyBackground(View view, int drawableResId) {
        setViewBackground(view, drawableResId);
    }

    public void applySkinBackground(View view, int drawableResId) {
        setViewBackground(view, drawableResId);
    }

    public void setBackButton(int viewId) {
        bindBackButton(viewId);
    }

    public void setupBackButton(int viewId) {
        bindBackButton(viewId);
    }

    public BaseActivity getLauncher() {
        return this;
    }

    /**
     * Registers the dialog so that it is closed with the screen (holdDialog).
     */
    public void showDialog(android.app.Dialog dialog) {
        holdDialog(dialog);
    }

    public void dismissDialog(android.content.DialogInterface dialog) {
        releaseDialog(dialog);
    }
}
