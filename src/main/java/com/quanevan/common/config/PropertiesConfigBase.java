package com.quanevan.common.config;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Settings read from a .properties file shipped with the app: load(path) sets every public
 * boolean, int or String field of the subclass whose name is a key of the file. Fields the file
 * does not name keep their values.
 */
public class PropertiesConfigBase {

    protected void load(String path) {
        PropertiesConfig cfg = new PropertiesConfig(path);
        for (Class<?> c = getClass(); c != null && c != PropertiesConfigBase.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isPublic(m) || Modifier.isStatic(m) || Modifier.isFinal(m)) continue;
                String value = cfg.getString(f.getName(), null);
                if (value == null) continue;
                try {
                    if (f.getType() == boolean.class) f.setBoolean(this, Boolean.parseBoolean(value));
                    else if (f.getType() == int.class) f.setInt(this, Integer.parseInt(value));
                    else if (f.getType() == String.class) f.set(this, value);
                } catch (Exception e) {
                    Log.e("PropertiesConfigBase", path + " " + f.getName() + ": " + e.getMessage());
                }
            }
        }
    }
}
