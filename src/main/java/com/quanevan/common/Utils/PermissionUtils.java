/*
 * Checks and requests runtime permissions for activities and reports a yes or no to a
 * FinishCallback. Each request first checks whether the permissions are already held and, if so,
 * reports true at once. Otherwise it builds a request with requestPermissionBuilder, which also
 * flags a BaseActivity as requesting. The chained handlers then report false through the one
 * passed to b and true through the one passed to a. In the branch selected by b_2.a(activity,
 * permissions), a false outcome can first show a PermissionSettingsDialog, but both of its buttons
 * still report false. A separate flow asks for the draw-over-other-apps setting and reports an
 * activity result code instead of a boolean.
 */
package com.quanevan.common.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.permission.PermissionRequestRule;
import com.quanevan.common.Utils.permission.PermissionSettingsDialog;
import com.quanevan.common.Utils.permission.PermissionSettingsLauncher;
import com.quanevan.common.cominterface.FinishCallback;
import com.yanzhenjie.permission.a.r;
import com.yanzhenjie.permission.a.u;
import com.yanzhenjie.permission.a_2;

import java.util.List;

/**
 *  Describe :  权限工具类
 */

public class PermissionUtils {

    /**
     * A shared default object. The request methods build their requests through it, not through
     * the object they were called on.
     */
    public static PermissionUtils instance = new PermissionUtils();

    /**
     * 检查是否已经有权限，通过yanzhenjie框架实现
     */
    public boolean hasPermissions(Context context, String... permissions) {
        return new r().a(context, permissions);
    }

    /**
     * 检查是否已经有权限，通过yanzhenjie框架实现
     */
    public boolean hasPermissionsCompat(Context context, String... permissions) {
        return new u().a(context, permissions);
    }

    /**
     * 检查是否已经有权限，通过yanzhenjie框架实现
     */
    public boolean hasRequiredPermissions(Context context) {
        return new r().a(context, com.yanzhenjie.permission.e.a_2.i);
    }

