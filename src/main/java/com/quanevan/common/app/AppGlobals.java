package com.quanevan.common.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.quanevan.common.Utils.PageTracker;
import com.quanevan.common.Utils.timer.ScheduledTask;
import com.quanevan.common.cominterface.FinishCallback;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Process-wide app state that the common code reaches without the app module: the application
 * context and the current activity, the clock (corrected to the server's time), the scheduler and
 * the log queue, the client description sent with requests, the online mode and CDN redirects.
 * One instance, {@link #instance}; AppInitializer holds it as commonAppConfig.
 */
public class AppGlobals {
    public static final AppGlobals instance = new AppGlobals();
    /** The one instance under the other names that callers reach it by. */
    public static final AppGlobals shared = instance, app = instance;
    /** Providers.AppContextProvider, as AppGlobals.app.AppContextProvider reaches it. */
    public static final AppContextProvider AppContextProvider = Providers.AppContextProvider;

    /**
     * Gives the application context and the activity in front.
     */
    public static class AppContextProvider {
        private Context context;
        private WeakReference<Activity> current = new WeakReference<>(null);

        public Context get() {
            return context;
        }

        public void set(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @SuppressWarnings("unchecked")
        public <T extends Activity> T getCurrentActivity() {
            return (T) current.get();
        }

        public void setCurrentActivity(Activity activity) {
            current = new WeakReference<>(activity);
        }
    }

    /**
     * The app's clock in milliseconds: the device's, moved by the difference to the server's clock
     * that the last response's Date header showed.
     */
    public static class ElapsedClock {
        private volatile long offset;

        public long now() {
            return System.currentTimeMillis() + offset;
        }

        /**
         * A value of 0 or less (no Date header) changes nothing.
         */
        public void setServerTime(long serverMillis) {
            if (serverMillis > 0) {
                offset = serverMillis - System.currentTimeMillis();
            }
        }

        public String getTimeString() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(now()));
        }

        public long currentTimeMillis() {
            return now();
        }
    }

    /**
     * The server's time as text ("yyyy-MM-dd HH:mm:ss"), read off the app's clock.
     */
    public static class ServerClock {
        public String now() {
            return Providers.ElapsedClock.getTimeString();
        }

        public String getNow() {
            return now();
        }
    }

    /** The clock under the name the Kotlin callers reach it by. */
    public static class Runtime {
        public final ElapsedClock ElapsedClock = Providers.ElapsedClock;
    }

    public static final Runtime runtime = new Runtime(), global = runtime;

    /**
     * The app's open screens, oldest first (fed by the activity lifecycle callbacks).
     */
    public static class ActivityStack {
        private final java.util.List<Activity> activities = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void push(Activity activity) {
            activities.add(activity);
        }

        public void remove(Activity activity) {
            activities.remove(activity);
        }

        /**
         * The newest open screen that is not finishing; null when there is none.
         */
        @SuppressWarnings("unchecked")
        public <T extends Activity> T top() {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity a = activities.get(i);
                if (!a.isFinishing()) return (T) a;
            }
            return null;
        }

        /**
         * Finishes every open screen of the class.
         */
        public void finishActivity(Class<? extends Activity> type) {
            for (Activity a : activities) {
                if (a.getClass() == type && !a.isFinishing()) a.finish();
            }
        }

        /**
         * Finishes every screen but the newest.
         */
        public void clearHistory() {
            Activity top = top();
            for (Activity a : activities) {
                if (a != top && !a.isFinishing()) a.finish();
            }
        }

        public int size() {
            return activities.size();
        }

        /**
         * Records that a screen of the class is being opened; it finishes nothing. Nothing in the app
         * reads the record, so nothing is kept.
         */
        public void track(Class<? extends Activity> type) {
        }
    }

    /**
     * Keys (e.g. lessons) that one user of them holds at a time.
     */
    public static class KeyLock {
        private final java.util.Set<Object> held = new java.util.HashSet<>();

        /**
         * Takes the key; false when someone holds it already.
         */
        public synchronized boolean tryLock(Object key) {
            return held.add(key);
        }

        public synchronized void unlock(Object key) {
            held.remove(key);
        }

        /**
         * Lets every key go (all downloads of the screen stopped).
         */
        public synchronized void stopAll(Activity activity) {
            held.clear();
        }
    }

    public static class Providers {
        public static final AppContextProvider AppContextProvider = new AppContextProvider();
        public static final ElapsedClock ElapsedClock = new ElapsedClock();
    }

    /**
     * Sends a log item (an AliLogBase) to the log service. The log SDK set-up puts the sender in;
     * items submitted before that are dropped.
     */
    public interface LogSubmitter {
        void submit(Object log);
    }

    public static class Services {
        public final ScheduledTask.Scheduler scheduler = new ScheduledTask.Scheduler();
        public final ElapsedClock elapsedClock = Providers.ElapsedClock;
        public LogSubmitter scheduledTask = log -> { };
    }

    /**
     * The scheduler and the log queue.
     */
    public static final Services appInitializer = new Services();

    public static class Environment {
        /**
         * Folder of the crash logs; null until init has a context.
         */
        public String crashLogDir;
    }

    public static final Environment environment = new Environment();

    /**
     * Who the client is: sent with requests and used by the push and log set-up.
     */
    public static class ClientInfo {
        public eLan language;
        public String deviceId;
        public String versionName;
        public String appId;
        public String userTypeCode;
        public String groupCode;
        public String channel;
    }

    /**
     * Replaces CDN domains in URLs: host → CDN host.
     */
    public static class DomainRedirector {
        private final Map<String, String> hosts = new HashMap<>();

        public synchronized void update(Map<String, String> hostToCdnHost) {
            hosts.clear();
            if (hostToCdnHost != null) hosts.putAll(hostToCdnHost);
        }

        /**
         * Whether the URL is on a CDN host of the storage, whose pictures can be resized by URL
         * parameters.
         */
        public synchronized boolean supportsResize(String url) {
            if (url == null) return false;
            for (String cdn : hosts.values()) {
                if (url.contains("://" + cdn)) return true;
            }
            return url.contains(".aliyuncs.com");
        }

        public synchronized String mapUrl(String url) {
            if (url == null) return null;
            for (Map.Entry<String, String> e : hosts.entrySet()) {
                String from = "://" + e.getKey();
                if (url.contains(from)) {
                    return url.replace(from, "://" + e.getValue());
                }
            }
            return url;
        }
    }

    public boolean enabled;
    public boolean isMainProcess = true;
    /**
     * Whether InstApp copies the bundled institution code and group into the kept settings.
     */
    public boolean migrateSettings = true;
    public String subjectName;
    public final ClientInfo clientInfo = new ClientInfo();
    /** The uploads' storage clients. */
    public final com.quanevan.common.ali.oss.OssUploader ossManager = com.quanevan.common.ali.oss.OssUploader.getInstance();
    /** The app's clock (milliseconds, corrected to the server's) and the server's time as text. */
    public final ElapsedClock clock = Providers.ElapsedClock, serverTime = Providers.ElapsedClock;
    public final ServerClock serverClock = new ServerClock(), timeSource = serverClock;
    /** The logged-in user's server settings (user id, token, institution code), kept across restarts. */
    public final com.quanevan.service.common.global.UserConfig userConfig = com.quanevan.service.common.global.GlobalConfig.user,
            userInfo = userConfig, serverConfig = userConfig, institutionInfo = userConfig, currentInstitution = userConfig;
    public final DomainRedirector domainRedirector = new DomainRedirector(), cdnMapper = domainRedirector, urlChecker = domainRedirector;
    /** The app's event bus. */
    public final com.quanevan.common.message.MessageBus messenger = com.quanevan.common.message.MessageBus.instance;
    public final ActivityStack activityStack = new ActivityStack(), activityTracker = activityStack;
    public final KeyLock lessonLock = new KeyLock();
    public PageTracker pageTracker;
    public Object deviceInfo;
    public com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialogState loadingDialogState;
    private boolean onlineMode;
    private Handler handler;

    /**
     * Sets the context, the main handler and the crash-log folder, and finds out whether this is
     * the app's main process.
     */
    public void init(Context context, Handler handler) {
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        Providers.AppContextProvider.set(context);
        environment.crashLogDir = new java.io.File(context.getFilesDir(), "crash").getAbsolutePath();
        isMainProcess = isMainProcess(context);
        enabled = true;
    }

    private static boolean isMainProcess(Context context) {
        String name = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) name = info.processName;
                }
            }
        }
        return name == null || name.equals(context.getPackageName());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return enabled;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Whether the device is connected to a network; the callback gets it.
     */
    public void checkOnline(FinishCallback callback) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) Providers.AppContextProvider.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        callback.onFinish(info != null && info.isConnected());
    }

    /**
     * Adding music records with the microphone: possible when the device has one.
     */
    public boolean isAddMusicEnabled() {
        Context context = Providers.AppContextProvider.get();
        return context != null && context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_MICROPHONE);
    }

    /**
     * Videos can be played on this device.
     */
    public boolean isVideoEnabled() {
        return enabled;
    }

    /**
     * The institution's home page can be opened.
     */
    public boolean isHomePageEnabled() {
        return enabled && onlineMode;
    }

    /**
     * Logs the user out: AppInitializer.logout().
     */
    public void logout() {
        com.quanevan.tyty.common.app.AppInitializer.logout();
    }

    public boolean isOnline() {
        return onlineMode;
    }

    public void setOnlineMode(boolean onlineMode) {
        this.onlineMode = onlineMode;
    }

    /**
     * Finds out the online mode (content is played from the network rather than downloaded
     * first): online when the device has a connected network; kept and reported.
     */
    public void fetchOnlineMode(FinishCallback callback) {
        checkOnline(online -> {
            onlineMode = online;
            callback.onFinish(online);
        });
    }

    /**
     * Forgets what belonged to the user who logged out: the CDN redirects of the user's server.
     */
    public void reset() {
        domainRedirector.update(null);
    }
}
