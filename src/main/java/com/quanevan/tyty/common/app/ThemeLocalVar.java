/*
 * Keeps theme version records for ch, en and jp and stores each as a Gson JSON string under its
 * field name, reading and writing the declared fields by reflection. Callers ask for the main,
 * picture or text version of a language along with the current theme key. A record counts only
 * when its key equals that key; otherwise 0 is returned, and a null or unhandled language gives
 * Integer.MAX_VALUE.
 */
package com.quanevan.tyty.common.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quanevan.common.app.eLan;
import com.quanevan.common.config.ConfigBase;
import com.quanevan.common.config.ConfigStore;

import java.lang.reflect.Field;

public class ThemeLocalVar extends ConfigBase {
    public static final String TAG = "ThemeLocalVar";
    /**
     * The defaults are built from the device theme key during field initialization, so
     * AppInitializer.deviceEnv must be set before construction.
     */
    public ThemeVersion chVar = new ThemeVersion(AppInitializer.deviceEnv.themeKey, eLan.ch);
    public ThemeVersion enVar = new ThemeVersion(AppInitializer.deviceEnv.themeKey, eLan.en);
    public ThemeVersion jpVar = new ThemeVersion(AppInitializer.deviceEnv.themeKey, eLan.jp);

    /**
     * The field defaults exist before load runs, and load overwrites each one that has a stored
     * value.
     */
    protected ThemeLocalVar(Context context) {
        super(context);
        load();
    }

    @Override
    public void load() {
        // Every declared field, the static TAG included, is looked up by its name, and only
        // non-empty values are parsed.
        for (Field field : ThemeLocalVar.class.getDeclaredFields()) {
            String value = ConfigStore.getString(mContext, Name(), field.getName());
            if (!TextUtils.isEmpty(value)) {
                try {
                    ThemeVersion version = new com.google.gson.Gson().fromJson(value, ThemeVersion.class);
                    field.setAccessible(true);
                    field.set(this, version);

                } catch (Exception e) {
                    // When parsing or setting fails, the failure is logged and the field keeps its
                    // default.
                    Log.e(TAG, "load error: " + e.getMessage());
                }
            }
        }
        Log.d(TAG, String.format("load result: ch:%s, en:%s, jp:%s", chVar, enVar, jpVar));
    }

    @Override
    public void save() {
        for (Field field : ThemeLocalVar.class.getDeclaredFields()) {
            String json = null;
            try {
                // Only fields that currently hold a ThemeVersion are written, so TAG is skipped,
                // and a field set to null leaves its earlier stored string in place.
                if (field.get(this) instanceof ThemeVersion) {
                    ThemeVersion version = (ThemeVersion) field.get(this);
                    json = new com.google.gson.Gson().toJson(version);
                    ConfigStore.putString(mContext, Name(), field.getName(), json);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "save error: " + e.getMessage());
            }
        }
        Log.d(TAG, String.format("save result: ch:%s, en:%s, jp:%s", chVar, enVar, jpVar));
    }

    public ThemeVersion getLocalVar(eLan lan) {
        // A null lan throws in this switch; any language other than ch, en or jp gets a new
        // placeholder record with key "fake" instead of a stored one.
        switch (lan) {
            case ch:
                return chVar;
            case en:
                return enVar;
            case jp:
                return jpVar;
            default:
                return new ThemeVersion("fake", null);
        }
    }

    /**
     * Example: with lan en and currentKey equal to enVar.key, this returns enVar.mainVersion; a
     * null or different key gives 0, and a null lan gives Integer.MAX_VALUE.
     */
    public int getMainVersion(eLan lan, String currentKey) {
        if (lan == null)
            return Integer.MAX_VALUE;
        switch (lan) {
            case ch:
                if (currentKey != null && currentKey.equals(chVar.key)) {
                    return chVar.mainVersion;
                } else {
                    return 0;
                }
            case en:

                if (currentKey != null && currentKey.equals(enVar.key)) {
                    return enVar.mainVersion;
                } else {
                    return 0;
                }
            case jp:
                if (currentKey != null && currentKey.equals(jpVar.key)) {
                    return jpVar.mainVersion;
                } else {
                    return 0;
                }
            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Uses the same key rule and fallbacks as getMainVersion but reads picVersion.
     */
    public int getPicVersion(eLan lan, String currentKey) {
        if (lan == null)
            return Integer.MAX_VALUE;
        switch (lan) {
            case ch:

                if (currentKey != null && currentKey.equals(chVar.key)) {
                    return chVar.picVersion;
                } else {
                    return 0;
                }
            case en:

                if (currentKey != null && currentKey.equals(enVar.key)) {
                    return enVar.picVersion;
                } else {
                    return 0;
                }
            case jp:

                if (currentKey != null && currentKey.equals(jpVar.key)) {
                    return jpVar.picVersion;
                } else {
                    return 0;
                }
            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Uses the same key rule and fallbacks as getMainVersion but reads textVersion.
     */
    public int getTextVersion(eLan lan, String currentKey) {
        if (lan == null)
            return Integer.MAX_VALUE;
        switch (lan) {
            case ch:
                if (currentKey != null && currentKey.equals(chVar.key)) {
                    return chVar.textVersion;
                } else {
                    return 0;
                }
            case en:

                if (currentKey != null && currentKey.equals(enVar.key)) {
                    return enVar.textVersion;
                } else {
                    return 0;
                }
            case jp:

                if (currentKey != null && currentKey.equals(jpVar.key)) {
                    return jpVar.textVersion;
                } else {
                    return 0;
                }
            default:
                return Integer.MAX_VALUE;
        }
    }

}
