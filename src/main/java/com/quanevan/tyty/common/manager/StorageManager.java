package com.quanevan.tyty.common.manager;

import android.content.Context;

/**
 * Stories (audio books) kept on the device for the current user.
 */
public class StorageManager {
    protected Context context;
    protected CacheManager cacheManager;

    public void init(Context context, CacheManager cacheManager) {
        this.context = context;
        this.cacheManager = cacheManager;
    }
}
