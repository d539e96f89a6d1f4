package com.quanevan.tyty.inst.ui.user.info.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.customView.InputDialog;

/**
 * Asks for a text (a reason, a remark). Confirming hands the text to the listener and leaves the
 * dialog open: the caller dismisses it once the text is used. A required text may not be empty.
 */
public class TextInputDialog extends InputDialog {

    public interface OnConfirmListener {
        void onConfirm(View view, String text);
    }

    private boolean required;
    private String emptyMessage;
    private OnConfirmListener confirmListener;

    public TextInputDialog(Context context) {
        super(context, null, null, null);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    public void setRequired(boolean required, String emptyMessage) {
        this.required = required;
        this.emptyMessage = emptyMessage;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void requestInputFocus() {
        inputView.requestFocus();
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void onConfirmClick(View view) {
        String text = getText().trim();
        if (required && TextUtils.isEmpty(text)) {
            ToastUtils.showToastShort(getContext(), emptyMessage);
            return;
        }
        if (confirmListener != null) {
            confirmListener.onConfirm(view, text);
        }
    }
}
