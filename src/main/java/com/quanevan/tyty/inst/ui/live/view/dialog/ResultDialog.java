/*
 * Builds a dialog showing a formatted flower count with a close button, and keeps the current
 * dialog so callers can ask whether it is up and dismiss it.
 */
package com.quanevan.tyty.inst.ui.live.view.dialog;

import android.app.Dialog;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Shows the flowers won by a right answer.
 */
public class ResultDialog {
    private final BaseActivity activity;
    private Dialog dialog;

    public ResultDialog(BaseActivity activity) {
        this.activity = activity;
    }

    public void showFlowers(int flowers) {
        // Each call builds a fresh dialog and keeps only the newest in the field, which is the one
        // isShowing and close act on.
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_live_result);
        TextView text = dialog.findViewById(R.id.live_result_flowers);
        text.setText(String.format(g.c(R.string.message_live_result_flowers), flowers));
        dialog.findViewById(R.id.live_result_close).setOnClickListener(v -> close());
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes isShowing report false and makes a repeated close do
            // nothing.
            dialog = null;
        }
    }
}
