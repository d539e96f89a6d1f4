package com.quanevan.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Access to the app's named SharedPreferences files: one file per config name, string values by
 * key.
 */
public class ConfigStore {

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public static String getString(Context context, String name, String key) {
        return getPreferences(context, name).getString(key, "");
    }

    public static String getValue(Context context, String name, String key) {
        return getString(context, name, key);
    }

    public static void save(Context context, String name, String key, String value) {
        putString(context, name, key, value);
    }

    public static void putString(Context context, String name, String key, String value) {
        getPreferences(context, name).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String name, String key) {
        getPreferences(context, name).edit().remove(key).apply();
    }

    /**
     * Removes every value stored under the name.
     */
    public static void clear(Context context, String name) {
        getPreferences(context, name).edit().clear().apply();
    }
}
