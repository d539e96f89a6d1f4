package com.quanevan.tyty.common.manager.lesson;

import android.content.Context;

import com.quanevan.tyty.common.manager.CacheManager;

/**
 * Downloads lesson files (audio, pictures, video) into the cache and finds them there.
 */
public class LessonManager {
    protected Context context;
    protected CacheManager cacheManager;

    public void init(Context context, CacheManager cacheManager) {
        this.context = context;
        this.cacheManager = cacheManager;
    }
}
