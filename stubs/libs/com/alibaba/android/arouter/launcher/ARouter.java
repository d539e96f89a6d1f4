/*
 * Stand-in for ARouter's launcher (com.alibaba.android.arouter.launcher.ARouter). The served library finds
 * its routes only in classes generated into the app's dex, which this build has not; here the app
 * registers each path with register(path, activity class), and build(path)...navigation(context) starts
 * the activity registered for the path with the extras given.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ARouter {
    public static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static volatile Application application;
    static volatile boolean logEnabled;
    static volatile boolean debuggable;
    private final Map<String, Class<?>> routes = new ConcurrentHashMap<>();

    private ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static void init(Application app) {
        application = app;
        if (logEnabled) Log.i(TAG, "init, " + INSTANCE.routes.size() + " routes");
    }

    public static void openLog() {
        logEnabled = true;
    }

    public static void openDebug() {
        debuggable = true;
    }

    public static Application application() {
        return application;
    }

    /** Registers the activity that a path opens. */
    public ARouter register(String path, Class<?> destination) {
        routes.put(path, destination);
        return this;
    }

    /** The activity registered for a path, or null. */
    public Class<?> destination(String path) {
        return routes.get(path);
    }

    public Postcard build(String path) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("ARouter: empty path");
        return new Postcard(path);
    }
}
