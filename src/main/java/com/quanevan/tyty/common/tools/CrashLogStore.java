package com.quanevan.tyty.common.tools;

import com.quanevan.common.app.AppGlobals;

import java.io.File;
import java.util.Arrays;

/**
 * The crash logs that CrashHandler wrote and that are not uploaded yet.
 */
public class CrashLogStore {
    private static final CrashLogStore instance = new CrashLogStore();
    static final String SUFFIX = ".crash";

    public static CrashLogStore getInstance() {
        return instance;
    }

    File dir() {
        String dir = AppGlobals.environment.crashLogDir;
        if (dir == null && AppGlobals.Providers.AppContextProvider.get() != null) {
            dir = new File(AppGlobals.Providers.AppContextProvider.get().getFilesDir(), "crash").getAbsolutePath();
        }
        return dir == null ? null : new File(dir);
    }

    /**
     * Takes the oldest crash log out of the store for upload (it is renamed, so it is handed out
     * once) and gives its path; null when there is none.
     */
    public synchronized String getCrashLog() {
        File dir = dir();
        File[] logs = dir == null ? null : dir.listFiles((d, name) -> name.endsWith(SUFFIX));
        if (logs == null || logs.length == 0) return null;
        Arrays.sort(logs, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        File taken = new File(dir, logs[0].getName() + ".upload");
        return logs[0].renameTo(taken) ? taken.getAbsolutePath() : null;
    }
}
