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

import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.tyty.inst.R;

/**
 * A dialog with a title, a message, a confirm button and, when the caller asks for one, a cancel
 * button (R.layout.dialog_confirm); it may instead offer a list of options to choose one from. A
 * button closes the dialog, then tells its listener.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Told when a button of the dialog is pressed; the view is the button.
     */
    public interface DialogClickListener {
        void onClick(View v);
    }

    /**
     * The same as DialogClickListener (the name the task editor uses).
     */
    public interface ClickListener extends DialogClickListener {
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
    private boolean confirmAsked;
    private int buttonStyle = 1;
    /** The buttons added with addButton after the confirm and cancel ones. */
    private int addedButtons;

    /**
     * longText: the message is a long text (read from the top, it scrolls, its links can be
     * tapped).
     */
    public ConfirmDialog(boolean longText, Context context) {
        this(context);
        if (longText) {
            messageView.setGravity(android.view.Gravity.START);
            messageView.setMaxLines(12);
            messageView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        }
    }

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

    /**
     * The message's text size: a dimension resource, or a size in px.
     */
    public ConfirmDialog setMessageTextSize(int size) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension(size));
        return this;
    }

    private int dimension(int size) {
        return (size >>> 24) == 0x7f ? context.getResources().getDimensionPixelSize(size) : size;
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
        confirmAsked = true;
        return this;
    }

    public ConfirmDialog setConfirmButton(int textResId, DialogClickListener listener) {
        return setConfirmButton(solid.ren.skinlibrary.b.g.c(textResId), listener);
    }

    /**
     * The confirm button's text; pressing it closes the dialog.
     */
    public ConfirmDialog setConfirmButton(int textResId) {
        return setConfirmButton(textResId, null);
    }

    /**
     * The confirm button's text, background (a drawable resource) and listener.
     */
    public ConfirmDialog setConfirmButton(String text, int backgroundResId, DialogClickListener listener) {
        setConfirmButton(text, listener);
        confirmButton.setBackgroundResource(backgroundResId);
        return this;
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
        if (buttonStyle == 0 && !confirmAsked && cancelButton.getVisibility() == View.VISIBLE) {
            confirmButton.setVisibility(View.GONE);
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
     * A question in a live class of the given colour style (the dialogs look the same in both):
     * the message, a tip under it (null for none), a cancel button and the confirm button that
     * tells listener.
     */
    public static ConfirmDialog show(Activity activity, eClassColorType colorType, String message, String tip,
                                     DialogClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(message);
        if (tip != null) {
            dialog.setSubtitle(tip);
        }
        dialog.setNegativeButton(null, null);
        dialog.setConfirmButton(null, listener);
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    /**
     * A dialog (not shown yet) with a title, a message and the confirm button; style as setStyle.
     */
    public static ConfirmDialog create(Context context, CharSequence title, CharSequence message, String confirmText,
                                       DialogClickListener listener, int style) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setConfirmButton(confirmText, listener);
        dialog.setStyle(style);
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
                                        DialogClickListener listener, int gravity, int textSize) {
        ConfirmDialog dialog = showTip(context, title, message, buttonText, listener, gravity);
        dialog.setMessageTextSize(textSize);
        return dialog;
    }

    // The names the screens call for the members above.

    /**
     * The activity the dialog shows on (null when it is not one of the app's activities).
     */
    public com.quanevan.common.UI.activity.BaseActivity getBaseActivity() {
        return context instanceof com.quanevan.common.UI.activity.BaseActivity ? (com.quanevan.common.UI.activity.BaseActivity) context : null;
    }

    public ConfirmDialog setTitle(String title) {
        setTitle((CharSequence) title);
        return this;
    }

    public ConfirmDialog setTitleText(String title) {
        return setTitle(title);
    }

    public ConfirmDialog setDialogTitle(String title) {
        return setTitle(title);
    }

    public ConfirmDialog withTitle(String title) {
        return setTitle(title);
    }

    public ConfirmDialog title(String title) {
        return setTitle(title);
    }

    /**
     * The gravity of the message and of the tip under the title.
     */
    public ConfirmDialog setGravity(int gravity) {
        subtitleView.setGravity(gravity);
        return setMessageGravity(gravity);
    }

    public ConfirmDialog setSubtitleGravity(int gravity) {
        subtitleView.setGravity(gravity);
        return this;
    }

    /**
     * A tip under the title (the subtitle).
     */
    public ConfirmDialog setTip(String tip) {
        return setSubtitle(tip);
    }

    public ConfirmDialog setMessageText(CharSequence message) {
        return setMessage(message);
    }

    public ConfirmDialog setMessageRes(int messageResId) {
        return setMessage(messageResId);
    }

    public ConfirmDialog setContentText(CharSequence message) {
        return setMessage(message);
    }

    public ConfirmDialog setContent(CharSequence message) {
        return setMessage(message);
    }

    public ConfirmDialog setSpannedContent(CharSequence message) {
        return setMessage(message);
    }

    public ConfirmDialog setSpannedMessage(CharSequence message) {
        return setMessage(message);
    }

    public ConfirmDialog withMessage(CharSequence message) {
        return setMessage(message);
    }

    public ConfirmDialog message(CharSequence message) {
        return setMessage(message);
    }

    public ConfirmDialog setContentGravity(int gravity) {
        return setMessageGravity(gravity);
    }

    /**
     * The message's gravity; multiLine lets a long message wrap over several lines.
     */
    public ConfirmDialog setContentGravity(int gravity, boolean multiLine) {
        messageView.setSingleLine(!multiLine);
        return setMessageGravity(gravity);
    }

    public ConfirmDialog withMessageGravity(int gravity) {
        return setMessageGravity(gravity);
    }

    public ConfirmDialog messageGravity(int gravity) {
        return setMessageGravity(gravity);
    }

    public ConfirmDialog withMessageTextSize(int size) {
        return setMessageTextSize(size);
    }

    public ConfirmDialog messageSize(int size) {
        return setMessageTextSize(size);
    }

    /**
     * The text size of the buttons: a dimension resource, or a size in px.
     */
    public ConfirmDialog setButtonTextSize(int size) {
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension(size));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension(size));
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, DialogClickListener listener) {
        return setConfirmButton(text, listener);
    }

    public ConfirmDialog setPositiveButton(int textResId, DialogClickListener listener) {
        return setConfirmButton(textResId, listener);
    }

    public ConfirmDialog setPositiveButtonText(String text, DialogClickListener listener) {
        return setConfirmButton(text, listener);
    }

    public ConfirmDialog setPositiveButtonRes(int textResId, DialogClickListener listener) {
        return setConfirmButton(textResId, listener);
    }

    public ConfirmDialog setConfirm(String text, DialogClickListener listener) {
        return setConfirmButton(text, listener);
    }

    public ConfirmDialog setConfirmRes(int textResId, DialogClickListener listener) {
        return setConfirmButton(textResId, listener);
    }

    public ConfirmDialog setButton(String text, DialogClickListener listener) {
        return setConfirmButton(text, listener);
    }

    public ConfirmDialog withConfirmButton(String text, DialogClickListener listener) {
        return setConfirmButton(text, listener);
    }

    public ConfirmDialog button(String text, DialogClickListener listener) {
        return setConfirmButton(text, listener);
    }

    /**
     * The confirm button's text (its listener stays).
     */
    public ConfirmDialog setConfirmText(String text) {
        return setConfirmButton(text, confirmListener);
    }

    public void setButtonText(String text) {
        setConfirmText(text);
    }

    /**
     * The confirm button's listener (its text stays).
     */
    public ConfirmDialog setConfirmListener(DialogClickListener listener) {
        return setConfirmButton(null, listener);
    }

    /**
     * A cancel button with that text; it just closes the dialog.
     */
    public ConfirmDialog setCancelText(String text) {
        return setNegativeButton(text, null);
    }

    public ConfirmDialog setCancelButton(String text) {
        return setCancelText(text);
    }

    public ConfirmDialog setCancelLabel(String text) {
        return setCancelText(text);
    }

    public ConfirmDialog setNegativeText(String text) {
        return setCancelText(text);
    }

    public ConfirmDialog setNegativeButton(String text) {
        return setCancelText(text);
    }

    public ConfirmDialog setNegativeButton(int textResId) {
        return setCancelText(solid.ren.skinlibrary.b.g.c(textResId));
    }

    public ConfirmDialog setCancelButton(int textResId) {
        return setCancelText(solid.ren.skinlibrary.b.g.c(textResId));
    }

    public ConfirmDialog setCancelRes(int textResId) {
        return setCancelText(solid.ren.skinlibrary.b.g.c(textResId));
    }

    /**
     * The cancel button's listener (its text stays).
     */
    public ConfirmDialog setCancelListener(DialogClickListener listener) {
        return setNegativeButton(null, listener);
    }

    /**
     * 3: only the confirm button; 0: only the buttons asked for (a dialog with just a cancel
     * button has no confirm button); else both.
     */
    public ConfirmDialog setStyle(int style) {
        buttonStyle = style;
        if (style == 3) {
            setSingleButton();
        }
        return this;
    }

    public ConfirmDialog setButtonStyle(int style) {
        return setStyle(style);
    }

    /**
     * Adds a button to the row: the first takes the left place, the second the right one, later
     * ones go after them.
     */
    public ConfirmDialog addButton(String text, DialogClickListener listener) {
        if (addedButtons == 0) {
            setNegativeButton(text, listener);
        } else if (addedButtons == 1) {
            setConfirmButton(text, listener);
        } else {
            ColorFiltButton button = new ColorFiltButton(context);
            button.setText(text);
            button.setBackground(confirmButton.getBackground().getConstantState().newDrawable());
            button.setTextColor(confirmButton.getTextColors());
            button.setOnClickListener(v -> onButton(v, listener));
            ((android.view.ViewGroup) confirmButton.getParent()).addView(button, new android.widget.LinearLayout.LayoutParams(
                    confirmButton.getLayoutParams()));
        }
        addedButtons++;
        return this;
    }

    /**
     * addButton with the button's text in a colour resource.
     */
    public ConfirmDialog addButton(String text, int colorResId, DialogClickListener listener) {
        addButton(text, listener);
        android.view.ViewGroup row = (android.view.ViewGroup) confirmButton.getParent();
        TextView added = addedButtons == 1 ? cancelButton : addedButtons == 2 ? confirmButton
                : (TextView) row.getChildAt(row.getChildCount() - 1);
        added.setTextColor(solid.ren.skinlibrary.b.g.a(colorResId));
        return this;
    }

    /**
     * Lays the dialog out again after buttons were added to a shown dialog.
     */
    public void applyLayout() {
        getContentView().requestLayout();
    }

    /**
     * A tip with one button; gravity places the message's text, textSize is a dimension
     * resource (or px).
     */
    public static ConfirmDialog showMessage(Context context, CharSequence title, CharSequence message, String buttonText,
                                            DialogClickListener listener, int gravity, int textSize) {
        return showTip(context, title, message, buttonText, listener, gravity, textSize);
    }

    /**
     * A question with a cancel button (that just closes it) and a confirm button.
     */
    public static ConfirmDialog showConfirm(Context context, CharSequence title, CharSequence message,
                                            String cancelText, String confirmText, DialogClickListener confirmListener) {
        return showConfirm(context, title, message, cancelText, null, confirmText, confirmListener);
    }

    public static ConfirmDialog show(Context context, CharSequence title, CharSequence message,
                                     String cancelText, String confirmText, DialogClickListener confirmListener) {
        return showConfirm(context, title, message, cancelText, confirmText, confirmListener);
    }
}
