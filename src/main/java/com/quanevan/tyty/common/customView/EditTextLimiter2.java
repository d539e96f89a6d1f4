package com.quanevan.tyty.common.customView;

import android.text.Editable;
import android.widget.EditText;

/**
 * Keeps a number typed in an EditText within a range: a larger number is replaced by the maximum;
 * the listener sees every change.
 */
public class EditTextLimiter2 extends AfterTextWatcher {

    /**
     * Told the text after every change.
     */
    public interface TextChangeListener {
        void onTextChanged(Editable s);
    }

    private final EditText editText;
    private long min = Long.MIN_VALUE;
    private long max = Long.MAX_VALUE;
    private TextChangeListener listener;
    private boolean adjusting;

    private EditTextLimiter2(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    public static EditTextLimiter2 create(EditText editText) {
        return new EditTextLimiter2(editText);
    }

    public EditTextLimiter2 setMinLength(int min) {
        this.min = min;
        return this;
    }

    public EditTextLimiter2 setMaxLength(int max) {
        this.max = max;
        return this;
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the text is a number within the range.
     */
    public boolean isValid() {
        try {
            long value = Long.parseLong(editText.getText().toString().trim());
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (adjusting) {
            return;
        }
        try {
            long value = Long.parseLong(s.toString().trim());
            if (value > max) {
                adjusting = true;
                s.replace(0, s.length(), String.valueOf(max));
                adjusting = false;
            }
        } catch (NumberFormatException ignored) {
            // not a number (yet): left as typed
        }
        if (listener != null) {
            listener.onTextChanged(s);
        }
    }
}
