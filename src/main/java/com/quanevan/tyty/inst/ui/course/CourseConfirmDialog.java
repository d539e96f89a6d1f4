/*
 * Builds and shows a confirm dialog with a fixed title and two buttons, cancel and confirm, each
 * reporting its answer to the listener.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Context;

import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Asks to confirm a course operation; the listener hears the answer (cancel as false).
 */
public class CourseConfirmDialog {

    public interface ConfirmListener {
        void onResult(boolean confirm);
    }

    /**
     * Returns the dialog already shown, so the caller can keep it and dismiss it later.
     */
    public static ConfirmDialog show(Context context, CharSequence message, ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(g.c(R.string.title_t_shi));
        dialog.setMessage(message);
        dialog.setNegativeButton(g.c(R.string.button_q_xiao), v -> listener.onResult(false));
        dialog.setConfirmButton(g.c(R.string.button_q_ding), v -> listener.onResult(true));
        dialog.show();
        return dialog;
    }
}
