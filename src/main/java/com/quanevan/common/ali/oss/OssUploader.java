package com.quanevan.common.ali.oss;

import android.os.Handler;
import android.os.Looper;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.listener.ProgressListener;
import com.quanevan.thread.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads files to the object storage: pictures to the picture bucket (the first client), other
 * files to the file bucket (the second, else the first). The clients come from the server's
 * storage settings (AliOssConfig).
 */
public class OssUploader {
    private static final OssUploader instance = new OssUploader();
    private final List<OssClient> clients = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OssUploader getInstance() {
        return instance;
    }

    public synchronized void updateClients(List<OssClient> newClients) {
        clients.clear();
        if (newClients != null) clients.addAll(newClients);
    }

    public synchronized boolean isReady() {
        return !clients.isEmpty();
    }

    private synchronized OssClient clientFor(eUploadFileType type) {
        if (clients.isEmpty()) return null;
        if (type == eUploadFileType.image || clients.size() == 1) return clients.get(0);
        return clients.get(1);
    }

    /**
     * Uploads in the background; the callback gets the file's address, or false when there is no
     * storage set up, no file, or the upload fails. The callback and the progress are told on the
     * main thread.
     */
    public void upload(eUploadFileType type, String filePath, String objectKey, ProgressListener listener, ResultCallback<String> callback) {
        OssClient client = clientFor(type);
        if (client == null || filePath == null || !new File(filePath).exists()) {
            mainHandler.post(() -> callback.onFinish(false, null));
            return;
        }
        ProgressListener progress = listener == null ? null
                : (path, done, total) -> mainHandler.post(() -> listener.onProgress(path, done, total));
        ThreadPool.getInstance().execute(() -> {
            String url;
            try {
                url = client.putObject(objectKey, filePath, progress);
            } catch (Exception e) {
                url = null;
            }
            String result = url;
            mainHandler.post(() -> callback.onFinish(result != null, result));
        });
    }
}
