/*
 * Stores the given context and initializes the shared InstApp with the kids config. When the
 * common config is enabled, it also installs a new InstApp as the user info holder, registers its
 * activities, and sets the start-page images and the app name.
 */
package com.quanevan.inst.kids.app;

import android.content.Context;

import com.quanevan.inst.kids.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.app.InstApp;

public class AppBootstrap {
    public static Context appContext;

    public static void init(Context context) {
        appContext = context;


        // The application context is passed here while appContext keeps the caller's context;
        // commonAppConfig is read only after this call.
        InstApp.initialize(context.getApplicationContext() , KidsAppConfig.config , "4");

        if (AppInitializer.commonAppConfig.enabled) {
            AppInitializer.userInfoHolder = new InstApp();
            AppInitializer.userInfoHolder.registerActivities();

            AppInitializer.appRuntime.setStartPageImages(R.drawable.ls_startpage_phone, R.drawable.ls_startpage_phone);

            AppInitializer.appRuntime.appName = context.getResources().getString(R.string.app_name);
        }
    }

}
