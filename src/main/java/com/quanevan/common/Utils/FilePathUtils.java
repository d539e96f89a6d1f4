package com.quanevan.common.Utils;

import android.text.TextUtils;

/**
 * Parts of a file path: its name and its suffix.
 */
public class FilePathUtils {

    /**
     * The suffix with its dot: "a/b/c.mp3" → ".mp3"; "" when the name has none.
     */
    public static String getSuffix(String path) {
        String suffix = FileUtils.getSuffix(path);
        return TextUtils.isEmpty(suffix) ? "" : "." + suffix;
    }

    /**
     * "a/b/c.mp3" → "c.mp3".
     */
    public static String getFileName(String path) {
        return FileUtils.getFileName(path);
    }
}
