package com.quanevan.tyty.common.ui.webview.main;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The web resource pack that is in use on this device (its version), kept in preferences.
 */
public class WebLocalVar {

    private static final String PREFS = "web_local_var";
    private final SharedPreferences prefs;
    public String version;

    public WebLocalVar(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        version = prefs.getString("version", "");
    }

    public void save() {
        prefs.edit().putString("version", version).apply();
    }
}
