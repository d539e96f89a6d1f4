/*
 * Stand-in for AndPermission's standard checker (com.yanzhenjie.permission.a, obfuscated r): whether the
 * app holds every permission, as Android reports it.
 */
package com.yanzhenjie.permission.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.Arrays;
import java.util.List;

public class r {
    public boolean a(Context context, String... permissions) {
        return a(context, Arrays.asList(permissions));
    }

    public boolean a(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
