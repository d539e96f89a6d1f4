package com.quanevan.tyty.common.manager;

import android.content.Context;

/**
 * The local data of the current user's content. Its files live in the cache of the CacheManager it is given.
 */
public class DataManager {
    protected Context context;
    protected CacheManager cacheManager;

    public void init(Context context, CacheManager cacheManager) {
        this.context = context;
        this.cacheManager = cacheManager;
    }
}
