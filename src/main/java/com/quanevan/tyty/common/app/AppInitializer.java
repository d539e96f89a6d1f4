/*
 * Holds the app's process-wide state in static fields and builds it in two phases. initApp, called
 * from start2, replaces every config object and manager, loads the server config and, in the main
 * process only, sets up services, the share URL format and crash reporting. init then registers
 * push and, in the main process only, opens the database, restores the saved session, initialises
 * the managers around cacheManager and sets up the UI libraries. init reads appRuntime,
 * kidsSetting and appConstants, so initApp must run first. The login, logout and flag helpers
 * later read and change the same static fields.
 */
package com.quanevan.tyty.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.SpeechUtility;
import com.quanevan.chat.ChatManager;
import com.quanevan.tracker.AppTracker;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.PageTracker;
import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.Utils.SystemUtils;
import com.quanevan.common.Utils.permission.PermissionGroups;
import com.quanevan.common.app.AppGlobals;
import com.quanevan.common.app.eLan;
import com.quanevan.ilive.IMManager;
import com.quanevan.ilive.LogoutCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.subjectmodel.AttainmentSubjectModel;
import com.quanevan.tyty.common.app.subjectmodel.SubjectModelConfig;
import com.quanevan.tyty.common.app.subjectmodel.SubjectModelRegistry;
import com.quanevan.tyty.common.app.subjectmodel.WaterMelonSubjectModel;
import com.quanevan.tyty.common.manager.BookManager;
import com.quanevan.tyty.common.manager.CacheManager;
import com.quanevan.tyty.common.manager.DataSyncManager;
import com.quanevan.tyty.common.manager.ListManager;
import com.quanevan.tyty.common.manager.StorageManager;
import com.quanevan.tyty.common.manager.UserStateManager;
import com.quanevan.tyty.common.manager.UserStorage;
import com.quanevan.tyty.common.manager.ResourceManager;
import com.quanevan.tyty.common.manager.CourseManager;
import com.quanevan.tyty.common.manager.TaskManager;
import com.quanevan.tyty.common.manager.DataManager;
import com.quanevan.tyty.common.manager.lesson.LessonManager;
import com.quanevan.tyty.common.manager.media.MediaManager;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayer;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayerImpl;
import com.quanevan.tyty.common.model.image.ImageLoader;
import com.quanevan.tyty.common.model.SpecialWritingModeInfo;
import com.quanevan.tyty.common.provider.DbManager;
import com.quanevan.tyty.common.tools.BitmapFileUtils;
import com.quanevan.tyty.common.tools.PageCodes;
import com.quanevan.tyty.common.tools.SessionWatcher;
import com.quanevan.tyty.common.tools.AppStatus;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.common.ui.RoomUiController;
import com.quanevan.tyty.common.ui.bgm.BgmLocalVar;
import com.quanevan.tyty.common.ui.webview.main.WebLocalVar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;

import java.io.File;
import java.util.TimeZone;

import org.fourthline.cling.android.AndroidUpnpService;

/**
 * All members are static, and initApp assigns new objects to the fields each time it runs, so a
 * reference taken before a later initApp keeps pointing at the earlier object.
 */
public class AppInitializer {
    public static Context appContext;
    /**
     * Persisted settings, opened in initApp under deviceEnv.settingsName; fields changed in this
     * class reach storage only through a later save().
     */
    public static KidsSetting kidsSetting;
    /**
     * Opened by init in the main process only; ensureInit checks it for null before touching it.
     */
    public static DbManager dbManager;
    /**
     * Set by start2; it is one of the three conditions of isThirdPartyChannel.
     */
    public static boolean hasExtraChannel;
    public static boolean isTrialMode;
    public static boolean canRegister;
    /**
     * Not assigned in this class; when true, both init and ensureInit call
     * ensureVersion("LessonVersion2") on the database.
     */
    public static boolean lessonVersion2Enabled;
    /**
     * init has run in this process (since the last initApp): the database, session and services
     * are set up.
     */
    public static boolean initialized;
    /**
     * Set by initApp. Each isPhase check calls equals on it, so those checks throw
     * NullPointerException unless initApp has run with a non-null code.
     */
    private static String userTypeCode;
    private static String appFlavor;
    public static AppConstants appConstants;
    public static DeviceEnv deviceEnv;
    public static LocalMapConfig localMapConfig;
    public static AppStatus appStatus;
    public static UserInfoHolder userInfoHolder;
    /**
     * Null until init finds a saved user or onLogin creates one. logout, isUserLoggedIn and
     * isSpecialAccount check for null; most other helpers dereference it directly and need a
     * session.
     */
    public static SpecialWritingModeInfo userSession = null;
    public static AndroidUpnpService upnpService;
    public static ServerConfig serverConfig;
    public static AppRuntime appRuntime;
    public static AppHelper appHelper;

