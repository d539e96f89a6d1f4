package com.quanevan.tyty.common.manager.media;

import android.content.Context;

import com.quanevan.tyty.common.manager.CacheManager;

/**
 * Media the user recorded or picked, kept in the cache.
 */
public class MediaManager {
    protected Context context;
    protected CacheManager cacheManager;

    public void init(Context context, CacheManager cacheManager) {
        this.context = context;
        this.cacheManager = cacheManager;
    }
}
