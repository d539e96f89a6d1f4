/*
 * Stand-in for AndPermission's activity source (com.yanzhenjie.permission.b, obfuscated a_2): the activity
 * that starts the permission settings screen and gets its result.
 */
package com.yanzhenjie.permission.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class a_2 {
    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean isShowRationalePermission(String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
