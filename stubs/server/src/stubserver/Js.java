/*
 * Stand-in for the app's backend server (test and local use only): small JSON helpers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Js {
    private Js() {
    }

    static String str(JsonObject o, String f) {
        if (o == null) return null;
        JsonElement e = o.get(f);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The member as an object, or null (absent, null or not an object). */
    static JsonObject o(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static int num(JsonObject o, String f, int def) {
        try {
            String s = str(o, f);
            return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String f) {
        String s = str(o, f);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JsonObject put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, null);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(x instanceof JsonElement ? (JsonElement) x : new com.google.gson.JsonPrimitive(String.valueOf(x)));
            o.add(k, a);
        } else o.addProperty(k, String.valueOf(v));
        return o;
    }

    /** A copy of o without the given members (e.g. a user's password). */
    static JsonObject without(JsonObject o, String... fields) {
        if (o == null) return null;
        JsonObject c = o.deepCopy();
        for (String f : fields) c.remove(f);
        return c;
    }

    /** The strings of an array member, or of a comma-separated string member. */
    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) out.add(x.getAsString());
                else if (x.isJsonObject()) {
                    JsonObject xo = x.getAsJsonObject();
                    String id = str(xo, "id") != null ? str(xo, "id") : str(xo, "userId");
                    if (id != null) out.add(id);
                }
            }
        } else if (e.isJsonPrimitive()) {
            for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    static boolean contains(JsonObject o, String field, String value) {
        return value != null && strings(o == null ? null : o.get(field)).contains(value);
    }

    /** Case-insensitive "does any of the fields contain the key" (an empty key matches). */
    static boolean matches(JsonObject o, String key, String... fields) {
        if (key == null || key.isEmpty()) return true;
        String k = key.toLowerCase();
        for (String f : fields) {
            String v = str(o, f);
            if (v != null && v.toLowerCase().contains(k)) return true;
        }
        return false;
    }
}
