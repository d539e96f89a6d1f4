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
    private OnAcceptListener acceptListener;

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
        this.acceptListener = listener;
        setConfirmButton((String) null, v -> {
            if (acceptListener != null) {
                acceptListener.OnAcceptClick(inputView.getText().toString());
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

    public void setOnAcceptListener(OnAcceptListener listener) {
        this.acceptListener = listener;
    }

    public String getText() {
        return inputView.getText().toString();
    }

    public EditText getInputView() {
        return inputView;
    }
}
