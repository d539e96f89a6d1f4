package com.quanevan.tyty.common.manager;

import android.content.Context;

/**
 * Lesson audio and shows kept on the device.
 */
public class ResourceManager {
    protected Context context;
    protected CacheManager cacheManager;

    public void init(Context context, CacheManager cacheManager) {
        this.context = context;
        this.cacheManager = cacheManager;
    }
}
