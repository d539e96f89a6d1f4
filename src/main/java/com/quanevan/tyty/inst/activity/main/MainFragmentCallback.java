package com.quanevan.tyty.inst.activity.main;

import android.widget.TextView;

import com.quanevan.service.apppages.model.CommonFunctionBean;

/**
 * Binds the red dot of one common function in the home's drawer.
 */
public interface MainFragmentCallback {
    void onRegisterRedDot(CommonFunctionBean function, TextView redDot);
}
