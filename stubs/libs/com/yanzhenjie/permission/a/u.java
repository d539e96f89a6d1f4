/*
 * Stand-in for AndPermission's strict checker (com.yanzhenjie.permission.a, obfuscated u): whether the app
 * holds every permission, as Android reports it for this app and for its own calls.
 */
package com.yanzhenjie.permission.a;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

public class u {
    public boolean a(Context context, String... permissions) {
        return a(context, Arrays.asList(permissions));
    }

    public boolean a(Context context, List<String> permissions) {
        if (!new r().a(context, permissions)) return false;
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
