package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

/**
 * A message with a confirm button (and a cancel button unless setSingleButton), optionally with
 * a check box under it ("don't show again").
 */
public class MessageDialog extends ConfirmDialog {

    /**
     * Told when the confirm button is pressed.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    public MessageDialog(Context context) {
        super(context);
    }

    public void setOnConfirmListener(final OnConfirmListener listener) {
        setConfirmButton((String) null, listener == null ? null : v -> listener.onConfirm());
    }

    public void setCheckBoxVisible(boolean visible) {
        checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCheckBoxText(CharSequence text) {
        checkBox.setText(text);
    }

    public void setCheckBoxChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isCheckBoxChecked() {
        return checkBox.isChecked();
    }

    public void setCheckBoxEnabled(boolean enabled) {
        checkBox.setEnabled(enabled);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    /**
     * Shows a titled message; the listener (may be null) is told when it is confirmed.
     */
    public static MessageDialog show(Context context, String title, String message, OnConfirmListener listener) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOnConfirmListener(listener);
        dialog.setSingleButton();
        dialog.show();
        return dialog;
    }
}
