package com.quanevan.tyty.common.manager;

import android.content.Context;

/**
 * The homework tasks of the current user: the manager of their local copies. Its files live in the cache of the CacheManager it is given.
 */
public class TaskManager {
    protected Context context;
    protected CacheManager cacheManager;

    public void init(Context context, CacheManager cacheManager) {
        this.context = context;
        this.cacheManager = cacheManager;
    }
}
