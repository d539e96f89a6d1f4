package com.quanevan.tyty.common.manager;

import android.content.Context;

/**
 * Lists kept for the current user. Its files live in the cache of the CacheManager it is given.
 */
public class ListManager {
    protected Context context;
    protected CacheManager cacheManager;

    public void init(Context context, CacheManager cacheManager) {
        this.context = context;
        this.cacheManager = cacheManager;
    }
}
