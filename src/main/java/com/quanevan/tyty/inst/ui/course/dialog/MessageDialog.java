package com.quanevan.tyty.inst.ui.course.dialog;

import android.content.Context;

/**
 * A message (or a remark to write, when editable) with its buttons; the listener hears confirm
 * with the text, or cancel.
 */
public class MessageDialog extends com.quanevan.tyty.common.customView.InputDialog {

    public interface OnActionListener {
        void onConfirm(String remark);

        void onCancel();
    }

    private OnActionListener actionListener;

    public MessageDialog(Context context) {
        super(context, "", "", null);
        setOnAcceptListener(text -> {
            if (actionListener != null) actionListener.onConfirm(text);
        });
        setNegativeButton(null, v -> {
            if (actionListener != null) actionListener.onCancel();
        });
    }

    public void setContent(String content) {
        getInputView().setText(content);
    }

    /** A read-only dialog shows its content as a message that cannot be edited. */
    public void setEditable(boolean editable) {
        getInputView().setEnabled(editable);
        getInputView().setFocusable(editable);
    }

    public void setButtonText(String text) {
        setConfirmButton(text, v -> {
            if (actionListener != null) actionListener.onConfirm(getText());
        });
    }

    public void setCancelVisible(boolean visible) {
        if (!visible) setSingleButton();
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }
}