    /**
     * 检查是否已经有权限，通过yanzhenjie框架实现
     */
    public boolean hasRecordAudioPermission(Context context) {
        return new r().a(context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 实例化权限
     */
    public com.yanzhenjie.permission.g requestPermissionBuilder(Activity activity) {

        // Only a BaseActivity gets the requesting flag. Any other activity gets the builder
        // without it.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setRequestingPermission(true);
        }

        return com.yanzhenjie.permission.b_2.a(activity);
    }


    /**
     * 请求读写权限
     */
    public void requestStoragePermissions(Activity activity, FinishCallback callback) {
        // Unlike requestPermissions, the outer callback here is called without a null check, so it
        // must be non-null.
        requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                callback.onFinish(success);
            }
        });
    }


    /**
     * 请求权限
     */
    public void requestPermissions(Activity activity, String[] permissions, FinishCallback callback) {
        // Permissions that are already held short-circuit with true and no request is built. A
        // null callback is allowed everywhere in this method.
        if (hasPermissions(activity, permissions)) {
            if (callback != null)
                callback.onFinish(true);
        } else {

            // The two branches differ only in the handler passed to b. Here it shows the settings
            // dialog before reporting false, while in the else branch it reports false directly.
            if (com.yanzhenjie.permission.b_2.a(activity, permissions)) {
                instance.requestPermissionBuilder(activity).a(
                        permissions
                ).a(new PermissionRequestRule()).b(

                        new a_2() {
                            @Override
                            public void onAction(List<String> deniedPermissions) {
                                PermissionSettingsDialog settingsDialog = new PermissionSettingsDialog(activity);
                                settingsDialog.show(false, deniedPermissions
                                        , new PermissionSettingsDialog.SettingsDialogListener() {
                                            // Confirming opens the settings; the request still
                                            // ends denied, as it does on cancel.
                                            @Override
                                            public void onConfirm() {
                                                if (callback != null) {
                                                    callback.onFinish(false);
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                if (callback != null) {
                                                    callback.onFinish(false);
                                                }
                                            }
                                        });

                            }
                        }
                ).a(new a_2() {
                    // The handler passed to a reports true, and a() at the end of the chain starts
                    // the request.
                    @Override
                    public void onAction(List<String> permissions) {
                        if (callback != null)
                            callback.onFinish(true);
                    }
                }).a();
            } else {
                // Same chain as above, except that a false outcome reports immediately with no
                // dialog.
                instance.requestPermissionBuilder(activity).a(
                        permissions
                ).a(new PermissionRequestRule()).b(

                        new a_2() {
                            @Override
                            public void onAction(List<String> deniedPermissions) {
                                if (callback != null)
                                    callback.onFinish(false);
                            }
                        }
                ).a(new a_2() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (callback != null)
                            callback.onFinish(true);
                    }
                }).a();
            }
        }
    }

    /**
     * 请求权限
     *
     * @param showExplanation 被拒绝时是否弹出设置对话框
     * @param callback        申请完后的回调
     */
    public void requestPermissionsWithRationale(Activity activity, String[] permissions, boolean showExplanation, FinishCallback callback) {
        // Follows the same flow as requestPermissions. The difference is that showExplanation
        // decides whether the first branch shows the settings dialog on a false outcome. The else
        // branch never shows it.
        if (hasPermissions(activity, permissions)) {
            if (callback != null)
                callback.onFinish(true);

        } else {
            if (com.yanzhenjie.permission.b_2.a(activity, permissions)) {
                instance.requestPermissionBuilder(activity).a(
                        permissions
                ).a(new PermissionRequestRule())
                        .b(
                                new a_2() {
                                    @Override
                                    public void onAction(List<String> deniedPermissions) {
                                        // With showExplanation false, a denial in this branch
                                        // reports false to the callback.
                                        if (showExplanation) {
                                            PermissionSettingsDialog settingsDialog = new PermissionSettingsDialog(activity);
                                            settingsDialog.show(false, deniedPermissions
                                                    , new PermissionSettingsDialog.SettingsDialogListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            if (callback != null) {
                                                                callback.onFinish(false);
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                            if (callback != null) {
                                                                callback.onFinish(false);
                                                            }
                                                        }
                                                    });

                                        } else {
                                            if (callback != null)
                                                callback.onFinish(false);
                                        }
                                    }
                                }
                        ).a(new a_2() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (callback != null)
                            callback.onFinish(true);
                    }
                }).a();
            } else {
                // This branch ignores showExplanation and reports false immediately.
                instance.requestPermissionBuilder(activity).a(
                        permissions
                ).a(new PermissionRequestRule()).b(

                        new a_2() {
                            @Override
                            public void onAction(List<String> deniedPermissions) {
                                if (callback != null)
                                    callback.onFinish(false);
                            }
                        }
                ).a(new a_2() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (callback != null)
                            callback.onFinish(true);
                    }
                }).a();
            }


        }
    }

    /**
     * 打开权限设置页面
     */
    public void openSettingsForResult(BaseActivity activity, int requestCode) {
        // requestCode is only forwarded to PermissionSettingsLauncher.openForResult. Nothing in
        // this class waits for or reads the result.
        PermissionSettingsLauncher permissionSettingsLauncher = new PermissionSettingsLauncher(new com.yanzhenjie.permission.b.a_2(activity));
        permissionSettingsLauncher.openForResult(requestCode);
    }


    /**
     * Asks for the permission to draw over other apps (the eye-care overlay): when it is not
     * granted yet, the rationale is shown and the system's setting page opens; the callback gets
     * RESULT_OK when the app may draw overlays, else RESULT_CANCELED.
     */
    public void request(Activity activity, String rationale, com.quanevan.common.UI.activity.ActivityResultHost.ActivityResultCallback callback) {
        // Below API 23, canDrawOverlays is always true, so in that case the callback gets
        // RESULT_OK immediately and no dialog is shown.
        if (canDrawOverlays(activity)) {
            callback.onActivityForResult(Activity.RESULT_OK, null);
            return;
        }
        // setCancelable(false) blocks back-press and outside-touch dismissal, so the dialog ends
        // through one of its two buttons, and each of them reports to the callback.
        new android.app.AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(com.quanevan.tyty.common.R.string.core_permission_open_settings, (d, w) -> {
                    android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            android.net.Uri.parse("package:" + activity.getPackageName()));
                    // The result code the settings page returns is ignored. The permission is
                    // checked again instead, and the returned data is passed through.
                    com.quanevan.common.UI.activity.ActivityResultHost.ActivityResultCallback back = (code, data) ->
                            callback.onActivityForResult(canDrawOverlays(activity) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                    // Without an ActivityResultHost there is no way to get a result back. The
                    // callback is therefore answered right after the page starts, with whatever
                    // canDrawOverlays says at that moment, before the user has acted on the page.
                    if (activity instanceof com.quanevan.common.UI.activity.ActivityResultHost) {
                        ((com.quanevan.common.UI.activity.ActivityResultHost) activity).startForResult(intent, back);
                    } else {
                        activity.startActivity(intent);
                        back.onActivityForResult(Activity.RESULT_CANCELED, null);
                    }
                })
                .setNegativeButton(com.quanevan.tyty.common.R.string.core_permission_cancel,
                        (d, w) -> callback.onActivityForResult(Activity.RESULT_CANCELED, null))
                .setCancelable(false)
                .show();
    }

    /**
     * Settings.canDrawOverlays exists from API 23 (M). Earlier releases have no such grant to
     * check, so true is returned.
     */
    private static boolean canDrawOverlays(Context context) {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || android.provider.Settings.canDrawOverlays(context);
    }
}
