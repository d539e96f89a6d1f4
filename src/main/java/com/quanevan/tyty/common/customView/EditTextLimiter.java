package com.quanevan.tyty.common.customView;

import android.text.Editable;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * Keeps an EditText's text within a length and tells how much of it is used.
 */
public class EditTextLimiter extends AfterTextWatcher {

    /**
     * Told the maximum and the current length after every change.
     */
    public interface TextLengthListener {
        void getTextLength(int maxLength, int currentLength);
    }

    private final EditText editText;
    private boolean trimEnabled = true;
    private int maxLength;
    private TextLengthListener listener;

    private EditTextLimiter(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    /**
     * The same as create (the name some screens call).
     */
    public static EditTextLimiter with(EditText editText) {
        return create(editText);
    }

    public static EditTextLimiter create(EditText editText) {
        return new EditTextLimiter(editText);
    }

    /**
     * Whether blanks around the text are left out of the count.
     */
    public EditTextLimiter setTrimEnabled(boolean trimEnabled) {
        this.trimEnabled = trimEnabled;
        return this;
    }

    public EditTextLimiter setMaxLength(int maxLength, TextLengthListener listener) {
        this.maxLength = maxLength;
        this.listener = listener;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        report(editText.getText());
        return this;
    }

    private void report(CharSequence text) {
        if (listener != null) {
            String value = text == null ? "" : text.toString();
            listener.getTextLength(maxLength, (trimEnabled ? value.trim() : value).length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        report(s);
    }

    public static EditTextLimiter bind(EditText editText) {
        return create(editText);
    }
}