    public static RoomUiController uiHelper;

    public static boolean flagJ, flagK;

    public static DataSyncManager dataSyncManager;
    public static ListManager listManager;
    public static BookManager bookManager;
    public static CacheManager cacheManager;
    public static StorageManager storageManager;
    public static UserStateManager userStateManager;
    public static LessonManager lessonManager;
    public static ResourceManager resourceManager;
    public static CourseManager courseManager;
    public static TaskManager taskManager;
    public static MediaManager mediaManager;
    public static DataManager dataManager;
    public static SessionWatcher sessionWatcher;
    public static ImageLoader imageLoader;
    public static AudioPlayer audioPlayer;
    public static AccountManager accountManager;
    public static SubjectModelConfig subjectModelConfig;
    public static ThemeLocalVar themeLocalVar;
    public static WebLocalVar webLocalVar;
    public static BgmLocalVar bgmLocalVar;
    /**
     * Not assigned in this class; isBrandRestricted falls back to it when the manufacturer matches
     * none of its listed names.
     */
    public static boolean isRestrictedDevice;
    /**
     * The same object that setSubjectModel reaches through AppGlobals.instance, so writes through
     * either name land in one place.
     */
    public static AppGlobals commonAppConfig = AppGlobals.instance;

    /**
     * 进入main程序后的初始化入口
     */
    public static void init(Context context) {
        // These fields were created by initApp; the runtime is initialised before the device
        // environment and the langx key are applied to it.
        appRuntime.init(context);
        appRuntime.initDeviceEnv(context, deviceEnv);
        appRuntime.langx.init(context, appConstants.langxKey);//初始化langx key
        commonAppConfig.pageTracker = PageTracker.create(context, PageCodes.appPageCode);
        // The device ID is generated only when none is stored, so an existing ID survives; it is
        // not saved here.
        if (TextUtils.isEmpty(kidsSetting.deviceId)) {
            kidsSetting.deviceId = SystemUtils.getDeviceId(context);
        }
        // This block runs before the main-process check, so every process gets the client info.
        commonAppConfig.clientInfo.language = kidsSetting.language;
        commonAppConfig.clientInfo.deviceId = kidsSetting.deviceId;
        commonAppConfig.clientInfo.versionName = appRuntime.versionInfo.versionName;
        commonAppConfig.clientInfo.appId = appRuntime.appId;

        // Push is set up in every process that reaches this point, and only with a device ID,
        // because initPush registers that ID as an alias.
        if (!TextUtils.isEmpty(kidsSetting.deviceId)) {
            initPush(kidsSetting.deviceId);
        }

        // Other processes stop here: the database, the session and the managers stay as they were,
        // and initialized stays false.
        if (!commonAppConfig.isMainProcess) {
            return;
        }

        // A failed open on an earlier run left this flag set. The flag is cleared and saved before
        // the user data and database folders are deleted, so the wipe runs once per recorded
        // failure and the open below starts from empty storage.
        if (kidsSetting.lastInitDBFail) {
            kidsSetting.lastInitDBFail = false;
            kidsSetting.save();
            FileUtils.delete(new File(appRuntime.userDataPath), true);
            FileUtils.delete(new File(appRuntime.dbPath), true);
        }

        dbManager = new DbManager(context, appRuntime.dbPath);
        // If open throws, the flag is saved before the error is rethrown, so this launch still
        // fails but the next init wipes the data; initialized stays false.
        try {
            dbManager.open();
        } catch (Throwable t) {
            //数据库可能损毁，导致下次进入App的时候一直崩溃，无法进入
            kidsSetting.lastInitDBFail = true;
            kidsSetting.save();
            throw t;
        }
        if (lessonVersion2Enabled) {
            dbManager.ensureVersion("LessonVersion2");
        }

        /* @@ 初始化userSession*/
        userSession = new SpecialWritingModeInfo(context);
        if (!TextUtils.isEmpty(kidsSetting.currentUser)) {
            userSession.user.load();
            userSession.institution.load();

            // Only a logged-in session is restored, but a UserStorage keyed by the loaded userId
            // is attached whenever a current user is stored.
            if (userSession.isLoggedIn()) {
                userSession.restore();
            }
            userSession.userStorage = new UserStorage(userSession.user.userId, context);
            // The shared userConfig receives login data only when a userId was loaded; the save
            // after the block runs in every case.
            if (!TextUtils.isEmpty(userSession.user.userId)) {
                String instId = userSession.user.instId;
                commonAppConfig.userConfig.login(userSession.user.userId, userSession.user.mobile, userSession.user.username, userSession.user.token, instId);
            }
        }
        commonAppConfig.userConfig.save();

        ChatManager.init(context, appRuntime.appId);

        /* 服务初始化 */
        cacheManager.init();
        bookManager.init(context, cacheManager);
        dataSyncManager.init(context, cacheManager);
        storageManager.init(context, cacheManager);
        lessonManager.init(context, cacheManager);
        userStateManager.init(context);
        resourceManager.init(context, cacheManager);
        courseManager.init(context, cacheManager);
        taskManager.init(context, cacheManager);
        mediaManager.init(context, cacheManager);
        dataManager.init(context, cacheManager);

        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one, normally the main thread.
        uiHelper = RoomUiController.create(context);
        imageLoader = new ImageLoader(new Handler(), context.getResources());
        audioPlayer = new AudioPlayerImpl(context);

        commonAppConfig.setOnlineMode(kidsSetting.isOnlineMode);

        /* speech初始化 */
        if (appConstants.speechAppId != null) {
            SpeechUtility.createUtility(context, "appid=" + appConstants.speechAppId);
        }

        // onLogin calls sessionWatcher.reset(), so logging in depends on this line having run.
        sessionWatcher = new SessionWatcher();
        sessionWatcher.start();

        solid.ren.skinlibrary.b.g.a(String.valueOf(kidsSetting.subjectModel));
        // Applies the stored subject model; setSubjectModel saves it back only when it is
        // non-null.
        setSubjectModel(kidsSetting.subjectModel);

        // For user type "17" the sound mode is set to 0 and the click voice is switched off and
        // saved on every init.
        if (isPhaseSeventeen()) {
            uiHelper.setSoundMode(0);
            AppInitializer.kidsSetting.click_voice = false;
            AppInitializer.kidsSetting.save();
        }

        // These creators are set process-wide on SmartRefreshLayout; the header creator reads its
        // two string resources each time a header is built.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new com.scwang.smartrefresh.layout.a.b_2() {
            @Override
            public com.scwang.smartrefresh.layout.a.g a(Context context, com.scwang.smartrefresh.layout.a.j
                                             layout) {
                ClassicsHeader.b = solid.ren.skinlibrary.b.g.c(R.string.description_xlsx);
                ClassicsHeader.e = solid.ren.skinlibrary.b.g.c(R.string.description_fkysx);
                return new ClassicsHeader(context).b(false);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smartrefresh.layout.a.a_2() {
            @Override
            public com.scwang.smartrefresh.layout.a.f a(Context context
                    , com.scwang.smartrefresh.layout.a.j layout_) {
                return new ClassicsFooter(context);
            }
        });
        // The X5 setup callbacks are empty, so its outcome is not acted on.
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {

            }

            @Override
            public void onCoreInitFinished() {

            }
        });
        // Set only at the end of the main-process path. If anything above throws, for example the
        // database open, it stays false and the next ensureInit runs init again.
        initialized = true;
    }

    /**
     * Runs init once the permissions are there (the start screen calls it after asking for them):
     * when start2 already ran it, only the lesson-version switch of the database is applied, so
     * the database is not opened and push not registered a second time.
     */
    public static void ensureInit(Context context) {
        // In a process other than the main one, init never sets initialized, so every call here
        // reruns the first part of init, including initPush.
        if (!initialized) {
            init(context);
        } else if (lessonVersion2Enabled && dbManager != null) {
            dbManager.ensureVersion("LessonVersion2");
        }
    }

    /**
     * A null model still goes to the registry: the stored setting is left alone, but
     * subjectModelConfig becomes whatever getModel(null) returns, and subjectName is read from
     * that config.
     */
    public static void setSubjectModel(eSubjectType subjectModel) {
        if (subjectModel != null) {
            AppInitializer.kidsSetting.subjectModel = subjectModel;
            AppInitializer.kidsSetting.save();
        }
        solid.ren.skinlibrary.b.g.a(String.valueOf(subjectModel));

        AppInitializer.subjectModelConfig = SubjectModelRegistry.getModel(subjectModel);
        AppGlobals.instance.subjectName = AppInitializer.subjectModelConfig.subjectModel.toString();
    }

    /**
     * The trial and extra-channel flags are set before initApp. init runs here only if the
     * required permissions are already granted; otherwise ensureInit has to be called once they
     * are.
     */
    public static void start2(Context context,
                              String serverId,
                              String channel,
                              String groupCode,
                              boolean extraChannel,
                              boolean trialMode,
                              String userTypeCode) {
        AppInitializer.hasExtraChannel = extraChannel;
        AppInitializer.isTrialMode = trialMode;
        initApp(context, serverId, channel, groupCode, userTypeCode);

        if (PermissionUtils.instance.hasPermissionsCompat(context, PermissionGroups.required)) {
            init(context);
        }
    }

    /**
     * 读取配置表等信息。
     * <p>
     * 注意：此方法包含进入主程序之前就需要用到的初始化功能。
     */
    public static void initApp(Context context, String serverId, String channel, String groupCode
            , String userTypeCode) {
        // Reset first so that an ensureInit after a repeated initApp runs the full init against
        // the new objects below.
        initialized = false;
        AppInitializer.serverConfig = new ServerConfig();
        AppInitializer.localMapConfig = new LocalMapConfig(context);
        AppInitializer.deviceEnv = new DeviceEnv();
        AppInitializer.appConstants = new AppConstants();
        AppInitializer.themeLocalVar = new ThemeLocalVar(context);
        AppInitializer.webLocalVar = new WebLocalVar(context);
        AppInitializer.bgmLocalVar = new BgmLocalVar(context);
        AppInitializer.userTypeCode = userTypeCode;
        // deviceEnv must be created before this line, because the settings name is read from it.
        AppInitializer.kidsSetting = new KidsSetting(context, deviceEnv.settingsName);
        AppInitializer.appRuntime = new AppRuntime();
        AppInitializer.accountManager = new AccountManager(context);
        AppInitializer.lessonManager = new LessonManager();
        AppInitializer.resourceManager = new ResourceManager();
        AppInitializer.courseManager = new CourseManager();
        AppInitializer.taskManager = new TaskManager();
        AppInitializer.appHelper = new AppHelper();
        AppInitializer.dataSyncManager = new DataSyncManager();
        AppInitializer.listManager = new ListManager();
        AppInitializer.bookManager = new BookManager();
        AppInitializer.cacheManager = new CacheManager();
        AppInitializer.storageManager = new StorageManager();
        AppInitializer.userStateManager = new UserStateManager();
        AppInitializer.userStateManager.init(context); // read before init runs (settings of a kept session)
        AppInitializer.mediaManager = new MediaManager();
        AppInitializer.dataManager = new DataManager();
        AppInitializer.appContext = context;
        // The short time-zone name is read before and after commonAppConfig.init. isDifTimezone
        // becomes true when the two differ, for example "GMT+08:00" before and "CST" after, and
        // false when the later name is empty.
        String simpleTimeZoneString = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        commonAppConfig.init(context, new Handler());
        String systemTimeZoneString = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        AppInitializer.kidsSetting.isDifTimezone = TextUtils.isEmpty(systemTimeZoneString) ? false : !systemTimeZoneString.equals(simpleTimeZoneString);

        // With no stored language, eLan.ch is used. It is persisted by the save further down,
        // which only the main process reaches.
        if (kidsSetting.language == null) {
            kidsSetting.language = eLan.ch;
        }
        // Forced to true on every initApp, whatever was stored.
        AppInitializer.kidsSetting.isWebViewMainModeEnable = true;
        AppInitializer.appRuntime.loadConfig(context, serverId, deviceEnv);
        // Non-main processes return here, after loadConfig; services, the website check and
        // crash-reporting setup are main-process only.
        if (!commonAppConfig.isMainProcess) {
            return;
        }
        commonAppConfig.loadingDialogState = new com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialogState();
        AppInitializer.appRuntime.deviceInfo = commonAppConfig.deviceInfo;
        // Example: with shareUrl "S", user type "7" and group "G", the format is
        // "S?a=7&IG=G&ii=%s". The %% leaves a literal %s, which onLogin fills with the user's
        // institution ID.
        if (!TextUtils.isEmpty(groupCode)) {
            AppInitializer.appRuntime.shareUrlFormat = String.format("%s?a=%s&IG=%s&ii=%%s", AppInitializer.serverConfig.shareUrl, userTypeCode, groupCode);
        } else {
            AppInitializer.appRuntime.shareUrlFormat = String.format("%s?a=%s&ii=%%s", AppInitializer.serverConfig.shareUrl, userTypeCode);
        }

        ServiceLocator.init(context, new Handler());
        AppTracker.getInstance().start();
        AppInitializer.appFlavor = channel;
        // The website is reapplied when none was stored, when it differs from the configured one,
        // or when GlobalConfig reports an invalid base URL. For example, stored "A" with
        // configured "B" calls setWebsite("B") and resets serverIdUser; a later run with "B"
        // stored and a valid URL skips both.
        if (AppInitializer.kidsSetting.lastConfigWebSite == null || !AppInitializer.kidsSetting.lastConfigWebSite.equals(AppInitializer.serverConfig.website) || !GlobalConfig.isBaseUrlValid()) {
            GlobalConfig.setWebsite(AppInitializer.serverConfig.website);
            commonAppConfig.userConfig.serverIdUser = AppInitializer.serverConfig.serverId;
        }
        // Recorded and saved on every run, so the next run compares against this run's website.
        AppInitializer.kidsSetting.lastConfigWebSite = AppInitializer.serverConfig.website;
        AppInitializer.kidsSetting.save();
        // The channel becomes the institution code only when none is set; hasInstitutionCode
        // treats "0" the same as none.
        if (commonAppConfig.userConfig.institutionCode == null) {
            commonAppConfig.userConfig.institutionCode = channel;
        }
        commonAppConfig.clientInfo.userTypeCode = userTypeCode;
        commonAppConfig.clientInfo.groupCode = groupCode;
        commonAppConfig.clientInfo.channel = channel;
        appStatus = AppStatus.getInstance();
        // Runs last because getMetaString reads appContext, which is assigned earlier in this
        // method.
        initUmeng();
    }

    /**
     * Returns "" when the package lookup throws, but the bundle's getString gives null for a
     * missing key. It reads the static appContext, so it needs initApp to have run.
     */
    private static String getMetaString(String name) {
        String channel = "";
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * The crash callback reads userSession when a crash is reported, not now, so it yields the
     * user at that moment or "userId:null".
     */
    private static void initUmeng() {
        UMConfigure.preInit(appContext, getMetaString("UMENG_APPKEY"), getMetaString("UMENG_CHANNEL"));
        com.b.a.i.a("UMConfigure.preInit");
        UMCrash.registerUMCrashCallback(new UMCrashCallback() {
            @Override
            public String onCallback() {
                return "userId:" + (userSession != null ? userSession.user.userId : null);
            }
        });
    }

    /**
     * Every init call starts another thread here and registers again. Exceptions in the thread are
     * only printed, so a failed registration or alias leaves no trace in the app state.
     */
    private static void initPush(String device) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(appContext, getMetaString("UMENG_APPKEY"), getMetaString("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, getMetaString("UMENG_MESSAGE_SECRET"));
        com.b.a.i.a("UMConfigure.init");
        PushAgent pushAgent = PushAgent.getInstance(appContext);
        // 注册推送服务 每次调用register方法都会回调该接口
        pushAgent.setDisplayNotificationNumber(0);

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    pushAgent.register(new IUmengRegisterCallback() {

                        @Override
                        public void onSuccess(String deviceToken) {
                            //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                            com.b.a.i.a("PushAgent regist sucess:" + deviceToken);
                        }

                        @Override
                        public void onFailure(String code, String desc) {
                            com.b.a.i.a("PushAgent regist failed[var1:%s], [var2:%s]", code, desc);
                        }
                    });
                    // The device ID is bound as an alias of type "DeviceID"; the result is only
                    // logged.
                    pushAgent.addAlias(device, "DeviceID", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String msg) {
                            Log.d(getClass().getSimpleName(), "onMessage: " + msg);
                        }
                    });
                    // Incoming messages go to the message center only in the main process.
                    if (commonAppConfig.isMainProcess) {
                        pushAgent.setMessageHandler(appRuntime.messageCenter.getMessageHandler());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on appRuntime.executor and returns before the file is written.
     */
    public static void saveResourceAsPng(String filename, int resId) {
        appRuntime.executor.execute(() -> saveResourceToFile(filename, resId));
    }

    /**
     * Any existing file is deleted first. The decoded bitmap is saved as PNG and then recycled, so
     * it cannot be used after this call.
     */
    private static void saveResourceToFile(String filename, int resId) {
        File file = new File(filename);
        if (file.exists()) {
            file.delete();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), resId);
        BitmapFileUtils.save(file, bitmap, Bitmap.CompressFormat.PNG);
        bitmap.recycle();
    }

    /**
     * isOrdinaryCourseVersion, isNonFinance and, negated, isCourseTypeEnabled all route through
     * this.
     */
    public static boolean usesOrdinaryCourseVersion() {
        return userSession.institution.instExtendConfig.useOrdinaryCourseVersion;
    }

    /**
     * False when the institution has no extended config.
     */
    public static boolean allowSharingOutside() {
        return userSession.institution.instExtendConfig != null && userSession.institution.instExtendConfig.hasAllowSharingOutside;
    }

    public static boolean controlShareApp() {
        return userSession.institution.instExtendConfig != null && userSession.institution.instExtendConfig.hasControlShareApp;
    }

    /**
     * The session's own share config wins, then user type "17" blocks sharing. After that,
     * students need allowSharingOutside, while other users need either flag. For example, with
     * only controlShareApp set, a teacher gets true and a student gets false.
     */
    public static boolean canShare() {
        boolean hasOwnShareConfig = userSession.hasOwnShareConfig();
        if (hasOwnShareConfig)
            return true;
        if (isPhaseSeventeen())
            return false;
        return userSession.isStudent()
                ? allowSharingOutside()
                : (allowSharingOutside() || controlShareApp());
    }

    /**
     * Users who are not students always see the class size; for students the current subject model
     * decides.
     */
    public static boolean canViewClassSize() {
        return !userSession.isStudent() || subjectModelConfig.canStudentViewClassSize();
    }

    public static boolean hasOverdueLogin() {
        return userSession.institution.instExtendConfig.hasOverdueLogin;
    }

    public static boolean forbidCodePurchaseEntrance() {
        return userSession.institution.instExtendConfig.forbidCodePurchaseEntrance;
    }

    public static boolean hasLeaveIndependently() {
        return userSession.institution.instExtendConfig.hasLeaveIndependently;
    }

    public static boolean closeWatermelonSpread() {
        return userSession.institution.instExtendConfig.closeWatermelonSpread;
    }

    /**
     * The domain and server ID change only when the response carries both a server and a domain.
     * Token, user ID, institution code and the design-UI flag are always overwritten and saved.
     * The session and kidsSetting are left to onLogin.
     */
    public static void saveAuthResponse(AuthResponse rsp) {
        if (rsp.server != null && rsp.server.domain != null) {
            GlobalConfig
                    .setDomain(rsp.server.domain, false);
            commonAppConfig.userConfig.serverIdUser = rsp.server.id;
        }
        commonAppConfig.userConfig.token = rsp.token;
        commonAppConfig.userConfig.userId = rsp.user.userId;
        commonAppConfig.userConfig.institutionCode = rsp.user.instId;
        commonAppConfig.userConfig.useExclusiveDesignUI = rsp.useExclusiveDesignUI;
        commonAppConfig.userConfig.save();
    }

    /**
     * False for user types "6", "11" and "17"; true for any other code.
     */
    public static boolean isStandardUserType() {
        return !isPhaseSix() && !isPhaseEleven() && !isPhaseSeventeen();
    }

    /**
     * It needs initApp for shareUrlFormat and init for sessionWatcher. Saving currentUser is what
     * lets the next init restore this session.
     */
    public static void onLogin(AuthResponse rsp) {
        appRuntime.shareUrl = String.format(appRuntime.shareUrlFormat, rsp.user.instId);
        userSession = new SpecialWritingModeInfo(AppInitializer.appContext, rsp);
        userSession.userStorage = new UserStorage(rsp.user.userId, AppInitializer.appContext);
        AppInitializer.dataSyncManager.setUser(rsp.user.userId);
        AppInitializer.userStateManager.setUser(userSession.user.toSUser());
        AppInitializer.sessionWatcher.reset();
        // 记录当前登陆用户
        AppInitializer.kidsSetting.currentUser = rsp.user.userId;
        AppInitializer.kidsSetting.save();

        MobclickAgent.onProfileSignIn(rsp.user.serverId, rsp.user.userId);
    }

    /**
     * The session is cleared in place rather than set to null, so userSession stays non-null, and
     * isSubjectSwitchable is read at the end from the cleared session.
     */
    public static void logout() {
        if (userSession == null) {
            return;
        }
        userSession.user.clear();
        userSession.institution.clear();
        userSession.currentGroup = null;
        // 清理自动登录用户
        AppInitializer.kidsSetting.currentUser = "";
        // The last background image is kept for user type "4" and cleared for all others.
        if (!isPhaseFour()) {
            kidsSetting.lastBgImgUrl = "";
        }
        AppInitializer.kidsSetting.adminToken = "";
        AppInitializer.kidsSetting.enterMainSuccess = false;
        AppInitializer.kidsSetting.campusPosition = 0;
        AppInitializer.kidsSetting.lastMainMode = eMainMode.manage;
        AppInitializer.kidsSetting.save();

        appRuntime.nickname = null;                   // 重置昵称
        appRuntime.sessionCache.clear();
        appRuntime.messageCenter.notifications.store.clear();
        appRuntime.messageCenter.reset();
        commonAppConfig.reset();
        AppInitializer.dataSyncManager.clear();
        userStateManager.clear();

        // IM logout is attempted only when IM reports a login, and both callbacks ignore the
        // result, so logout continues at once.
        if (IMManager.getInstance().isLoggedIn()) {                     // 这里谨慎使用之前的logout通知
            IMManager.getInstance().logout(new LogoutCallback() {
                @Override
                public void onSuccess(Object... data) {
                    // nop
                }

                @Override
                public void onError(int code, String message) {
                    // nop
                }
            });
        }

        GlobalConfig.clear(); // 清除用户配置

        if (userSession.isSubjectSwitchable()) {
            SwitchSubjectControl.getInstance().reset();
        }

        MobclickAgent.onProfileSignOff();
    }

    public static String getAppFlavor() {
        return appFlavor;
    }

    public static String getUserTypeCode() {
        return userTypeCode;
    }

    public static boolean isPhaseEleven() {
        return userTypeCode.equals("11");
    }

    public static boolean isPhaseSix() {
        return userTypeCode.equals("6");
    }

    public static boolean isPhaseSeven() {
        return userTypeCode.equals("7");
    }

    /**
     * True only for user type "7" when isNonInstitution is false.
     */
    public static boolean isPhaseSevenPersonal() {
        return AppInitializer.userTypeCode.equals("7") && !isNonInstitution();
    }

    public static boolean isPhaseSeventeen() {
        return userTypeCode.equals("17");
    }

    /**
     * For instId "55" it returns true; for "", "0" or "10" it returns false. It dereferences
     * userSession, so it needs a session.
     */
    public static boolean isNonInstitution() {
        return !TextUtils.isEmpty(userSession.user.instId) && !"0".equals(userSession.user.instId) && !"10".equals(userSession.user.instId);
    }

    public static boolean isPhaseFour() {
        return userTypeCode.equals("4");
    }

    /**
     * A null code or "0" counts as no institution code.
     */
    public static boolean hasInstitutionCode() {
        return commonAppConfig.userConfig.institutionCode != null && !commonAppConfig.userConfig.institutionCode.equals("0");
    }

    /**
     * The ordinary-course (non-finance) version: see usesOrdinaryCourseVersion.
     */
    public static boolean isOrdinaryCourseVersion() {
        return usesOrdinaryCourseVersion();
    }

    public static boolean isNonFinance() {
        return usesOrdinaryCourseVersion();
    }

    public static boolean isCodePurchaseForbidden() {
        return forbidCodePurchaseEntrance();
    }

    public static boolean isWatermelonSpreadClosed() {
        return closeWatermelonSpread();
    }

    /**
     * Live lessons can be held on this device.
     */
    public static boolean isLiveEnabled() {
        return appRuntime.liveSupported;
    }

    /**
     * The screen in front, for a dialog that any screen may show.
     */
    public static Activity getTopContext() {
        return AppGlobals.Providers.AppContextProvider.getCurrentActivity();
    }

    /**
     * The public and all-content books are hidden for user type "17".
     */
    public static boolean isContentHidden() {
        return isPhaseSeventeen();
    }

    /**
     * Regular (not trial) login: the app was not built in trial mode.
     */
    public static boolean isRegularMode() {
        return !isTrialMode;
    }

    /**
     * Whether the home opens with the splash picture that the server gave for this app.
     */
    public static boolean needSplash() {
        // True when the stored value under the splash image key is non-empty.
        return !TextUtils.isEmpty(kidsSetting.getStringValueByKey(com.quanevan.tyty.common.tools.IntentExtras.SPLASH_IMAGE_KEY));
    }

    /**
     * The mall is not offered on restricted devices.
     */
    public static boolean isMallHidden() {
        return isBrandRestricted();
    }

    /**
     * Course types exist in the finance edition, not in the ordinary-course version.
     */
    public static boolean isCourseTypeEnabled() {
        return !usesOrdinaryCourseVersion();
    }

    /**
     * Class rankings are shown except for user type "17".
     */
    public static boolean isRankingEnabled() {
        return !isPhaseSeventeen();
    }

    /**
     * It checks userSession for null first, so it can be called before init.
     */
    public static boolean isUserLoggedIn() {
        return userSession != null && userSession.isLoggedIn();
    }

    /**
     * The group code is checked first; otherwise the user's instId decides, and any missing
     * session, user or instId gives false.
     */
    public static boolean isSpecialAccount() {
        if (commonAppConfig.clientInfo.groupCode != null && commonAppConfig.clientInfo.groupCode.equals("abc123")) {
            return true;
        }
        if (userSession != null && userSession.user != null && userSession.user.instId != null) {
            return userSession.user.instId.equals("101");
        }
        return false;

    }

    /**
     * True only for one of the three listed institution codes; an empty or null code gives false.
     */
    public static boolean isSpecialCourse() {
        String instCode = userSession.institution.code;
        if (!TextUtils.isEmpty(instCode)) {
            return instCode.equals("sums") || instCode.equals("susf") || instCode.equals("sukc");
        }
        return false;
    }

    /**
     * Tests the client's group code against the same three codes used by isSpecialCourse.
     */
    public static boolean isSpecialGroupCode() {
        return commonAppConfig.clientInfo.groupCode != null
                && (commonAppConfig.clientInfo.groupCode.equals("sums") || commonAppConfig.clientInfo.groupCode.equals("susf") || commonAppConfig.clientInfo.groupCode.equals("sukc"));
    }

    /**
     * Keeps kidsSetting and clientInfo in step, as init does at startup.
     */
    public static void setLanguage(eLan language) {
        AppInitializer.kidsSetting.language = language;
        AppInitializer.kidsSetting.save();
        commonAppConfig.clientInfo.language = language;
    }

    /**
     * The literal is the receiver of equals, so a missing channel gives false instead of throwing.
     */
    public static boolean onLoginChannelAppStore(Context context) {
        String channel = readMetaData(context, "UMENG_CHANNEL");
        return "appstore".equals(channel);
    }

    /**
     * Compares the manifest channel with the value returned for R.string.app_channel_tag.
     */
    public static boolean isAppChannelTag(Context context) {
        String channelTag = readMetaData(context, "UMENG_CHANNEL");
        return solid.ren.skinlibrary.b.g.c(R.string.app_channel_tag).equals(channelTag);
    }

    /**
     * Returns null for a null context, an empty name, no PackageManager, no metadata bundle or a
     * failed lookup.
     */
    public static String readMetaData(Context context, String name) {
        String metaData = null;
        if (context == null || TextUtils.isEmpty(name)) {
            return metaData;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (null == packageManager)
                return metaData;
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                if (null != applicationInfo.metaData) {
                    metaData = applicationInfo.metaData.getString(name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    /**
     * True if any one of the three channel conditions holds.
     */
    public static boolean isThirdPartyChannel(Context context) {
        return onLoginChannelAppStore(context) || isAppChannelTag(context) || hasExtraChannel;
    }

    /**
     * User type "17" is always restricted. Otherwise the manufacturer is lowercased before
     * matching, so an upper-case listed name still matches and returns false even when
     * isRestrictedDevice is true; only unlisted manufacturers fall back to that flag.
     */
    public static boolean isBrandRestricted() {
        if (isPhaseSeventeen()) {
            return true;
        }

        String lowerManufacturer = Build.MANUFACTURER.toLowerCase();
        boolean restrictedManufacturer = lowerManufacturer.contains("huawei")
                || lowerManufacturer.contains("google")
                || lowerManufacturer.contains("vivo")
                || lowerManufacturer.contains("samsung")
                || lowerManufacturer.contains("youxuepai");
        return restrictedManufacturer ? false : isRestrictedDevice;
    }

    // 美术独立UI，但是不包括美术独立学习
    public static boolean isExclusiveDesignUI() {
        // useExclusiveDesignUI is set by the last saveAuthResponse; the two subject-model types
        // listed here always use the normal UI.
        return !commonAppConfig.userConfig.isPageinDependentStudy
                && commonAppConfig.userConfig.useExclusiveDesignUI
                && !(AppInitializer.subjectModelConfig instanceof WaterMelonSubjectModel)
                && !(AppInitializer.subjectModelConfig instanceof AttainmentSubjectModel);
    }

    /**
     * Needs subjectModelConfig, which is set only by setSubjectModel.
     */
    public static boolean hasStudyByMyself() {
        return commonAppConfig.userConfig.isPageinDependentStudy && AppInitializer.subjectModelConfig.hasStudyByMySelfModel;
    }

    public static boolean canAddOrdinaryCourse() {
        return AppInitializer.userSession.institution.instExtendConfig.canAddOrdinaryCourse;
    }

    public static String getSysConfigKey() {
        return "zzxxi";
    }

    /**
     * Returns true unconditionally; no state is consulted.
     */
    public static boolean isFeatureEnabled() {
        return true;
    }

    public static String getAppIdCode() {
        return "892004";
    }
}
