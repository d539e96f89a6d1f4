/*
 * Wraps InputDialog with the remark title and hint. It can be filled with an existing remark, and
 * on confirm it passes the trimmed text to the listener.
 */
package com.quanevan.tyty.inst.ui.user.info.userinfo;

import android.content.Context;
import android.view.View;

import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Edits the remark about a member; confirming hands the text over.
 */
public class RemarkDialog extends InputDialog {

    public interface OnRemarkClickListener {
        void onClick(View v, String remark);
    }

    public RemarkDialog(Context context) {
        super(context, null, g.c(R.string.description_input_remark), 200, null);
        setTitle(g.c(R.string.title_remark));
    }

    public void setRemark(String remark) {
        // The cursor is placed at the end of the text; remark must not be null, because its length
        // is read.
        inputView.setText(remark);
        inputView.setSelection(remark.length());
    }

    public void setOnRemarkClickListener(OnRemarkClickListener listener) {
        // The text is trimmed, so an input of "  ok " reaches the listener as "ok".
        setConfirmButton(null, v -> listener.onClick(v, getText().trim()));
    }
}
