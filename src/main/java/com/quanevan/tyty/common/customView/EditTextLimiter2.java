package com.quanevan.tyty.common.customView;

import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import com.quanevan.tyty.common.R;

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
    private double min = -Double.MAX_VALUE;
    private double max = Double.MAX_VALUE;
    private boolean toastEnabled = true;
    private boolean decimalAllowed = true;
    private TextChangeListener listener;
    private boolean adjusting;

    private EditTextLimiter2(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    public static EditTextLimiter2 create(EditText editText) {
        return new EditTextLimiter2(editText);
    }

    // The names the screens call for create.

    public static EditTextLimiter2 createInstance(EditText editText) {
        return create(editText);
    }

    public static EditTextLimiter2 from(EditText editText) {
        return create(editText);
    }

    public static EditTextLimiter2 attach(EditText editText) {
        return create(editText);
    }

    public EditTextLimiter2 setMinLength(int min) {
        this.min = min;
        return this;
    }

    public EditTextLimiter2 setMaxLength(int max) {
        this.max = max;
        return this;
    }

    // The names the screens call for the range (the bounds may have decimals).

    public EditTextLimiter2 setMinValue(double min) {
        this.min = min;
        return this;
    }

    public EditTextLimiter2 setMaxValue(double max) {
        this.max = max;
        return this;
    }

    public EditTextLimiter2 setMin(double min) {
        return setMinValue(min);
    }

    public EditTextLimiter2 setMax(double max) {
        return setMaxValue(max);
    }

    public EditTextLimiter2 setMinValue(int min) {
        return setMinValue((double) min);
    }

    public EditTextLimiter2 setMin(float min) {
        return setMinValue((double) min);
    }

    /**
     * Whether the limiter stays silent when it cuts a number to the maximum (by default it says so
     * in a toast).
     */
    public EditTextLimiter2 disableToast(boolean disable) {
        this.toastEnabled = !disable;
        return this;
    }

    /**
     * Whether the number may have decimals (true by default); without, a decimal point is dropped.
     */
    public EditTextLimiter2 setFlag(boolean decimalAllowed) {
        this.decimalAllowed = decimalAllowed;
        return this;
    }

    /**
     * Ends the set-up: the limiter watches the text from its creation, so these only return it.
     */
    public EditTextLimiter2 attach() {
        return this;
    }

    public EditTextLimiter2 build() {
        return this;
    }

    public EditTextLimiter2 apply() {
        return this;
    }

    public EditTextLimiter2 setListener(TextChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Whether the text is a number within the range.
     */
    public boolean isValid() {
        try {
            double value = Double.parseDouble(editText.getText().toString().trim());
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
        if (!decimalAllowed && s.toString().indexOf('.') >= 0) {
            adjusting = true;
            s.replace(0, s.length(), s.toString().substring(0, s.toString().indexOf('.')));
            adjusting = false;
        }
        try {
            double value = Double.parseDouble(s.toString().trim());
            if (value > max) {
                String text = max == Math.floor(max) ? String.valueOf((long) max) : String.valueOf(max);
                adjusting = true;
                s.replace(0, s.length(), text);
                adjusting = false;
                if (toastEnabled) {
                    Toast.makeText(editText.getContext(), editText.getContext().getString(R.string.message_max_value, text), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (NumberFormatException ignored) {
            // not a number (yet): left as typed
        }
        if (listener != null) {
            listener.onTextChanged(s);
        }
    }
}
