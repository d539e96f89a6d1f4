package com.quanevan.common.Utils;

/**
 * Objects to text that survives an Intent (JSON).
 */
public class SerializeUtils {
    public static String serialize(Object value) {
        return JsonUtils.toJson(value);
    }

    public static <T> T deserialize(String text, Class<T> type) {
        return JsonUtils.fromJson(text, type);
    }
}
