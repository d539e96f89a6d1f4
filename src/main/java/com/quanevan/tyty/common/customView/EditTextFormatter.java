package com.quanevan.tyty.common.customView;

import android.text.Editable;
import android.widget.EditText;

/**
 * Keeps an amount typed in an EditText well formed: no leading zeros and at most two decimals.
 */
public class EditTextFormatter extends AfterTextWatcher {

    private final EditText editText;
    private boolean adjusting;

    private EditTextFormatter(EditText editText) {
        this.editText = editText;
    }

    public static EditTextFormatter of(EditText editText) {
        return new EditTextFormatter(editText);
    }

    public EditTextFormatter attach() {
        editText.addTextChangedListener(this);
        return this;
    }

    // The names some screens call: from(editText).attach(), or attach(editText).build().

    public static EditTextFormatter from(EditText editText) {
        return of(editText);
    }

    /**
     * A formatter for the EditText, watching it once build() is called.
     */
    public static EditTextFormatter attach(EditText editText) {
        return of(editText);
    }

    public EditTextFormatter build() {
        return attach();
    }

    /**
     * The amount as it should read.
     */
    public static String format(String text) {
        String value = text;
        int dot = value.indexOf('.');
        if (dot >= 0 && value.length() - dot - 1 > 2) {
            value = value.substring(0, dot + 3);
        }
        if (dot == 0) {
            value = "0" + value;
        }
        while (value.length() > 1 && value.charAt(0) == '0' && value.charAt(1) != '.') {
            value = value.substring(1);
        }
        return value;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (adjusting) {
            return;
        }
        String formatted = format(s.toString());
        if (!formatted.equals(s.toString())) {
            adjusting = true;
            s.replace(0, s.length(), formatted);
            adjusting = false;
        }
    }
}
