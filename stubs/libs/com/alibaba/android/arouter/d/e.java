/*
 * Stand-in for ARouter's TextUtils (obfuscated com.alibaba.android.arouter.d.e): a(text) = isEmpty.
 */
package com.alibaba.android.arouter.d;

public final class e {
    private e() {
    }

    public static boolean a(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
