package com.quanevan.tyty.inst.ui.user.mine;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.storage.OssUploadHelper;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.SLocation;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.app.ZipUtil;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The steps of the settings rows that do more than one call: the city, clearing the cache, and
 * zipping a log folder to upload it.
 */
public class ProfileHelper {

    /**
     * Asks the user's city and saves it as the profile's address; the callback gets the location
     * once the server has it.
     */
    public static void pickLocation(BaseActivity activity, ResultCallback<SLocation> callback) {
        new InputDialog(activity, "", g.c(R.string.description_c_shi), text -> {
            String city = text == null ? "" : text.trim();
            if (TextUtils.isEmpty(city)) {
                callback.onFinish(false, null);
                return;
            }
            ServiceLocator.userService.updateProfile(UserService.eUpdateProfileKey.address, city, (result, e) -> {
                boolean ok = ResponseChecker.check(activity, result, e, g.c(R.string.message_tst_alert_user_info));
                SLocation location = new SLocation();
                location.city = city;
                callback.onFinish(ok, ok ? location : null);
            });
        }).show();
    }

    /**
     * Deletes everything in the cache folder.
     */
    public static void clearCache(BaseActivity activity, FinishCallback callback) {
        FileUtils.clearDir(AppInitializer.cacheManager.getCacheDir().getAbsolutePath());
        callback.onFinish(true);
    }

    /**
     * Zips the file or folder, uploads the archive to the "log" folder and deletes it; the callback
     * gets whether the upload worked.
     */
    public static void zipAndUpload(OssUploadHelper uploader, ZipUtil zipUtil, String sourcePath, String zipPath, FinishCallback callback) {
        boolean zipped;
        try {
            zipped = zipUtil.zip(sourcePath, zipPath);
        } catch (Exception e) {
            zipped = false;
        }
        if (!zipped) {
            callback.onFinish(false);
            return;
        }
        uploader.uploadNormalFile("log", zipPath, (success, url) -> {
            FileUtils.deleteFile(zipPath);
            callback.onFinish(success);
        });
    }
}
