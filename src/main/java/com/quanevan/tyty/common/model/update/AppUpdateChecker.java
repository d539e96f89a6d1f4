package com.quanevan.tyty.common.model.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quanevan.common.cominterface.FinishCallback;

/**
 * Whether a newer version of the app than the installed one is known, and the start-up step that
 * tells the user about it.
 */
public class AppUpdateChecker {

    /**
     * A version of the app: its name, code and what it changes.
     */
    public static class VersionInfo {
        public String versionName;
        public int versionCode;
        public String updateInfo;
        public String updateNotes;
    }

    private static VersionInfo newVersion;

    /**
     * The newest version the server told of (null: none known).
     */
    public static synchronized void setNewVersion(VersionInfo version) {
        newVersion = version;
        if (com.quanevan.tyty.common.app.AppInitializer.appRuntime != null) {
            com.quanevan.tyty.common.app.AppInitializer.appRuntime.updateInfo = version == null ? null : version.updateInfo;
            com.quanevan.tyty.common.app.AppInitializer.appRuntime.updateNotes = version == null ? null : version.updateNotes;
        }
    }

    public static synchronized VersionInfo getNewVersion() {
        return newVersion;
    }

    public static boolean hasNewVersion(Activity activity) {
        VersionInfo v = getNewVersion();
        return v != null && v.versionCode > installedVersionCode(activity);
    }

    private static int installedVersionCode(Activity activity) {
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * When a newer version is known, shows it; the callback is told (true) once the user has
     * seen it, or at once when there is none.
     */
    public void check(Activity activity, FinishCallback callback) {
        if (activity == null || activity.isFinishing() || !hasNewVersion(activity)) {
            callback.onFinish(true);
            return;
        }
        VersionInfo v = getNewVersion();
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (v.versionName == null ? "" : v.versionName))
                .setMessage(v.updateNotes == null ? "" : v.updateNotes)
                .setPositiveButton("知道了", (d, w) -> callback.onFinish(true))
                .setOnCancelListener(d -> callback.onFinish(true))
                .show();
    }
}
