package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.AppGlobals;
import com.quanevan.common.cominterface.FinishCallback;
import java.io.File;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.apppages.model.CustomNoveltyCommonResponse;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.StartupReader;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.SpecialWritingModeInfo;
import com.quanevan.tyty.common.model.thirdpart.ThirdPartInitializer;

import java.util.regex.Pattern;

import solid.ren.skinlibrary.b.g;

/**
 * Helpers of the app's screens: objects handed to a screen in its Intent (as JSON, under the
 * class name or a key), the start-up and login steps shared by the screens, and small text checks.
 */
public class IntentExtras {
    public static final String SPLASH_IMAGE_KEY = "splash_image_url";
    /**
     * Follow-up states of a lead (its traceType): formalized, and the colours of the others.
     */
    public static final String TRACE_STATE_COMPLETE = "formalized";
    public static final String TRACE_STATE_BLUE = "1";
    public static final String TRACE_STATE_ORANGE = "2";
    public static final String TRACE_STATE_RED = "3";
    private static final Gson gson = new Gson();
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * Puts the object into the Intent under its class name; null puts nothing.
     */
    public static void put(Intent intent, Object value) {
        if (value != null) put(intent, value, value.getClass().getName());
    }

    public static void put(Intent intent, Object value, String key) {
        if (intent != null && value != null) {
            intent.putExtra(key, gson.toJson(value));
        }
    }

    /**
     * The object of the class put into the Intent under the class name; null when there is none.
     */
    public static <T> T get(Intent intent, Class<T> type) {
        return get(intent, type, type.getName());
    }

    public static <T> T get(Intent intent, Class<T> type, String key) {
        if (intent == null) return null;
        String json = intent.getStringExtra(key);
        return json == null ? null : gson.fromJson(json, type);
    }

    // the same under the names that callers use

    public static void putExtra(Intent intent, Object value) { put(intent, value); }
    public static void putExtra(Intent intent, Object value, String key) { put(intent, value, key); }
    public static void putObject(Intent intent, Object value) { put(intent, value); }
    public static void putEnum(Intent intent, Enum<?> value) { put(intent, value); }
    public static void putUser(Intent intent, com.quanevan.service.user.model.SUser user) { put(intent, user); }
    public static void putGroupInfo(Intent intent, com.quanevan.service.social.model.SGroupInfo group) { put(intent, group); }
    public static <T> T getExtra(Intent intent, Class<T> type) { return get(intent, type); }
    public static <T> T getExtra(Intent intent, Class<T> type, String key) { return get(intent, type, key); }
    public static <T> T getObject(Intent intent, Class<T> type) { return get(intent, type); }
    public static <T> T getEnum(Intent intent, Class<T> type) { return get(intent, type); }
    public static <T> T parse(Intent intent, Class<T> type) { return get(intent, type); }
    public static <T> T readParameter(Intent intent, Class<T> type) { return get(intent, type); }
    public static <T> T resultFromIntent(Intent intent, Class<T> type) { return get(intent, type); }
    public static void resultToIntent(Intent intent, Object value) { put(intent, value); }
    public static void putToIntent(Intent intent, Object value) { put(intent, value); }
    /** The path of a picture handed back by a picker or the crop screen. */
    public static void putPicturePath(Intent intent, String path) { put(intent, path); }
    public static String getPicturePath(Intent intent) { return get(intent, String.class); }

    /** The name of a lecture's type as shown on its row; "" for none. */
    public static String getLectureTypeName(com.quanevan.service.social.model.course.eLectureType type) { return type == null ? "" : type.getTypeName(); }
    public static String getLectureTypeText(com.quanevan.service.social.model.course.eLectureType type) { return getLectureTypeName(type); }
    public static String lectureTypeName(com.quanevan.service.social.model.course.eLectureType type) { return getLectureTypeName(type); }

    public static boolean isValidPhone(String phone) { return isPhoneNumber(phone); }
    public static int getAudioDuration(String path) { return getDuration(path); }
    public static int getMediaDuration(String path) { return (int) getDuration(path); }

    /** Age in whole years of a birthday "yyyy-MM-dd"; 0 when it is none. */
    public static int getAge(String birthday) {
        java.util.Date day = DateUtils.stringToDate(birthday, DateUtils.DATE_PATTERN);
        return day == null ? 0 : DateUtils.getAge(day);
    }

    /** A login answer taken into the session: see verifyLogin. */
    public static void applyAuth(Activity activity, AuthResponse rsp, FinishCallback callback) { verifyLogin(activity, rsp, callback); }
    public static void applyLogin(Activity activity, AuthResponse rsp, FinishCallback callback) { verifyLogin(activity, rsp, callback); }
    public static void handleLoginResponse(Activity activity, AuthResponse rsp, FinishCallback callback) { verifyLogin(activity, rsp, callback); }

