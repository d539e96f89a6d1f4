/*
 * Fetches lesson files over HTTP into a "lesson" folder of the CacheManager's cache dir and looks
 * them up there by URL. fileFor turns a URL into its fixed cache file, so getLocalPath and
 * download agree on where a copy lives. download answers at once when a copy exists; otherwise
 * fetch runs on the ThreadPool and the result is posted to the main thread. init must be called
 * first, since fileFor reads cacheManager.
 */
package com.quanevan.tyty.common.manager.lesson;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.common.listener.ProgressListener;
import com.quanevan.thread.ThreadPool;
import com.quanevan.tyty.common.manager.CacheManager;
import com.quanevan.tyty.common.manager.download.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads lesson files (audio, pictures, video) into the cache and finds them there. A file is
 * fetched once; later asks get the kept copy.
 */
public class LessonManager {
    protected Context context;
    protected CacheManager cacheManager;
    /**
     * Bound to the main looper so download's callbacks, posted from pool threads, run on the UI
     * thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public void init(Context context, CacheManager cacheManager) {
        this.context = context;
        this.cacheManager = cacheManager;
    }

    /**
     * The name is the MD5 of the URL as lowercase hex, 32 characters, so equal URLs always map to
     * the same file; if MD5 fails, the decimal hashCode is used.
     */
    private File fileFor(String url) {
        String name;
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            name = sb.toString();
        } catch (Exception e) {
            name = String.valueOf(url.hashCode());
        }
        int dot = url.lastIndexOf('.');
        String ext = dot > url.lastIndexOf('/') && url.length() - dot <= 5 ? url.substring(dot) : "";
        return new File(new File(cacheManager.getCacheDir(), "lesson"), name + ext);
    }

    /**
     * The kept copy of the file at the URL; null when it was not downloaded.
     */
    public String getLocalPath(String url) {
        if (TextUtils.isEmpty(url)) return null;
        // A value not starting with "http" is taken as a path on the device and returned as it is
        // when that file exists.
        if (!url.startsWith("http")) return new File(url).exists() ? url : null;
        File f = fileFor(url);
        return f.exists() ? f.getAbsolutePath() : null;
    }

    /**
     * Fetches the file into the cache (or to localPath when given); the callback, on the main
     * thread, gets whether it worked and the task with the file's place.
     */
    public void download(String url, eDownloadQuene queue, String localPath, ProgressListener listener, ResultCallback<DownloadTask> callback) {
        DownloadTask task = new DownloadTask(url);
        // This branch and the kept-copy branch call the callback directly on the caller's thread
        // before returning, not through the main handler.
        if (TextUtils.isEmpty(url)) {
            callback.onFinish(false, task);
            return;
        }
        // With an explicit localPath only that file counts as kept; the cache file for the URL is
        // not consulted.
        String kept = localPath == null ? getLocalPath(url) : (new File(localPath).exists() ? localPath : null);
        if (kept != null) {
            task.setLocalPath(kept);
            callback.onFinish(true, task);
            return;
        }
        // The target is fixed before the pool task starts; the task's path is set only on success,
        // so a failed task keeps a null localPath.
        File target = localPath != null ? new File(localPath) : fileFor(url);
        ThreadPool.getInstance().execute(() -> {
            boolean ok = fetch(url, target, listener);
            if (ok) task.setLocalPath(target.getAbsolutePath());
            main.post(() -> callback.onFinish(ok, task));
        });
    }

    /**
     * As download; with force, the file is fetched again even when a copy is kept.
     */
    public void download(String url, boolean force, eDownloadQuene queue, String localPath, ProgressListener listener, ResultCallback<DownloadTask> callback) {
        if (force && !TextUtils.isEmpty(url)) {
            // Only an explicit localPath or the cache file of an http URL is deleted; a non-http
            // URL without localPath removes nothing, since getLocalPath treats it as a file of the
            // device.
            File kept = localPath != null ? new File(localPath) : (url.startsWith("http") ? fileFor(url) : null);
            if (kept != null) kept.delete();
        }
        download(url, queue, localPath, listener, callback);
    }

    /**
     * The same as download, for audio.
     */
    public void downloadAudio(String url, eDownloadQuene queue, String localPath, ProgressListener listener, ResultCallback<DownloadTask> callback) {
        download(url, queue, localPath, listener, callback);
    }

    private static boolean fetch(String url, File target, ProgressListener listener) {
        // Bytes go to a ".part" sibling and are renamed at the end, so getLocalPath never sees a
        // half-written target.
        File part = new File(target.getPath() + ".part");
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status outside 200 to 299 fails without writing; finally still disconnects.
            if (conn.getResponseCode() / 100 != 2) return false;
            // total is -1 when the server sends no length; listeners get it as is, with done
            // counting the bytes so far.
            long total = conn.getContentLengthLong(), done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) listener.onProgress(url, done, total);
                }
            }
            return part.renameTo(target);
        } catch (Exception e) {
            // Drops the partial file on any error, such as a read timeout after 30 seconds.
            part.delete();
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
