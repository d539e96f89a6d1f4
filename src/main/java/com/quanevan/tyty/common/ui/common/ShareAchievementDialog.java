package com.quanevan.tyty.common.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.R;
import com.quanevan.service.common.model.eContentType;

/**
 * The small dialog shown after a share was recorded by the server: "shared", and whether the share
 * earned an achievement reward, or the day's reward limit was reached.
 */
public class ShareAchievementDialog {

    private static final long AUTO_DISMISS_MS = 2500;

    private final Activity activity;
    private final eContentType contentType;
    /** The server gave the reward for this share (answer code 0). */
    private final boolean rewarded;
    /** Close by itself after a moment. */
    private final boolean autoDismiss;
    /** Whether a tap outside closes it. */
    private final boolean cancelable;
    /** The reward limit was reached (answer code -6002): shared, but no reward. */
    private final boolean limitReached;
    private Dialog dialog;

    public ShareAchievementDialog(Activity activity, boolean rewarded, boolean autoDismiss,
                                  boolean cancelable, boolean limitReached) {
        this(activity, null, rewarded, autoDismiss, cancelable, limitReached);
    }

    public ShareAchievementDialog(Activity activity, eContentType contentType, boolean rewarded,
                                  boolean autoDismiss, boolean cancelable, boolean limitReached) {
        this.activity = activity;
        this.contentType = contentType;
        this.rewarded = rewarded;
        this.autoDismiss = autoDismiss;
        this.cancelable = cancelable;
        this.limitReached = limitReached;
    }

    /** The message the dialog shows. */
    public String getMessage() {
        if (rewarded) {
            return activity.getString(R.string.core_share_rewarded);
        }
        if (limitReached) {
            return activity.getString(R.string.core_share_limit_reached);
        }
        return activity.getString(R.string.core_share_done);
    }

    public eContentType getContentType() {
        return contentType;
    }

    /** Shows the dialog (on the main thread); nothing when the activity is gone. */
    public void showAchievement() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(this::showAchievement);
            return;
        }
        dismiss();
        dialog = new Dialog(activity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(cancelable);

        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        box.setBackground(bg);

        TextView title = new TextView(activity);
        title.setText(R.string.core_share_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        box.addView(title);

        TextView message = new TextView(activity);
        message.setText(getMessage());
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setTextColor(Color.DKGRAY);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, pad / 2, 0, 0);
        box.addView(message);

        dialog.setContentView(box);
        box.setOnClickListener(v -> dismiss());
        dialog.show();
        if (autoDismiss) {
            new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, AUTO_DISMISS_MS);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException ignored) {
                // the window is already gone
            }
            dialog = null;
        }
    }
}