    /** The institution's settings applied before the home: see finishSetup. */
    public static void loadInstitutionConfig(Activity activity, FinishCallback callback) { finishSetup(activity, callback); }

    /** A newer version is shown when there is one; see AppUpdateChecker.check. */
    public static void checkVersion(Activity activity, boolean showTip, FinishCallback callback) {
        new com.quanevan.tyty.common.model.update.AppUpdateChecker().check(activity, callback);
    }

    /** What the home needs after a login: see prepareEnter. */
    public static void initAfterLogin(Activity activity, FinishCallback callback) { prepareEnter(activity, callback); }

    /** The login is forgotten (as after a password reset); see AppInitializer.logout. */
    public static void clearLoginState(android.app.Application application, boolean restart) {
        AppInitializer.logout();
        if (restart) relaunch(application);
    }

    /**
     * A tag for logs: the class's simple name.
     */
    public static String getTag(Class<?> type) {
        return type.getSimpleName();
    }

    /**
     * The trimmed text of a text field; "" when it has none.
     */
    public static String getText(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString().trim();
    }

    public static boolean hasContent(String text) {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim());
    }

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * A mobile number with its middle four digits hidden: "138****0000"; other text as it is.
     */
    public static String formatPhone(String phone) {
        if (!isPhoneNumber(phone)) return phone == null ? "" : phone;
        String p = phone.trim();
        return p.substring(0, 3) + "****" + p.substring(7);
    }

    private static final String[] ACTIVE_TYPE_KEYS = {"all", "using", "expiring", "inactive", "expired"};
    private static final int[] ACTIVE_TYPE_NAMES = {R.string.description_q_bu, R.string.description_syz,
            R.string.description_yzndq, R.string.description_wjh, R.string.description_ygq};

    public static String toKey(String displayName) { return toActiveTypeKey(displayName); }
    public static String toDisplayName(String key) { return toActiveTypeName(key); }

    /**
     * The eQueryActiveType key of a display name of the member-validity filter; "all" for a name
     * that matches none.
     */
    public static String toActiveTypeKey(String displayName) {
        for (int i = 0; i < ACTIVE_TYPE_NAMES.length; i++) {
            if (solid.ren.skinlibrary.b.g.c(ACTIVE_TYPE_NAMES[i]).equals(displayName)) {
                return ACTIVE_TYPE_KEYS[i];
            }
        }
        return ACTIVE_TYPE_KEYS[0];
    }

    /**
     * The display name of an eQueryActiveType key; the "all" name for an unknown key.
     */
    public static String toActiveTypeName(String key) {
        for (int i = 0; i < ACTIVE_TYPE_KEYS.length; i++) {
            if (ACTIVE_TYPE_KEYS[i].equals(key)) {
                return solid.ren.skinlibrary.b.g.c(ACTIVE_TYPE_NAMES[i]);
            }
        }
        return solid.ren.skinlibrary.b.g.c(ACTIVE_TYPE_NAMES[0]);
    }

    /**
     * Tells the user of the new version (its info and notes), when one newer than the installed
     * one is known; the callback is told once the user has seen it, or at once when there is none.
     */
    public static void checkUpdate(Activity activity, boolean force, com.quanevan.tyty.common.model.update.AppUpdateChecker.VersionInfo newVersion,
                                   String updateInfo, String updateNotes, FinishCallback callback) {
        new com.quanevan.tyty.common.model.update.AppUpdateChecker().check(activity, callback);
    }

    public static boolean isPositiveInteger(String text) {
        return text != null && text.matches("^[1-9]\\d*$");
    }

    /**
     * "1,0,1" → {1,0,1}; parts that are no number count as 0; null or "" gives an empty array.
     */
    public static int[] parseIntArray(String text) {
        if (TextUtils.isEmpty(text)) return new int[0];
        String[] parts = text.split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                values[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                values[i] = 0;
            }
        }
        return values;
    }

    /**
     * Length in milliseconds of an audio or video file or URL; 0 when it cannot be read.
     */
    public static int getDuration(String path) {
        if (TextUtils.isEmpty(path)) return 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new java.util.HashMap<>());
            } else {
                retriever.setDataSource(path);
            }
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Integer.parseInt(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Closes every screen of the app.
     */
    public static void exitApp() {
        Activity top = com.quanevan.common.app.AppGlobals.Providers.AppContextProvider.getCurrentActivity();
        if (top != null) exitApp(top);
    }

    public static void exitApp(Activity activity) {
        activity.finishAffinity();
    }

    // ---- the start and the login (shared by the start-up screen and the login screens) ----

    /**
     * Server-line discovery: asks the start-up service (GlobalConfig.starupServiceBaseUrl, from
     * the website setting) for the addresses of every service and the third-party settings, and
     * applies them. The callback gets whether it succeeded; with tipOnFailure a failure shows a
     * toast.
     */
    public static void startUp(Activity activity, boolean tipOnFailure, FinishCallback callback) {
        ServiceLocator.userService.startUp((resp, e) -> {
            boolean ok = resp != null && resp.isSucess();
            if (ok) {
                StartupReader reader = new StartupReader(resp);
                GlobalConfig.applyStartup(reader);
                AppInitializer.appRuntime.thirdPartConfigs.applyStartupReader(reader);
                AppInitializer.appRuntime.thirdPartConfigs.applyCdnAndLogConfig(resp.cdsConfigUrls, resp.downloadConfigUrls, resp.logConfig);
            } else if (tipOnFailure && activity != null) {
                ToastUtils.showToastShort(activity, g.c(R.string.message_tst_current_network_not_steady));
            }
            callback.onFinish(ok);
        });
    }

    /**
     * Makes sure the institution the app is set up for (its code) is known by id; the callback
     * gets whether it is.
     */
    public static void ensureInstitution(Activity activity, FinishCallback callback) {
        if (!TextUtils.isEmpty(GlobalConfig.user.institutionId)) {
            callback.onFinish(true);
            return;
        }
        ServiceLocator.socialChatService.getInstitutionByCode(GlobalConfig.user.institutionCode, (resp, e) -> {
            boolean ok = resp != null && resp.isSucess() && resp.institution != null;
            if (ok) {
                GlobalConfig.user.institutionId = resp.institution.id;
                GlobalConfig.user.save();
            }
            callback.onFinish(ok);
        });
    }

    /**
     * Brings the logged-in user's institution settings and the home's layout up to date (nothing
     * to do when nobody is logged in); the callback gets whether the institution loaded.
     */
    public static void syncInstitution(Activity activity, FinishCallback callback) {
        SpecialWritingModeInfo session = AppInitializer.userSession;
        if (session == null || !session.isLoggedIn() || !session.isInstitutionUser()) {
            callback.onFinish(true);
            return;
        }
        session.loadInstitution((resp, e) -> updateCustomConfig(activity, ok -> callback.onFinish(resp != null && resp.isSucess())));
    }

    /**
     * Takes a login answer: refuses an account whose validity has ended (with the reason), else
     * keeps the credentials and the session (AppInitializer.saveAuthResponse, onLogin). The
     * callback gets whether the user may enter.
     */
    public static void verifyLogin(Activity activity, AuthResponse rsp, FinishCallback callback) {
        if (rsp == null || rsp.user == null) {
            callback.onFinish(false);
            return;
        }
        AppInitializer.saveAuthResponse(rsp);
        AppInitializer.onLogin(rsp);
        new ThirdPartInitializer(AppInitializer.appRuntime.thirdPartConfigs).initSdks(activity, true);
        if (!AppInitializer.userSession.isValid()) {
            ToastUtils.showToastLong(activity, AppInitializer.userSession.user.getValidityMessage());
            AppInitializer.logout();
            callback.onFinish(false);
            return;
        }
        if (rsp.server != null && !TextUtils.isEmpty(rsp.server.domain)) {
            applyServerDomain(rsp.server.domain, activity, callback);
        } else {
            callback.onFinish(true);
        }
    }

    /**
     * Points every service at the server of the given domain (host:port) and keeps it.
     */
    public static void applyServerDomain(String domain, Activity activity, FinishCallback callback) {
        GlobalConfig.setDomain(domain, true);
        if (callback != null) callback.onFinish(true);
    }

    /**
     * Loads what the home needs about the logged-in user: the profile, then the institution. The
     * callback gets whether the profile loaded.
     */
    public static void prepareEnter(Activity activity, FinishCallback callback) {
        SpecialWritingModeInfo session = AppInitializer.userSession;
        session.loadMyProfile((profile, e) -> {
            boolean ok = profile != null && profile.isSucess();
            session.loadInstitution((inst, e2) -> callback.onFinish(ok));
        });
    }

    /**
     * Last step before the home: the subject of the user's current course is applied (skin and
     * features) and the home's layout is loaded; the callback gets true.
     */
    public static void finishSetup(Activity activity, FinishCallback callback) {
        SSubject subject = AppInitializer.userSession.user.getCurrentSubject();
        eSubjectType type = null;
        if (subject != null) {
            try {
                type = eSubjectType.valueOf(subject.courseType);
            } catch (IllegalArgumentException | NullPointerException ignored) {
            }
        }
        AppInitializer.setSubjectModel(type != null ? type : AppInitializer.kidsSetting.subjectModel);
        updateCustomConfig(activity, ok -> callback.onFinish(true));
    }

    /**
     * The home was entered: the start may show the server's splash picture next time.
     */
    public static void registerMain(Activity activity) {
        AppInitializer.appRuntime.currentMain = activity;
        AppInitializer.kidsSetting.enterMainSuccess = true;
        AppInitializer.kidsSetting.save();
    }

    /**
     * Loads the home's layout of the server again (the custom page and the novelty page) into
     * appRuntime; the callback gets whether the custom page loaded.
     */
    public static void updateCustomConfig(Activity activity, FinishCallback callback) {
        ServiceLocator.appPagesService.getCustomConfig((custom, e) -> {
            boolean ok = custom != null && custom.isSucess();
            if (ok) AppInitializer.appRuntime.customConfig = custom;
            if (ok) AppInitializer.appRuntime.userCustomConfig = new com.quanevan.tyty.common.model.user.UserCustomConfig(custom);
            ServiceLocator.appPagesService.getNoveltyConfig((novelty, e2) -> {
                if (novelty != null && novelty.isSucess()) AppInitializer.appRuntime.customNoveltyConfig = novelty;
                loadCommonFunctions(() -> {
                    MainPageConfigHelper.clearCache();
                    callback.onFinish(ok);
                });
            });
        });
    }

    /**
     * The common functions of the home's drawer (appRuntime.commonFunctionConfig): the global
     * standard file at CustomNoveltyCommonResponse's URL (through the CDN redirects), kept at its
     * local path in the app's folder and read from there.
     */
    static void loadCommonFunctions(Runnable done) {
        String url = AppInitializer.commonAppConfig.domainRedirector.mapUrl(CustomNoveltyCommonResponse.novelty_common_function_url);
        File local = new File(AppInitializer.appRuntime.rootPath, CustomNoveltyCommonResponse.novelty_common_function_localPath);
        AppInitializer.lessonManager.download(url, eDownloadQuene.priority, local.getPath(), null, (success, task) -> {
            if (success) {
                try (java.io.Reader in = new java.io.InputStreamReader(new java.io.FileInputStream(local), "UTF-8")) {
                    CustomNoveltyCommonResponse functions = new com.google.gson.Gson().fromJson(in, CustomNoveltyCommonResponse.class);
                    if (functions != null) AppInitializer.appRuntime.commonFunctionConfig = functions;
                } catch (Exception e) {
                    local.delete(); // not the file: fetched again next time
                }
            }
            done.run();
        });
    }

    /**
     * Asks the server whether the session still holds (the profile loads again); the callback
     * gets whether it does.
     */
    public static void reconnect(Context context, FinishCallback callback) {
        SpecialWritingModeInfo session = AppInitializer.userSession;
        if (session == null || !session.isLoggedIn()) {
            callback.onFinish(false);
            return;
        }
        session.loadMyProfile((profile, e) -> callback.onFinish(profile != null && profile.isSucess()));
    }

    /**
     * Reads the kept session again (after another account or school was chosen).
     */
    public static void reloadData(Context context, boolean restart) {
        AppInitializer.userSession = new SpecialWritingModeInfo(context);
        AppInitializer.userSession.user.load();
        AppInitializer.userSession.campusInfo.load();
        if (restart) relaunch(context);
    }

    /**
     * Opens the login screen on its own (the screens before are closed).
     */
    public static void toLogin(Context context) {
        Intent intent = new Intent(context, AppInitializer.appHelper.loginActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Logs out (AppInitializer.logout) and opens the login screen.
     */
    public static void logout(Context context) {
        AppInitializer.logout();
        toLogin(context);
    }

    /**
     * Starts the app again from its launcher screen.
     */
    public static void relaunch(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * A password of 6 to 20 letters, digits or signs; else a toast says why and false is returned.
     */
    public static boolean checkPassword(Context context, String password) {
        if (password == null || password.length() < 6 || password.length() > 20 || password.contains(" ")) {
            ToastUtils.showToastShort(context, g.c(R.string.message_tst_password_rule));
            return false;
        }
        return true;
    }

    /**
     * Opens the phone's dialler with the number.
     */
    public static void dial(String phone) {
        Context context = AppGlobals.Providers.AppContextProvider.get();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
