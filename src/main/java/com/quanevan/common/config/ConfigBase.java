/*
 * Saves and restores a subclass's public fields in the preferences file named by Name(), through
 * ConfigStore. configFields() picks the fields by reflection. load() parses each stored string
 * back with fromText, and save() writes each field through toText in one editor. clear() wipes the
 * file and resets the fields. saveByKey and the get…ByKey methods use the same file, so a key
 * equal to a field name is that field's stored value.
 */
package com.quanevan.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings kept in SharedPreferences. Every public, non-static, non-final field of the subclass is
 * one value, stored under the field name in the preferences file named by {@link #Name()}:
 * strings, numbers, booleans and enums as they are, other types as JSON. load() reads what is
 * stored (fields with nothing stored keep their values), save() writes every field.
 */
public class ConfigBase {
    private static final String TAG = "ConfigBase";
    private static final Gson gson = new Gson();

    protected transient Context mContext;

    public ConfigBase(Context context) {
        // Keeps the application context when the given context has one, else the context itself; a
        // null context stays null.
        mContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The preferences file of this config: the class's full name.
     */
    public String Name() {
        return getClass().getName();
    }

    protected List<Field> configFields() {
        List<Field> fields = new ArrayList<>();
        // Walks from the runtime class up to, but not including, ConfigBase, so subclass fields
        // come first; static, final and transient fields are left out.
        for (Class<?> c = getClass(); c != null && c != ConfigBase.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isFinal(m) && !Modifier.isTransient(m)) {
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    public void load() {
        SharedPreferences sp = ConfigStore.getPreferences(mContext, Name());
        for (Field f : configFields()) {
            String value = sp.getString(f.getName(), null);
            // A key with nothing stored leaves the field as it is, so defaults set in the subclass
            // survive a first load.
            if (value == null) continue;
            try {
                // Text that does not parse for the field's type, e.g. "abc" for an int field,
                // throws; it is logged and only that field keeps its value.
                f.set(this, fromText(f.getType(), f.getGenericType(), value));
            } catch (Exception e) {
                Log.e(TAG, "load " + Name() + "." + f.getName() + ": " + e.getMessage());
            }
        }
    }

    public void save() {
        SharedPreferences.Editor editor = ConfigStore.getPreferences(mContext, Name()).edit();
        for (Field f : configFields()) {
            try {
                Object value = f.get(this);
                // A null field removes its key, so a later load leaves that field at whatever
                // value it then has.
                if (value == null) {
                    editor.remove(f.getName());
                } else {
                    editor.putString(f.getName(), toText(value));
                }
            } catch (Exception e) {
                Log.e(TAG, "save " + Name() + "." + f.getName() + ": " + e.getMessage());
            }
        }
        // All fields go through one editor and one asynchronous apply.
        editor.apply();
    }

    /**
     * Forgets every stored value and sets the fields to 0, false or null.
     */
    public void clear() {
        ConfigStore.clear(mContext, Name());
        for (Field f : configFields()) {
            try {
                Class<?> t = f.getType();
                // Primitive types other than these five, such as char or short, keep their values.
                if (t == boolean.class) f.setBoolean(this, false);
                else if (t == int.class) f.setInt(this, 0);
                else if (t == long.class) f.setLong(this, 0L);
                else if (t == float.class) f.setFloat(this, 0f);
                else if (t == double.class) f.setDouble(this, 0d);
                else if (!t.isPrimitive()) f.set(this, null);
            } catch (Exception e) {
                Log.e(TAG, "clear " + Name() + "." + f.getName() + ": " + e.getMessage());
            }
        }
    }

    /**
     * Stores one value under a key of its own, outside the fields.
     */
    public void saveByKey(String key, Object value) {
        if (value == null) {
            ConfigStore.remove(mContext, Name(), key);
        } else {
            ConfigStore.putString(mContext, Name(), key, toText(value));
        }
    }

    public String getStringValueByKey(String key) {
        return ConfigStore.getString(mContext, Name(), key);
    }

    public boolean getBooleanValueByKey(String key) {
        // ConfigStore returns "" for a missing key, which parses as false.
        return Boolean.parseBoolean(getStringValueByKey(key));
    }

    public int getIntValueByKey(String key) {
        String value = getStringValueByKey(key);
        try {
            // A missing key gives "" from ConfigStore, which fails to parse and so returns 0, as
            // does any non-number text.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String toText(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        // Enums are stored by name, e.g. eLan.en as "en", which fromText turns back with
        // Enum.valueOf.
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return gson.toJson(value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object fromText(Class<?> type, java.lang.reflect.Type genericType, String text) {
        if (type == String.class) return text;
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(text);
        if (type == int.class || type == Integer.class) return Integer.parseInt(text);
        if (type == long.class || type == Long.class) return Long.parseLong(text);
        if (type == float.class || type == Float.class) return Float.parseFloat(text);
        if (type == double.class || type == Double.class) return Double.parseDouble(text);
        if (type.isEnum()) return Enum.valueOf((Class<? extends Enum>) type, text);
        // Any other type is read as JSON with the field's generic type, so a List<String> field
        // gets its element type back.
        return gson.fromJson(text, genericType);
    }
}
