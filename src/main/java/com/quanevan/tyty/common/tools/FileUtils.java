package com.quanevan.tyty.common.tools;

/**
 * File operations that the profile screens call (see common.Utils.FileUtils).
 */
public class FileUtils {

    /**
     * Deletes the file or folder (with its contents) at the path; true when it is gone.
     */
    public static boolean deleteFile(String path) {
        return com.quanevan.common.Utils.FileUtils.deleteFile(path);
    }
}
