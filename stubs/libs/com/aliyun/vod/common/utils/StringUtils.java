/*
 * Stand-in for the Aliyun VOD SDK's StringUtils (com.aliyun.vod.common.utils): isEmpty.
 */
package com.aliyun.vod.common.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
