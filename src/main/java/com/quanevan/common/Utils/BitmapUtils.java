package com.quanevan.common.Utils;

import android.graphics.Bitmap;

/**
 * Pictures in memory.
 */
public class BitmapUtils {
    /**
     * The picture scaled to the percentage of its size (at least 1 pixel each way).
     */
    public static Bitmap resize(Bitmap bitmap, int percent) {
        if (bitmap == null) return null;
        int w = Math.max(1, bitmap.getWidth() * percent / 100);
        int h = Math.max(1, bitmap.getHeight() * percent / 100);
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
