/*
 * Copies each public instance field of an object, from its own class up through its superclasses,
 * into one log record by field name. Each value becomes text with String.valueOf.
 */
package com.quanevan.common.fill;

import com.quanevan.common.log.alilog.AliLogWriter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Writes the public instance fields of a log item as log fields, by field name.
 */
public class LogFiller {

    public static void fill(Object item, AliLogWriter writer) {
        if (item == null) return;
        for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isPublic(m) || Modifier.isStatic(m)) continue;
                try {
                    Object value = f.get(item);
                    // A null value goes to the writer as null, which AliLogWriter writes as an
                    // empty string.
                    writer.writeField(f.getName(), value == null ? null : String.valueOf(value));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }
}
