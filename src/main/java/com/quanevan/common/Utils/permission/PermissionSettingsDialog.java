/*
 * Builds the dialog for permissions that were refused for good. Its confirm button opens the app's
 * system settings page under PermissionCodes.REQUEST_CODE, so the result can be matched, and then
 * tells the optional listener. describe() also supplies the permission names for
 * PermissionRequestRule's dialog.
 */
package com.quanevan.common.Utils.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Shown when permissions were refused for good: the user can open the settings to grant them
 * (onConfirm) or give up (onCancel).
 */
public class PermissionSettingsDialog {
    public interface SettingsDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;

    public PermissionSettingsDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param cancelable whether a tap outside closes the dialog
     */
    public void show(boolean cancelable, List<String> deniedPermissions, SettingsDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("权限被拒绝")
                .setMessage("请在设置中允许以下权限：\n" + describe(deniedPermissions))
                .setCancelable(cancelable)
                .setPositiveButton("去设置", (d, w) -> {
                    // The settings page is started before the listener is told; its result comes
                    // back under PermissionCodes.REQUEST_CODE.
                    new PermissionSettingsLauncher(new com.yanzhenjie.permission.b.a_2(activity)).openForResult(PermissionCodes.REQUEST_CODE);
                    if (listener != null) listener.onConfirm();
                })
                .setNegativeButton("取消", (d, w) -> {
                    if (listener != null) listener.onCancel();
                })
                .show();
    }

    /**
     * Any name containing "STORAGE" becomes one storage entry, and the LinkedHashSet drops
     * duplicates while keeping first-seen order. For example, the READ and WRITE storage
     * permissions plus CAMERA give two names. Unknown permissions are listed by their raw name.
     */
    static String describe(List<String> permissions) {
        Set<String> names = new LinkedHashSet<>();
        for (String p : permissions) {
            if (Manifest.permission.RECORD_AUDIO.equals(p)) names.add("麦克风");
            else if (Manifest.permission.CAMERA.equals(p)) names.add("相机");
            else if (p.contains("STORAGE")) names.add("存储");
            else names.add(p);
        }
        return String.join("、", names);
    }
}
