package com.quanevan.tyty.common.model.cache.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps to draw on: a new one, or the one kept for an owner's key (reused, cleared, while its
 * size and config stay the same).
 */
public class BitmapPool {
    private static final Map<String, Bitmap> kept = new HashMap<>();

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config != null ? config : Bitmap.Config.ARGB_8888);
    }

    public static synchronized Bitmap obtainBitmap(int width, int height, Bitmap.Config config, String key) {
        Bitmap bitmap = kept.get(key);
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() == Math.max(1, width)
                && bitmap.getHeight() == Math.max(1, height) && bitmap.getConfig() == config) {
            bitmap.eraseColor(Color.TRANSPARENT);
            return bitmap;
        }
        bitmap = createBitmap(width, height, config);
        kept.put(key, bitmap);
        return bitmap;
    }

    public static synchronized void release(String key) {
        kept.remove(key);
    }
}
