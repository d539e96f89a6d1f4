package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.quanevan.tyty.inst.R;

/**
 * Asks for a line of text: shows the current text and a hint; confirming hands the text to the
 * OnAcceptListener.
 */
public class InputDialog extends ConfirmDialog {

    /**
     * Gets the text when the dialog is confirmed.
     */
    public interface OnAcceptListener {
        void OnAcceptClick(String text);
    }

    protected final EditText inputView;
    /** Told of the text when the dialog is confirmed. */
    protected OnAcceptListener inputListener;
    private boolean allowEmpty = true;

    public InputDialog(Context context, String text, String hint, OnAcceptListener listener) {
        super(context);
        inputView = findViewById(R.id.dialog_confirm_input);
        inputView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        if (text != null) {
            inputView.setText(text);
            inputView.setSelection(text.length());
        }
        inputView.setHint(hint);
        setNegativeButton(null, null);
        this.inputListener = listener;
        setConfirmButton(null, v -> {
            if (inputListener != null && (allowEmpty || inputView.getText().toString().trim().length() > 0)) {
                inputListener.OnAcceptClick(inputView.getText().toString());
            }
        });
    }

    public InputDialog(Context context, String text, String hint, int maxLength, OnAcceptListener listener) {
        this(context, text, hint, listener);
        setMaxLength(maxLength);
    }

    public InputDialog setMaxLength(int maxLength) {
        if (maxLength > 0) {
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        return this;
    }

    public InputDialog setHint(String hint) {
        inputView.setHint(hint);
        return this;
    }

    /**
     * Whether an empty text is handed to the listener (it is by default).
     */
    public InputDialog setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
        return this;
    }

    /**
     * Whether the length of the text is shown (as "length/max" under the input, when a maximum is
     * set).
     */
    public InputDialog setShowCount(boolean showCount) {
        if (showCount) {
            inputView.addTextChangedListener(new AfterTextWatcher() {
                public void afterTextChanged(android.text.Editable s) {
                    showLength();
                }
            });
            showLength();
        }
        return this;
    }

    private void showLength() {
        int max = -1;
        for (InputFilter filter : inputView.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                max = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        if (max > 0) {
            setTip(inputView.getText().length() + "/" + max);
        }
    }

    /**
     * A line under the input.
     */
    public InputDialog setTip(String tip) {
        messageView.setText(tip);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public void setOnAcceptListener(OnAcceptListener listener) {
        this.inputListener = listener;
    }

    public String getText() {
        return inputView.getText().toString();
    }

    public EditText getInputView() {
        return inputView;
    }

    // The names the screens call for the members above.

    public String getInputText() {
        return getText();
    }

    public void setCancelEnabled(boolean enabled) {
        setCancelable(enabled);
    }

    public void setCancelAllowed(boolean allowed) {
        setCancelable(allowed);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }
}
