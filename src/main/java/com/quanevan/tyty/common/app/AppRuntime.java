package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.common.message.MessageBus;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.CustomNoveltyCommonResponse;
import com.quanevan.service.apppages.model.CustomNoveltyConfigResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.EnumItemBean;
import com.quanevan.service.social.model.EnrollSourceResponse;
import com.quanevan.tyty.common.model.thirdpart.ThirdPartConfigs;
import com.quanevan.thread.ThreadPool;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * The running app: its folders, version, threads, the in-process message bus, screen sizes and
 * the values that hold for the current run (share URL, nickname, start page images...).
 */
public class AppRuntime {

    /**
     * The version of the installed app.
     */
    /**
     * Binds a class's picture to an image view of a list: reset clears the view; hxGroupImage
     * loads the picture of the class's IM group (the IM keeps none here, so the view stays as it
     * is); groupImage loads the class's own photo, by its id, unless the view was bound to
     * another class meanwhile.
     */
    public static class GroupBinder {
        /** The class each view was last bound to. */
        private static final Map<android.widget.ImageView, String> boundTo = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
        public final HxGroupImage hxGroupImage = new HxGroupImage();
        public final GroupImage groupImage = new GroupImage();

        public void reset(android.widget.ImageView view) {
            boundTo.remove(view);
            view.setImageDrawable(null);
        }

        public static class HxGroupImage {
            public void load(android.widget.ImageView view, String hxGroupId, boolean round, boolean keepWhenNone) {
                if (!keepWhenNone) view.setImageDrawable(null);
            }
        }

        public static class GroupImage {
            public void load(android.widget.ImageView view, String groupId, boolean round) {
                boundTo.put(view, groupId);
                com.quanevan.service.common.ServiceLocator.socialNoteService.getGroup(groupId, (response, e) -> {
                    if (response == null || response.group == null || !groupId.equals(boundTo.get(view))) return;
                    if (!android.text.TextUtils.isEmpty(response.group.photoUrl)) {
                        AppInitializer.imageLoader.loadImage(response.group.photoUrl, view, round, false);
                    }
                });
            }
        }
    }

    public static class VersionInfo {
        public String versionName = "";
        public int versionCode;
    }

    /**
     * The language-pack service: its key once init ran.
     */
    public static class Langx {
        public String key;
        public boolean initialized;

        public void init(Context context, String key) {
            this.key = key;
            this.initialized = key != null;
        }
    }

