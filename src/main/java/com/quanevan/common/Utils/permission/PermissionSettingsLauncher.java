package com.quanevan.common.Utils.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's page in the system settings, where the user can grant the permissions.
 */
public class PermissionSettingsLauncher {
    private final com.yanzhenjie.permission.b.a_2 source;

    public PermissionSettingsLauncher(com.yanzhenjie.permission.b.a_2 source) {
        this.source = source;
    }

    public void openForResult(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", source.getContext().getPackageName(), null));
        source.startActivityForResult(intent, requestCode);
    }
}
