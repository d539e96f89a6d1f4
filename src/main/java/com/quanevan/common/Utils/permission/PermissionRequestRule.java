/*
 * Implements the permission library's Rationale: before a request is repeated, a dialog names the
 * needed permissions, and its buttons resume or cancel the pending request.
 */
package com.quanevan.common.Utils.permission;

import android.app.AlertDialog;
import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * Tells the user why the permissions are needed before asking again: continue asks, cancel
 * gives up.
 */
public class PermissionRequestRule implements Rationale {
    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        // The dialog cannot be dismissed without a button, so the RequestExecutor is either
        // executed or cancelled.
        new AlertDialog.Builder(context)
                .setTitle("需要权限")
                .setMessage("应用需要以下权限才能继续：\n" + PermissionSettingsDialog.describe(permissions))
                .setCancelable(false)
                .setPositiveButton("继续", (d, w) -> executor.execute())
                .setNegativeButton("取消", (d, w) -> executor.cancel())
                .show();
    }
}
