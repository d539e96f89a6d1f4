/*
 * Loads a .properties resource once, in the constructor, and answers typed lookups with a default
 * for keys it lacks; values come back trimmed.
 */
package com.quanevan.common.config;

import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * A .properties file shipped with the app, read from the class path (e.g.
 * "/assets/InstConfig.properties"). A missing file reads as empty.
 */
public class PropertiesConfig {
    private final Properties properties = new Properties();

    public PropertiesConfig(String path) {
        // The path goes through the class's resource lookup, so a leading "/" makes it absolute;
        // the stream is closed when the block ends.
        try (InputStream in = PropertiesConfig.class.getResourceAsStream(path)) {
            if (in != null) {
                // The reader decodes the file as UTF-8.
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } else {
                Log.w("PropertiesConfig", "not found: " + path);
            }
        } catch (Exception e) {
            Log.e("PropertiesConfig", "load " + path + ": " + e.getMessage());
        }
    }

    public Properties getProperties() {
        return properties;
    }

    public String getString(String key, String defValue) {
        String value = properties.getProperty(key);
        return value == null ? defValue : value.trim();
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = properties.getProperty(key);
        // Any text but "true", in any letter case, reads as false.
        return value == null ? defValue : Boolean.parseBoolean(value.trim());
    }

    public int getInt(String key, int defValue) {
        String value = properties.getProperty(key);
        try {
            // Text that is not a whole number, e.g. "8.5", gives the default; " 8 " gives 8.
            return value == null ? defValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
