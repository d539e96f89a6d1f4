package com.quanevan.common.Utils;

/**
 * File checks that the media screens call.
 */
public class FileUtil {

    /**
     * A path on this device (not a URL): see FileUtils.isLocalPath.
     */
    public static boolean isLocalFile(String path) {
        return FileUtils.isLocalPath(path);
    }
}
