package com.quanevan.tyty.common.model.image.cache;

import com.quanevan.tyty.common.model.cache.bitmap.CachedBitmap;

/**
 * Makes the holder of a downloaded picture that loads it when asked.
 */
public class BitmapCacheFactory {

    /**
     * The holder of the picture kept at localPath, fetched from url.
     */
    public static CachedBitmap create(String localPath, String url) {
        return new CachedBitmap(localPath, url);
    }
}
