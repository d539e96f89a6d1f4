package com.quanevan.tyty.common.manager;

import android.content.Context;

/**
 * Lessons downloaded for the current user, kept in sync with the server.
 */
public class DataSyncManager {
    protected Context context;
    protected CacheManager cacheManager;
    private String userId;

    public void init(Context context, CacheManager cacheManager) {
        this.context = context;
        this.cacheManager = cacheManager;
    }

    public void setUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Forgets the user on logout.
     */
    public void clear() {
        userId = null;
    }
}
