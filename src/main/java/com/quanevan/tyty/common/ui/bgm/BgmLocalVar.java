package com.quanevan.tyty.common.ui.bgm;

import android.content.Context;

import com.quanevan.common.config.ConfigBase;

/**
 * The background-music pack that is in use on this device (its version and file), kept across
 * restarts.
 */
public class BgmLocalVar extends ConfigBase {

    public String version = "";
    public String musicPath = "";

    public BgmLocalVar(Context context) {
        super(context);
        load();
    }
}
