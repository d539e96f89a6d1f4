package com.quanevan.tyty.common.customView.LoadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevan.common.listener.ProgressListener;
import com.quanevan.common.loading.LoadingProgress;
import com.quanevan.service.common.ServiceCallback;

/**
 * A small modal spinner with an optional message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(0xCC000000);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setVisibility(View.GONE);
        content.addView(messageView);
        setContentView(content);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A listener for a transfer that shows its percentage as the message (on the main thread).
     */
    public ProgressListener getProgressListener() {
        return (path, done, total) -> {
            if (total <= 0) return;
            final String percent = (done * 100 / total) + "%";
            messageView.post(() -> setMessage(percent));
        };
    }

    public void showLoading() {
        show();
    }

    public void showLoading(String message) {
        setMessage(message);
        show();
    }

    public void hideLoading() {
        if (isShowing()) {
            dismiss();
        }
    }

    // The names some screens call for the members above.

    /**
     * The message, with a second line under it when detail is not empty.
     */
    public void setText(String message, String detail) {
        setMessage(detail == null || detail.isEmpty() ? message : message + "\n" + detail);
    }

    public void showDialog() {
        showLoading();
    }

    public void dismissDialog() {
        hideLoading();
    }

    public ProgressListener progressListener() {
        return getProgressListener();
    }

    /**
     * Shows a loading dialog until the request's answer comes, then hands the answer on.
     */
    public static class LoadingRequestCallback<T> implements ServiceCallback<T> {
        private final LoadingDialog dialog;
        private final ServiceCallback<T> callback;

        public LoadingRequestCallback(Context context, ServiceCallback<T> callback) {
            this.callback = callback;
            this.dialog = new LoadingDialog(context);
            dialog.showLoading();
        }

        /**
         * The same for a request answered with a ServiceResult, which a caller may name without a
         * type (new LoadingRequestCallback(context, (result, e) -> ...)).
         */
        @SuppressWarnings("unchecked")
        public LoadingRequestCallback(Context context, ResultCallback callback) {
            this(context, (ServiceCallback<T>) (ServiceCallback<?>) callback);
        }

        @Override
        public void onFinish(T result, Exception e) {
            dialog.hideLoading();
            if (callback != null) {
                callback.onFinish(result, e);
            }
        }
    }

    /**
     * A callback of a request answered with a ServiceResult.
     */
    public interface ResultCallback extends ServiceCallback<com.quanevan.service.common.ServiceResult> {
    }

    /**
     * A download's progress, shown as its percentage in the message (on the main thread).
     */
    public LoadingProgress getLoadingProgress() {
        return percent -> messageView.post(() -> setMessage(percent + "%"));
    }

    public LoadingProgress getListener() {
        return getLoadingProgress();
    }

    /**
     * The loading dialog under the name some screens give it.
     */
    public static class Progress extends LoadingDialog {

        public Progress(Context context) {
            super(context);
        }
    }
}
