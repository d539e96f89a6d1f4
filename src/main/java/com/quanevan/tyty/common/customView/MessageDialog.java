package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.quanevan.service.social.model.course.eClassColorType;

/**
 * A message with a confirm button (and a cancel button when asked for), optionally with a check
 * box under it ("don't show again").
 */
public class MessageDialog extends ConfirmDialog {

    /**
     * Told when the confirm button is pressed.
     */
    public interface OnConfirmListener {
        void onClick();
    }

    /**
     * Told when the button is pressed (the names the screens use for OnConfirmListener).
     */
    public interface ButtonListener extends OnConfirmListener {
    }

    public interface OnButtonClickListener extends OnConfirmListener {
    }

    public MessageDialog(Context context) {
        super(context);
    }

    /**
     * A message dialog in a live class of the given colour style (the dialogs look the same in
     * both styles).
     */
    public MessageDialog(Context context, eClassColorType colorType) {
        this(context);
    }

    public void setOnConfirmListener(final OnConfirmListener listener) {
        setConfirmButton(null, listener == null ? null : v -> listener.onClick());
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

    // The names the screens call for the members above.

    public void setChecked(boolean checked) {
        setCheckBoxChecked(checked);
    }

    public void setCheckVisible(boolean visible) {
        setCheckBoxVisible(visible);
    }

    /**
     * Shows (or hides) the check box; the listener is told when it is checked or unchecked.
     */
    public void setCheckBox(boolean visible, CompoundButton.OnCheckedChangeListener listener) {
        setCheckBoxVisible(visible);
        setOnCheckedChangeListener(listener);
    }

    public void setTextGravity(int gravity) {
        setMessageGravity(gravity);
    }

    public void setOnButtonClickListener(DialogClickListener listener) {
        setConfirmListener(listener);
    }

    public void setButtonListener(DialogClickListener listener) {
        setConfirmListener(listener);
    }

    /**
     * Shows a message with one button; the listener (may be null) is told when it is pressed.
     */
    public static MessageDialog show(Context context, CharSequence message, String buttonText, OnConfirmListener listener) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setMessage(message);
        dialog.setConfirmButton(buttonText, null);
        dialog.setOnConfirmListener(listener);
        dialog.setSingleButton();
        dialog.show();
        return dialog;
    }

    public static MessageDialog showMessage(Context context, CharSequence message, String buttonText, OnButtonClickListener listener) {
        return show(context, message, buttonText, listener);
    }
}
