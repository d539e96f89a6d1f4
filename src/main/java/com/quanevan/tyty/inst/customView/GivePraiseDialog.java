/*
 * Sets a title, a message and a confirm button whose click listener is null, so what a tap on it
 * does is left to ConfirmDialog.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;

import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Asks the user to praise the app.
 */
public class GivePraiseDialog extends ConfirmDialog {
    public GivePraiseDialog(Context context) {
        super(context);
        setTitle(g.c(R.string.home_give_praise_title));
        setMessage(g.c(R.string.home_give_praise_message));
        setConfirmButton(g.c(R.string.button_q_ding), null);
    }
}
