/*
 * Stand-in for the Aliyun VOD SDK's ToastUtil (com.aliyun.vod.common.utils): shows a short toast of the
 * text or string resource.
 */
package com.aliyun.vod.common.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showToast(Context context, String text) {
        if (context == null) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) return;
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
