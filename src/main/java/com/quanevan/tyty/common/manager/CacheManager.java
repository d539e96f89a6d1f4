package com.quanevan.tyty.common.manager;

import com.quanevan.common.app.AppGlobals;

import java.io.File;

/**
 * The app's download and content cache on the device: its folder and its size. The other
 * managers keep their files under it.
 */
public class CacheManager {
    private File cacheDir;

    public void init() {
        cacheDir = new File(AppGlobals.Providers.AppContextProvider.get().getCacheDir(), "content");
        cacheDir.mkdirs();
    }

    public File getCacheDir() {
        return cacheDir;
    }

    /**
     * Bytes the cache takes.
     */
    public long getCacheSize() {
        return size(cacheDir);
    }

    private static long size(File f) {
        if (f == null || !f.exists()) return 0;
        if (f.isFile()) return f.length();
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) total += size(c);
        }
        return total;
    }
}
