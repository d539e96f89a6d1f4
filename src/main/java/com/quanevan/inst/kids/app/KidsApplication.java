/*
 * Application entry point that installs MultiDex in attachBaseContext, runs KidsAppInitializer in
 * onCreate, and then initializes ARouter.
 */
package com.quanevan.inst.kids.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;


public class KidsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        KidsAppInitializer.init(this);

        // 调试模式下开启路由的日志与调试选项
        if (com.quanevan.tyty.common.app.AppInitializer.appRuntime.debugEnabled) {
            com.alibaba.android.arouter.launcher.ARouter.openLog();
            com.alibaba.android.arouter.launcher.ARouter.openDebug();
        }
        // ARouter's openLog and openDebug only take effect when called before init, which is why
        // they come first.
        com.alibaba.android.arouter.launcher.ARouter.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate runs, so classes from secondary dex files can load
        // during app setup.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
