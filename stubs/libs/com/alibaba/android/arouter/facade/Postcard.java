/*
 * Stand-in for ARouter's Postcard (com.alibaba.android.arouter.facade): the path, the extras and the
 * transition of one navigation; navigation(context) starts the activity registered for the path.
 */
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();
    private int enterAnim = -1;
    private int exitAnim = -1;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Postcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    /** Starts the activity registered for the path; without one nothing opens and null is returned. */
    public Object navigation(Context context) {
        Context from = context != null ? context : ARouter.application();
        Class<?> destination = ARouter.getInstance().destination(path);
        if (destination == null || from == null) {
            Log.w(ARouter.TAG, "There is no route matched the path [" + path + "]");
            return null;
        }
        Intent intent = new Intent(from, destination);
        intent.putExtras(extras);
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
        // Here either animation differing from -1 is enough to override the transition; ARouter
        // applies the override only when both the enter and the exit animation are set.
        if (from instanceof Activity && (enterAnim != -1 || exitAnim != -1)) {
            ((Activity) from).overridePendingTransition(enterAnim, exitAnim);
        }
        return null;
    }
}
