/*
 * Stand-in for ARouter's entry (obfuscated com.alibaba.android.arouter.b.a_2): d() = openLog,
 * b() = openDebug, a(app) = init; all go to launcher.ARouter.
 */
package com.alibaba.android.arouter.b;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

public final class a_2 {
    private a_2() {
    }

    public static void d() {
        ARouter.openLog();
    }

    public static void b() {
        ARouter.openDebug();
    }

    public static void a(Application application) {
        ARouter.init(application);
    }
}
