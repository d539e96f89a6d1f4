package com.quanevan.tyty.common.ui.bgm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The background-music pack that is in use on this device (its version and file), kept in
 * preferences.
 */
public class BgmLocalVar {

    private static final String PREFS = "bgm_local_var";
    private final SharedPreferences prefs;
    public String version;
    public String musicPath;

    public BgmLocalVar(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        version = prefs.getString("version", "");
        musicPath = prefs.getString("musicPath", "");
    }

    public void save() {
        prefs.edit().putString("version", version).putString("musicPath", musicPath).apply();
    }
}
