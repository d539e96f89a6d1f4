package com.quanevan.service.common.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quanevan.service.user.model.StartupReader;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The service layer's one global configuration: the start-up URL (set from the app's server
 * website), the base URL of every service (filled by the start-up answer, the server-line
 * discovery), and the logged-in credentials the requests carry (user). Kept in SharedPreferences
 * once init has run.
 */
public class GlobalConfig {
    private static final String PREFS = "service_global_config";
    private static final Gson gson = new Gson();

    /** Start-up: UserService.startUp asks this URL and every line URL. */
    public static String starupServiceBaseUrl = "";
    public static String[] startUpLineUrls = new String[0];
    /** Hosts of test servers: a start-up URL on one of them asks no other line. */
    public static String[] testServicesUrls = new String[0];

    public static String UserServiceBaseUrl = "";
    public static String LoginServiceBaseUrl = "";
    public static String centerUserBaseUrl = "";
    public static String SocialServiceBaseUrl = "";
    public static String MediaServiceBaseUrl = "";
    public static String EvaluationServiceBaseUrl = "";
    public static String ExternalServiceBaseUrl = "";
    public static String ManagementServiceUrl = "";
    public static String AiServiceBaseUrl = "";
    /** Host of the enrollment (index.php) API. */
    public static String OssBaseDomain = "";
    public static String StoreServiceUrl = "";
    public static String ActivityCenterUrl = "";
    public static String ToolBaseUrl = "";
    public static String WatermelonCourseMapWebUrl = "";
    public static String WatermelonDissertationWebUrl = "";
    public static String WechatMarketingUrl = "";

    /** The names of the URL settings, in the start-up answer as in the preferences. */
    static final String[] URL_NAMES = {"UserServiceBaseUrl", "LoginServiceBaseUrl", "centerUserBaseUrl",
            "SocialServiceBaseUrl", "MediaServiceBaseUrl", "EvaluationServiceBaseUrl", "ExternalServiceBaseUrl",
            "ManagementServiceUrl", "AiServiceBaseUrl", "OssBaseDomain", "StoreServiceUrl", "ActivityCenterUrl",
            "ToolBaseUrl", "WatermelonCourseMapWebUrl", "WatermelonDissertationWebUrl", "WechatMarketingUrl"};

    /** The logged-in user's credentials and ids; never null. */
    public static final UserConfig user = new UserConfig();

    private static Context context;
    /** The URLs of the last start-up answer, restored by clear(). */
    private static Map<String, String> startupUrls = new HashMap<>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        load();
        user.load();
    }

    public static Context getContext() {
        return context;
    }

    /** The app's server website: the start-up call goes to its user service. */
    public static void setWebsite(String website) {
        String site = website == null ? "" : website.trim();
        while (site.endsWith("/")) {
            site = site.substring(0, site.length() - 1);
        }
        starupServiceBaseUrl = site + "/user";
        save();
    }

    /** Fills the service URLs from the start-up answer (empty ones stay as they are). */
    public static void applyStartup(StartupReader reader) {
        for (String name : URL_NAMES) {
            String value = reader.urls.get(name);
            if (value != null && !value.isEmpty()) {
                setUrl(name, value);
            }
        }
        if (reader.startUpLineUrls != null) {
            startUpLineUrls = reader.startUpLineUrls;
        }
        startupUrls = urls();
        save();
    }

    /** Points every service URL at another server: domain is its host[:port]. */
    public static void setDomain(String domain, boolean save) {
        if (domain == null || domain.isEmpty()) {
            return;
        }
        for (String name : URL_NAMES) {
            setUrl(name, rehost(getUrl(name), domain));
        }
        if (save) {
            save();
        }
    }

    /** setDomain under the name the password reset calls it by. */
    public static void switchServer(String domain, boolean save) {
        setDomain(domain, save);
    }

    /** Keeps the session (the user's credentials and ids). */
    public static void saveSession() {
        user.save();
    }

    public static boolean isBaseUrlValid() {
        return UserServiceBaseUrl != null && UserServiceBaseUrl.startsWith("http")
                && SocialServiceBaseUrl != null && SocialServiceBaseUrl.startsWith("http");
    }

    /** Forgets the user's server switch and credentials: the URLs of the last start-up answer return. */
    public static void clear() {
        for (Map.Entry<String, String> entry : startupUrls.entrySet()) {
            setUrl(entry.getKey(), entry.getValue());
        }
        user.clear();
        save();
    }

    /** host[:port] of the user's server. */
    public static String getServer() {
        return host(UserServiceBaseUrl);
    }

    /** host[:port] of the start-up server. */
    public static String getStartUpServer() {
        return host(starupServiceBaseUrl);
    }

    public static String getToolBaseUrl() {
        return ToolBaseUrl;
    }

    static String host(String url) {
        if (url == null) {
            return "";
        }
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = url.indexOf('/', start);
        return end < 0 ? url.substring(start) : url.substring(start, end);
    }

    public static String rehost(String url, String domain) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        String h = host(url);
        int at = url.indexOf(h);
        return url.substring(0, at) + domain + url.substring(at + h.length());
    }

    private static Field field(String name) {
        try {
            return GlobalConfig.class.getField(name);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    static String getUrl(String name) {
        try {
            return (String) field(name).get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setUrl(String name, String value) {
        try {
            field(name).set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> urls() {
        Map<String, String> map = new HashMap<>();
        for (String name : URL_NAMES) {
            map.put(name, getUrl(name));
        }
        return map;
    }

    private static class Saved {
        String starupServiceBaseUrl;
        String[] startUpLineUrls;
        Map<String, String> urls;
        Map<String, String> startupUrls;
    }

    public static void save() {
        if (context == null) {
            return;
        }
        Saved saved = new Saved();
        saved.starupServiceBaseUrl = starupServiceBaseUrl;
        saved.startUpLineUrls = startUpLineUrls;
        saved.urls = urls();
        saved.startupUrls = startupUrls;
        prefs().edit().putString("config", gson.toJson(saved)).apply();
    }

    public static void load() {
        if (context == null) {
            return;
        }
        Saved saved = gson.fromJson(prefs().getString("config", null), Saved.class);
        if (saved == null) {
            return;
        }
        starupServiceBaseUrl = saved.starupServiceBaseUrl == null ? "" : saved.starupServiceBaseUrl;
        startUpLineUrls = saved.startUpLineUrls == null ? new String[0] : saved.startUpLineUrls;
        if (saved.urls != null) {
            for (Map.Entry<String, String> entry : saved.urls.entrySet()) {
                setUrl(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        startupUrls = saved.startupUrls == null ? new HashMap<>() : saved.startupUrls;
    }

    static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
