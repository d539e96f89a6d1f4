package com.quanevan.tyty.common.customView;

import android.text.TextWatcher;

/**
 * A TextWatcher that acts only after each change (afterTextChanged).
 */
public abstract class AfterTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