    /**
     * Puts the audio system into the mode for recording (microphone in use) or for playback.
     */
    public static class MediaModeManager {
        public void setMode(Context context, boolean useMic) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.setMode(useMic ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            }
        }
    }

    /**
     * A width and height in pixels.
     */
    public static class ImageSize {
        public int width;
        public int height;
    }

    /**
     * Where the home's institution logo leads: its click type and address.
     */
    public static class LogoSetting {
        public String clickType;
        public String clickUrl;
    }

    /**
     * The institution's own design of the app (exclusive design UI): where its logo leads.
     */
    public static class ExclusiveDesign {
        public String logoClickType;
        public String logoClickUrl;
    }

    /**
     * The home's own picture.
     */
    public static class HomeConfig {
        public String homeImageUrl;
    }

    /**
     * The institution's poster: the QR code printed on it.
     */
    public static class PosterSetting {
        public String qrCodeUrl;
    }

    /**
     * While set, the home does not refresh its data (e.g. during a subject switch).
     */
    /**
     * Records a task (by its number) that a screen ran, in the usage log's info collection.
     */
    public static class TaskRecorder {
        public void record(int task, android.app.Activity activity) {
            com.quanevan.service.common.ServiceLocator.analyticsLogService.record(com.quanevan.common.log.model.eLogTopic.infoCollection,
                    String.valueOf(task), "task", activity.getClass().getSimpleName());
        }
    }

    public static boolean suspendRefresh;

    public boolean debugEnabled;
    public final PosterSetting posterSetting = new PosterSetting();
    public final LogoSetting logoSetting = new LogoSetting();
    public final ExclusiveDesign exclusiveDesign = new ExclusiveDesign();
    public final HomeConfig homeConfig = new HomeConfig();
    /**
     * The session's lists: the school's classes, the user's contacts, users seen, subjects.
     */
    public final ListCache<SGroupInfo> schoolGroups = new ListCache<>();
    public final ListCache<SUser> contacts = new ListCache<>();
    public final ListCache<SUser> userCache = new ListCache<>();
    public final ListCache<SSubject> subjectCache = new ListCache<>();
    /**
     * The logged-in user's subjects (the session user's courses), read through on every access;
     * empty when there is no session.
     */
    public final List<SSubject> subjectList = new java.util.AbstractList<SSubject>() {
        private List<SSubject> current() {
            List<SSubject> courses = AppInitializer.userSession == null || AppInitializer.userSession.user == null
                    ? null : AppInitializer.userSession.user.courses;
            return courses == null ? java.util.Collections.<SSubject>emptyList() : courses;
        }

        @Override
        public SSubject get(int index) {
            return current().get(index);
        }

        @Override
        public int size() {
            return current().size();
        }
    };

    /**
     * Lists of the user's own items, kept as their pages load.
     */
    public static class Caches {
        /** The user's works (my creations), in the order of their pages. */
        public final ListCache<SOpus> opusCache = new ListCache<>();
    }

    public final Caches cache = new Caches();

    /**
     * Whether a user is among the user's relations (the contacts: friends loaded by the home).
     */
    public class RelationCache {
        public boolean isRelated(String userId) {
            if (userId == null) return false;
            for (SUser user : contacts.getAll()) {
                if (userId.equals(user.userId)) return true;
            }
            return false;
        }
    }

    public final RelationCache relationCache = new RelationCache();
    /**
     * The host the app's own uploaded pictures are served from (the first storage address the
     * server's storage settings give); other addresses are outside pictures.
     */
    public String imageHost = "";
    /**
     * The user's only class, when there is just one.
     */
    public SGroupInfo onlyGroup;
    /**
     * Lists the admin screens loaded (campuses, classes); null: load again.
     */
    public Object adminCampusCache;
    public Object adminGroupCache;
    /**
     * The home screen while it is open.
     */
    public android.app.Activity currentMain;
    /**
     * The picture frame and background of the drawing board, from the server.
     */
    public String pictureFrame;
    public String pictureBackground;
    /**
     * The reason sent when a member is removed from a class, and the default text of a failed
     * removal.
     */
    public String dismissType = "teacher";
    public String defaultMessage = "";
    /**
     * The size pictures are asked for at (the screen's).
     */
    public final ImageSize imageSize = new ImageSize();
    /**
     * How many classes (groups) the user has; set when they load.
     */
    public int groupCount;
    /**
     * The server id the app was started with.
     */
    public String serverId;
    public String appId;
    public String appName;
    public final VersionInfo versionInfo = new VersionInfo();
    /** The installed version, as versionInfo. */
    public final VersionInfo currentVersion = versionInfo;
    /** What the newest known version changes (AppUpdateChecker.setNewVersion fills them). */
    public String updateInfo, updateNotes;
    /** Records which task a screen ran, for the usage log. */
    public final TaskRecorder taskRecorder = new TaskRecorder();
    public final Langx langx = new Langx();
    public final MediaModeManager mediaModeManager = new MediaModeManager();
    public final DensityUtil densityUtil = new DensityUtil();
    public final MessageBus eventBus = MessageBus.instance;
    /** The event bus under the other names that callers reach it by. */
    public final MessageBus eventCenter = eventBus, eventNotifier = eventBus, events = eventBus,
            notificationCenter = eventBus, messageBus = eventBus;
    /** The screen scaler under the other names that callers reach it by. */
    public final DensityUtil screen = densityUtil, screenAdapter = densityUtil, screenScaler = densityUtil,
            layoutScaler = densityUtil;
    /** The picture of a class in the lists: its IM group's, else its own photo. */
    public final GroupBinder groupBinder = new GroupBinder();
    public final RedDots redDots = new RedDots();
    public final MessageCenter messageCenter = new MessageCenter(redDots.chatDots);
    /**
     * The keys of the third-party services, from the start-up answer (kept across restarts).
     */
    public ThirdPartConfigs thirdPartConfigs;
    public final Handler mainHandler = new Handler(Looper.getMainLooper()), handler = mainHandler;
    public final Executor executor = ThreadPool.getInstance(), threadPool = executor;
    /**
     * Values kept for the logged-in user's session only; cleared on logout.
     */
    public final Map<String, Object> sessionCache = new ConcurrentHashMap<>();
    public Object deviceInfo;
    /**
     * Whether this device can take part in live classes.
     */
    public boolean liveSupported = true;
    /** The same as liveSupported, under the name callers reach it by. */
    public boolean liveEnabled = true, supportLive = true;
    /**
     * Whether recorded lessons can be played back.
     */
    public boolean recordPlaybackEnabled = true;
    /** The clear-cache row of the settings shows how big the cache is. */
    public boolean showCacheSize = true;

    public String rootPath;
    public String userDataPath;
    public String dbPath;
    public String cachePath;
    public String tempDir;
    public String audioFolder;
    /** The app's folder and its audio folder, each with a separator at the end. */
    public String storageRootPath, audioCacheDir;
    public String imageDir;
    public String loggerPath;
    public String launcherIconPath;
    public String backupKidsFolderPath;

    /**
     * Format of shareUrl with %s for the institution id; set by initApp.
     */
    public String shareUrlFormat;
    public String shareUrl;
    /**
     * The home page's layout as the server configures it: the custom page (items and modules),
     * the novelty page (its template) and the common functions; null until loaded.
     */
    public CustomConfigResponse customConfig;
    /**
     * The custom page's modules for the book pickers (made from customConfig when it loads); null
     * until then.
     */
    public com.quanevan.tyty.common.model.user.UserCustomConfig userCustomConfig;
    public CustomNoveltyConfigResponse customNoveltyConfig;
    public CustomNoveltyCommonResponse commonFunctionConfig;
    /**
     * The user's star works shown on the home; null until loaded.
     */
    public List<SShare> starProductions;
    /**
     * Lead screens: where students come from and the follow-up stages; null until loaded.
     */
    public List<EnumItemBean> traceStageList;
    public EnrollSourceResponse enrollSources;
    public String nickname;
    public int startPageImage;
    public int startPageImageLandscape;

    /**
     * Reads what the installed app is (id, version, debug flag) and sets the folders under the
     * app's files folder. Runs in every process, before anything else uses them.
     */
    public void loadConfig(Context context, String serverId, DeviceEnv deviceEnv) {
        appId = context.getPackageName();
        ApplicationInfo ai = context.getApplicationInfo();
        debugEnabled = ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionInfo.versionName = pi.versionName == null ? "" : pi.versionName;
            versionInfo.versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionInfo.versionName = "";
        }
        this.serverId = serverId;
        thirdPartConfigs = new ThirdPartConfigs(context);
        File root = context.getFilesDir();
        rootPath = root.getAbsolutePath() + File.separator;
        userDataPath = new File(root, "userdata").getAbsolutePath();
        dbPath = new File(root, "db").getAbsolutePath();
        cachePath = context.getCacheDir().getAbsolutePath();
        tempDir = new File(context.getCacheDir(), "temp").getAbsolutePath();
        audioFolder = new File(root, "audio").getAbsolutePath() + File.separator;
        storageRootPath = rootPath;
        audioCacheDir = audioFolder;
        imageDir = new File(root, "image").getAbsolutePath();
        loggerPath = new File(root, "log").getAbsolutePath();
        launcherIconPath = new File(root, "ic_launcher.png").getAbsolutePath();
        backupKidsFolderPath = new File(root, "backup_" + (deviceEnv != null ? deviceEnv.settingsName : "kids")).getAbsolutePath();
        for (String dir : new String[]{userDataPath, dbPath, tempDir, audioFolder, imageDir, loggerPath}) {
            new File(dir).mkdirs();
        }
    }

    /**
     * Set-up that needs the main screen's context: screen sizes.
     */
    public void init(Context context) {
        densityUtil.init(context);
        imageSize.width = densityUtil.getScreenWidth();
        imageSize.height = densityUtil.getScreenHeight();
        com.quanevan.tyty.common.tools.DeviceUtils.screenWidth = imageSize.width;
    }

    /**
     * Whether live classes can run on this device; kept as deviceInfo.
     */
    public void initDeviceEnv(Context context, DeviceEnv deviceEnv) {
        liveSupported = liveEnabled = supportLive = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The home is the novelty page when the server gave its template.
     */
    public String getSubjectIconBaseUrl() {
        return com.quanevan.service.common.global.GlobalConfig.OssBaseDomain + "/subject/";
    }

    /**
     * The user the chat (IM) is logged in as; null while it is not.
     */
    public com.quanevan.tyty.common.thirdparty.im.chat.ChatUser getChatUser() {
        com.quanevan.ilive.IMManager im = com.quanevan.ilive.IMManager.getInstance();
        return im.isLoggedIn() ? new com.quanevan.tyty.common.thirdparty.im.chat.ChatUser(AppInitializer.userSession.user.txImUserId) : null;
    }

    /**
     * The newest version the server told of; null when none is known.
     */
    public com.quanevan.tyty.common.model.update.AppUpdateChecker.VersionInfo getNewVersion() {
        return com.quanevan.tyty.common.model.update.AppUpdateChecker.getNewVersion();
    }

    /**
     * A version newer than the installed one is known.
     */
    public boolean hasNewVersion() {
        com.quanevan.tyty.common.model.update.AppUpdateChecker.VersionInfo v = getNewVersion();
        return v != null && v.versionCode > versionInfo.versionCode;
    }

    public boolean isNoveltyMainPage() {
        return customNoveltyConfig != null;
    }

    public void setStartPageImages(int portraitResId, int landscapeResId) {
        startPageImage = portraitResId;
        startPageImageLandscape = landscapeResId;
    }
}
