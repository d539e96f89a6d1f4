package com.quanevan.tyty.inst.app;

import android.content.Context;

import com.quanevan.common.config.ConfigBase;

/**
 * The institution code and group the app was set up with, kept across restarts.
 */
public class InstKidsSetting extends ConfigBase {
    public String institutionCode;
    public String institutionGroup;

    public InstKidsSetting(Context context) {
        super(context);
        load();
    }
}
