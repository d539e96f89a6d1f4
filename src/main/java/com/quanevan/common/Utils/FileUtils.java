package com.quanevan.common.Utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and paths on the device.
 */
public class FileUtils {

    public static File toFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Deletes the file, or the folder with everything in it when recursive; a null or missing file
     * counts as deleted.
     */
    public static boolean delete(File file, boolean recursive) {
        if (file == null || !file.exists()) return true;
        if (file.isDirectory() && recursive) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) delete(c, true);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return delete(toFile(path), true);
    }

    /**
     * Empties the folder and keeps it.
     */
    public static void clearDir(String path) {
        File dir = toFile(path);
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File c : children) delete(c, true);
        }
    }

    /**
     * Copies a file; the target's folder is made. Throws when the source is missing or the copy
     * fails.
     */
    public static boolean copy(String from, String to) throws IOException {
        if (!exists(from)) throw new IOException("no such file: " + from);
        if (TextUtils.isEmpty(to)) throw new IOException("no target");
        File target = new File(to);
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        }
    }

    /**
     * The file as the file part of an upload form (the services send a File as a form's file).
     */
    public static File buildFilePart(File file) {
        return file;
    }

    public static long getFileSize(File file) {
        return file == null || !file.exists() ? 0 : file.length();
    }

    /**
     * A path on the device rather than a URL.
     */
    public static boolean isLocalPath(String path) {
        if (TextUtils.isEmpty(path)) return false;
        return path.startsWith("/") || path.startsWith("file:");
    }

    /**
     * "a/b/c.mp3" → "c.mp3".
     */
    public static String getFileName(String path) {
        if (path == null) return "";
        int i = path.lastIndexOf('/');
        return i < 0 ? path : path.substring(i + 1);
    }

    /**
     * "a/b/c.mp3" → "mp3"; "" without one.
     */
    public static String getSuffix(String path) {
        String name = getFileName(path);
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i + 1);
    }

    public static boolean cleanup(File file, boolean recursive) {
        return delete(file, recursive);
    }
}
