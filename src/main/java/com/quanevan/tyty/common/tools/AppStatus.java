/*
 * As activity lifecycle callbacks on one shared instance, this pushes each created activity onto
 * the global stack and removes it when destroyed. It makes the created or resumed activity the
 * context provider's current one. It counts started minus stopped activities to tell whether the
 * app is in the foreground.
 */
package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quanevan.common.app.AppGlobals;

/**
 * Follows the app's screens: keeps the open ones in AppGlobals.instance.activityStack, tells the
 * context provider which one is in front, and whether the app is in the foreground.
 */
public class AppStatus implements Application.ActivityLifecycleCallbacks {
    private static final AppStatus instance = new AppStatus();
    /**
     * Activities started and not yet stopped.
     */
    private int started;

    public static AppStatus getInstance() {
        return instance;
    }

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppGlobals.instance.activityStack.push(activity);
        AppGlobals.Providers.AppContextProvider.setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppGlobals.Providers.AppContextProvider.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero, so an unmatched stop cannot make the count negative.
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppGlobals.instance.activityStack.remove(activity);
        // The current activity moves to the new top of the stack only when the destroyed one was
        // current, so a destroyed activity is not left as current.
        if (AppGlobals.Providers.AppContextProvider.getCurrentActivity() == activity) {
            AppGlobals.Providers.AppContextProvider.setCurrentActivity(AppGlobals.instance.activityStack.top());
        }
    }
}
