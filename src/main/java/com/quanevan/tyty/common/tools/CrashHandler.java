package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception into a crash log (uploaded at the next start, see CrashLogStore),
 * then lets the system's handler end the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler systemHandler;
    private String channelId;
    private File logDir;

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * @param logDir folder of the crash logs; null: "crash" in the app's files folder
     */
    public static void init(Context context, String channelId, String logDir) {
        instance.channelId = channelId;
        instance.logDir = logDir != null ? new File(logDir) : new File(context.getFilesDir(), "crash");
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != instance) {
            instance.systemHandler = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        writeLog(thread, e);
        if (systemHandler != null) {
            systemHandler.uncaughtException(thread, e);
        }
    }

    /**
     * Writes the log; returns its file, or null when it could not be written.
     */
    public File writeLog(Thread thread, Throwable e) {
        if (logDir == null) return null;
        logDir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
        File file = new File(logDir, time + CrashLogStore.SUFFIX);
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("time: " + time);
            out.println("channel: " + channelId);
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + " sdk " + Build.VERSION.SDK_INT);
            out.println("thread: " + (thread == null ? "" : thread.getName()));
            e.printStackTrace(out);
            return file;
        } catch (Exception ignored) {
            return null;
        }
    }
}
