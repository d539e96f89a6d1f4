/*
 * Shows the blocking messages of the subject checks. Each method builds a MessageDialog, sets its
 * message and a confirm button, then shows it.
 */
package com.quanevan.tyty.inst.Utils;

import android.content.Context;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The blocking messages of the subject checks: no subject to enter (back to login), contact the
 * teacher, and renew the expired account.
 */
public class SubjectErrorHandler {

    public static void showNoSubject(BaseActivity activity) {
        MessageDialog dialog = new MessageDialog(activity);
        // The dialog cannot be cancelled, so the only way out is the confirm button, which goes to
        // login.
        dialog.setCancelable(false);
        dialog.setMessage(g.c(R.string.message_dia_no_subject));
        dialog.setConfirmButton(g.c(R.string.button_q_ding), v -> IntentExtras.toLogin(activity));
        dialog.show();
    }

    public static void showContactDialog(String content, Context context) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setMessage(content);
        // The confirm button gets no listener, and neither this dialog nor the renew dialog calls
        // setCancelable.
        dialog.setConfirmButton(g.c(R.string.button_q_ding), null);
        dialog.show();
    }

    public static void showRenewDialog(BaseActivity activity) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(g.c(R.string.message_dia_renew));
        dialog.setConfirmButton(g.c(R.string.button_q_ding), null);
        dialog.show();
    }
}
