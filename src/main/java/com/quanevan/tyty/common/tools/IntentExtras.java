package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.regex.Pattern;

/**
 * Helpers of the app's screens: objects handed to a screen in its Intent (as JSON, under the
 * class name or a key), the start-up and login steps shared by the screens, and small text checks.
 */
public class IntentExtras {
    public static final String SPLASH_IMAGE_KEY = "splash_image_url";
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
    public static long getDuration(String path) {
        if (TextUtils.isEmpty(path)) return 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new java.util.HashMap<>());
            } else {
                retriever.setDataSource(path);
            }
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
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
}
