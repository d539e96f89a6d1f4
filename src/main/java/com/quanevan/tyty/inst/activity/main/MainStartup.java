package com.quanevan.tyty.inst.activity.main;

import com.quanevan.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.IntentExtras;

/**
 * Run when the home screen starts: records that the user has entered the main screen.
 */
public class MainStartup {
    public static void run() {
        IntentExtras.registerMain(AppGlobals.Providers.AppContextProvider.getCurrentActivity());
    }
}
