package com.quanevan.tyty.inst.ui.user.info.userinfo;

import android.content.Context;

import com.quanevan.tyty.inst.ui.user.info.dialog.TextInputDialog;

/**
 * Asks for the reason of a cancel (see TextInputDialog).
 */
public class CancelReasonDialog extends TextInputDialog {

    public CancelReasonDialog(Context context) {
        super(context);
    }

    public void focusInput() {
        requestInputFocus();
    }
}
