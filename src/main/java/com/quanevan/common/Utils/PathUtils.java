package com.quanevan.common.Utils;

/**
 * Path checks: whether a path names a file on this device rather than a URL.
 */
public class PathUtils {

    public static boolean isLocalPath(String path) {
        return FileUtils.isLocalPath(path);
    }

    public static boolean isLocalFile(String path) {
        return FileUtils.isLocalPath(path);
    }
}
