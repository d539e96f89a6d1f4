package com.quanevan.tyty.common.model.thirdpart;

import android.text.TextUtils;

/**
 * Splits the key text the start-up service sends for one third-party service into its fields:
 * the fields are separated by commas. Null for an empty text.
 */
public class ConfigStringParser {
    public static String[] parse(String keyString) {
        if (TextUtils.isEmpty(keyString)) return null;
        String[] fields = keyString.split(",", -1);
        for (int i = 0; i < fields.length; i++) fields[i] = fields[i].trim();
        return fields;
    }
}
