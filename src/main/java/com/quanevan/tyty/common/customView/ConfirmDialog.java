package com.quanevan.tyty.common.customView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/**
 * A dialog with a title, a message and a confirm and a cancel button (R.layout.dialog_confirm);
 * it may instead offer a list of options to choose one from. A button closes the dialog, then
 * tells its listener.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Told when a button of the dialog is pressed; the view is the button.
     */
    public interface DialogClickListener {
        void onClick(View v);
    }

    private final Context context;
    protected final TextView titleView;
    protected final TextView subtitleView;
    protected final TextView messageView;
    protected final RadioGroup optionsGroup;
    protected final CheckBox checkBox;
    protected final TextView confirmButton;
    protected final TextView cancelButton;
    private DialogClickListener confirmListener;
    private DialogClickListener cancelListener;

    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.dialog_confirm_title);
        subtitleView = findViewById(R.id.dialog_confirm_subtitle);
        messageView = findViewById(R.id.dialog_confirm_message);
        optionsGroup = findViewById(R.id.dialog_confirm_options);
        checkBox = findViewById(R.id.dialog_confirm_check);
        confirmButton = findViewById(R.id.dialog_confirm_ok);
        cancelButton = findViewById(R.id.dialog_confirm_cancel);
        confirmButton.setOnClickListener(v -> onButton(v, confirmListener));
        cancelButton.setOnClickListener(v -> onButton(v, cancelListener));
    }

    private void onButton(View button, DialogClickListener listener) {
        dismiss();
        if (listener != null) {
            listener.onClick(button);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public ConfirmDialog setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMessage(int messageResId) {
        return setMessage(solid.ren.skinlibrary.b.g.c(messageResId));
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }

    public ConfirmDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    public void setMessageTextSize(int sizePx) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    /**
     * The confirm button's text and listener (null just closes the dialog).
     */
    public ConfirmDialog setConfirmButton(String text, DialogClickListener listener) {
        if (text != null) {
            confirmButton.setText(text);
        }
        confirmButton.setVisibility(View.VISIBLE);
        this.confirmListener = listener;
        return this;
    }

    public ConfirmDialog setConfirmButton(int textResId, DialogClickListener listener) {
        return setConfirmButton(solid.ren.skinlibrary.b.g.c(textResId), listener);
    }

    /**
     * The cancel button's text and listener (null just closes the dialog).
     */
    public ConfirmDialog setNegativeButton(String text, DialogClickListener listener) {
        if (text != null) {
            cancelButton.setText(text);
        }
        cancelButton.setVisibility(View.VISIBLE);
        this.cancelListener = listener;
        return this;
    }

    /**
     * Leaves only the confirm button.
     */
    public ConfirmDialog setSingleButton() {
        cancelButton.setVisibility(View.GONE);
        return this;
    }

    /**
     * The dialog can then only be closed by its buttons.
     */
    public void disableCancel() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the options as a list of radio buttons instead of the message; getSelection gives the
     * one chosen.
     */
    public void setOptionTips(String[] options) {
        optionsGroup.removeAllViews();
        for (int i = 0; i < options.length; i++) {
            RadioButton option = new RadioButton(context);
            option.setId(View.generateViewId());
            option.setTag(i);
            option.setText(options[i]);
            optionsGroup.addView(option);
        }
        optionsGroup.setVisibility(options.length > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The options to choose from, as radio buttons (see setOptionTips).
     */
    public void setOptions(String... options) {
        setOptionTips(options);
    }

    public void setSelection(int index) {
        if (index >= 0 && index < optionsGroup.getChildCount()) {
            optionsGroup.check(optionsGroup.getChildAt(index).getId());
        }
    }

    public int getSelection() {
        View checked = optionsGroup.findViewById(optionsGroup.getCheckedRadioButtonId());
        return checked == null ? -1 : (Integer) checked.getTag();
    }

    public View getContentView() {
        return findViewById(R.id.dialog_confirm_root);
    }

    @Override
    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    /**
     * A dialog with a title, a message with a tip under it, and two buttons.
     */
    public static ConfirmDialog show(Context context, CharSequence title, CharSequence message, CharSequence tip,
                                     String cancelText, DialogClickListener cancelListener,
                                     String confirmText, DialogClickListener confirmListener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setSubtitle(tip);
        dialog.setNegativeButton(cancelText, cancelListener);
        dialog.setConfirmButton(confirmText, confirmListener);
        dialog.show();
        return dialog;
    }

    /**
     * A message with one button that closes it.
     */
    public static ConfirmDialog show(Context context, CharSequence message, String buttonText) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(message);
        dialog.setConfirmButton(buttonText, null);
        dialog.setSingleButton();
        dialog.show();
        return dialog;
    }

    /**
     * A question with a cancel and a confirm button.
     */
    public static ConfirmDialog showConfirm(Context context, CharSequence title, CharSequence message,
                                            String cancelText, DialogClickListener cancelListener,
                                            String confirmText, DialogClickListener confirmListener) {
        return show(context, title, message, null, cancelText, cancelListener, confirmText, confirmListener);
    }

    /**
     * A tip with one button; gravity places the message's text.
     */
    public static ConfirmDialog showTip(Context context, CharSequence title, CharSequence message, String buttonText,
                                        DialogClickListener listener, int gravity) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setMessageGravity(gravity);
        dialog.setConfirmButton(buttonText, listener);
        dialog.setSingleButton();
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog showTip(Context context, CharSequence title, CharSequence message, String buttonText,
                                        DialogClickListener listener, int gravity, int textSizePx) {
        ConfirmDialog dialog = showTip(context, title, message, buttonText, listener, gravity);
        dialog.setMessageTextSize(textSizePx);
        return dialog;
    }
}
