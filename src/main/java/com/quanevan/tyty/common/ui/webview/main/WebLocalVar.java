package com.quanevan.tyty.common.ui.webview.main;

import android.content.Context;

import com.quanevan.common.config.ConfigBase;

/**
 * The web resource pack that is in use on this device (its version), kept across restarts.
 */
public class WebLocalVar extends ConfigBase {

    public String version = "";

    public WebLocalVar(Context context) {
        super(context);
        load();
    }
}
