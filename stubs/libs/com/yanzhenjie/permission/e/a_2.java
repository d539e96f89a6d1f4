/*
 * Stand-in for AndPermission's permission groups (com.yanzhenjie.permission.e, obfuscated a_2); i is the
 * storage group.
 */
package com.yanzhenjie.permission.e;

import android.Manifest;

public final class a_2 {
    public static final String[] i = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private a_2() {
    }
}
