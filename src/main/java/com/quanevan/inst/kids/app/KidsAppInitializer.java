package com.quanevan.inst.kids.app;

import android.app.Application;

public class KidsAppInitializer {

    public static boolean initialized = false;

    /**
     * Registers activity lifecycle callbacks on the application; must run once from
     * Application.onCreate.
     */
    public static void init(Application application){

        new solid.ren.skinlibrary.base.b_2(application).a();

        AppBootstrap.init(application);
        // Registers the shared appStatus so it receives callbacks for every activity in the app.
        application.registerActivityLifecycleCallbacks(com.quanevan.tyty.common.app.AppInitializer.appStatus);

        initialized = true;
    }
}
