package com.quanevan.tyty.inst.customView.MedialSelector;

import android.content.Intent;
import android.provider.MediaStore;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUriUtils;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.tyty.common.app.AppInitializer;

import java.io.File;
import java.util.UUID;

/**
 * Shoots a video with the device's camera into the app's cache: the mode is the capture quality
 * (1 high, 0 low) and the limit its length in seconds. The callback gets the file's path.
 */
public class CameraActivity {

    public static int getDefaultMode() {
        return 1;
    }

    public static int getDefaultLimit() {
        return 60;
    }

    public static void start(BaseActivity activity, int mode, int limitSeconds, FinishCallback2<String> callback) {
        File videoFile = new File(AppInitializer.appRuntime.cachePath, UUID.randomUUID().toString() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getFileUriSimple(videoFile, activity));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, mode);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, limitSeconds);
        activity.startForResult(intent, (resultCode, data) -> {
            if (resultCode == BaseActivity.RESULT_OK && videoFile.exists()) {
                callback.onFinish(videoFile.getAbsolutePath());
            }
        });
    }
}
