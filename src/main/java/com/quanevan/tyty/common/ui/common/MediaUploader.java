package com.quanevan.tyty.common.ui.common;

import android.os.Handler;
import android.os.Looper;

import com.quanevan.common.ali.oss.OssUploader;
import com.quanevan.common.ali.oss.eUploadFileType;
import com.quanevan.common.cominterface.BiFinishCallback;

import java.util.Locale;
import java.util.UUID;

/**
 * Uploads a picked local file (image, audio or video, told by its extension) to the app's file
 * storage; the callback runs on the main thread with (success, the file's address).
 */
public class MediaUploader {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void upload(String path, BiFinishCallback<Boolean, String> callback) {
        eUploadFileType type = typeOf(path);
        String ext = path != null && path.lastIndexOf('.') >= 0 ? path.substring(path.lastIndexOf('.')) : "";
        String objectKey = "media/" + type.name() + "/" + UUID.randomUUID() + ext;
        OssUploader.getInstance().upload(type, path, objectKey, null, (ok, url) ->
                mainHandler.post(() -> callback.onFinish(ok, url)));
    }

    static eUploadFileType typeOf(String path) {
        String p = path == null ? "" : path.toLowerCase(Locale.ROOT);
        if (p.matches(".*\\.(mp4|3gp|mov|m4v|avi|mkv|webm)$")) return eUploadFileType.video;
        if (p.matches(".*\\.(mp3|m4a|aac|wav|amr|ogg)$")) return eUploadFileType.audio;
        if (p.matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)$")) return eUploadFileType.image;
        return eUploadFileType.normalFile;
    }
}
