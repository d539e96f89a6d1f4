/*
 * Stand-in for ARouter's TextUtils (com.alibaba.android.arouter.utils.TextUtils): isEmpty(text).
 */
package com.alibaba.android.arouter.utils;

public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
