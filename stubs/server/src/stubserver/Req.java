/*
 * Stand-in for the app's backend server (test and local use only): one request as the handlers see it.
 * Parameters are looked up in the path variables, the query string, a form body and the JSON body (its top
 * level and the object that a one-member wrapper such as {"UserProfile":{...}} holds), in that order.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final String method;
    final List<String> seg;
    final Map<String, String> query = new HashMap<>();
    final Map<String, String> vars = new HashMap<>();
    final Map<String, String> headers = new HashMap<>();
    final String rawBody;
    final JsonElement body;
    final Store store;
    JsonObject user;
    String token;
    /** The files of a multipart/form-data body, by their field name. */
    final Map<String, byte[]> files = new HashMap<>();

    Req(Store store, String method, String path, String rawQuery, Map<String, String> headers, String rawBody) {
        this.store = store;
        this.method = method.toUpperCase();
        this.seg = new ArrayList<>();
        for (String s : path.split("/")) {
            String d = decode(s);
            int qm = d.indexOf('?');
            if (qm >= 0) {
                parseForm(d.substring(qm + 1), query);
                d = d.substring(0, qm);
            }
            if (!d.isEmpty()) seg.add(d);
        }
        parseForm(rawQuery, query);
        // "<svc>/services/rest/..." (the paths that the code builds from a bare domain) is served as "<svc>/..."
        if (seg.size() > 2 && seg.get(1).equals("services") && seg.get(2).equals("rest")) {
            seg.remove(2);
            seg.remove(1);
        }
        // the enrollment backend's "index.php?g=..&m=..&a=..": routed as index.php/<m>/<a>
        if (!seg.isEmpty() && seg.get(seg.size() - 1).equalsIgnoreCase("index.php") && query.containsKey("a")) {
            seg.add(query.getOrDefault("m", ""));
            seg.add(query.get("a"));
        }
        this.headers.putAll(headers);
        this.rawBody = rawBody == null ? "" : rawBody;
        JsonElement b = null;
        String t = this.rawBody.trim();
        if (t.startsWith("{") || t.startsWith("[")) {
            try {
                b = com.google.gson.JsonParser.parseString(t);
            } catch (Exception ignored) {
                // not JSON: kept as raw text
            }
        } else if (t.contains("=")) {
            parseForm(t, query);
        }
        this.body = b;
    }

    /** Takes the parts of a multipart/form-data body: files into files, text fields as parameters. */
    void multipart(byte[] raw, String boundary) {
        String all = new String(raw, StandardCharsets.ISO_8859_1), s = "--" + boundary;
        for (int at = all.indexOf(s); at >= 0; ) {
            int next = all.indexOf(s, at + s.length());
            if (next < 0) break;
            String part = all.substring(at + s.length(), next);
            int head = part.indexOf("\r\n\r\n");
            if (head > 0) {
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)); // less the CRLF before the boundary
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    if (headers.contains("filename=")) files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                    else query.putIfAbsent(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            if (!k.isEmpty()) into.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    boolean hasBody() {
        return body != null && !(body.isJsonObject() && body.getAsJsonObject().size() == 0);
    }

    /** The JSON body as an object; a one-member wrapper around an object is opened. */
    JsonObject obj() {
        if (body == null || !body.isJsonObject()) return new JsonObject();
        JsonObject o = body.getAsJsonObject();
        if (o.size() == 1) {
            JsonElement only = o.entrySet().iterator().next().getValue();
            if (only.isJsonObject()) return only.getAsJsonObject();
        }
        return o;
    }

    /** The object argument of that name ({"argu":{...}}), else the body as obj() gives it. */
    JsonObject arg(String name) {
        JsonElement e = el(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : obj();
    }

    /** A member of the body (top level, then inside the wrapper objects). */
    JsonElement el(String k) {
        if (body == null || !body.isJsonObject()) return null;
        JsonObject o = body.getAsJsonObject();
        if (o.has(k)) return o.get(k);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has(k)) return e.getValue().getAsJsonObject().get(k);
        }
        return null;
    }

    /** The first of the body members named (see el(String)). */
    JsonElement el(String... ks) {
        for (String k : ks) {
            JsonElement e = el(k);
            if (e != null && !e.isJsonNull()) return e;
        }
        return null;
    }

    /** Ids given as an array, a comma list or a single value under one of the names (body or query). */
    java.util.List<String> ids(String... ks) {
        JsonElement e = el(ks);
        if (e != null) return Js.strings(e);
        String v = any(ks);
        return Js.strings(v == null ? null : new com.google.gson.JsonPrimitive(v));
    }

    String p(String k) {
        if (vars.containsKey(k)) return vars.get(k);
        if (query.containsKey(k)) return query.get(k);
        JsonElement e = el(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first parameter of the names given that is present and not empty. */
    String any(String... ks) {
        for (String k : ks) {
            String v = p(k);
            if (v != null && !v.isEmpty() && !"null".equals(v)) return v;
        }
        return null;
    }

    int i(String k, int def) {
        try {
            String v = p(k);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The segment at index i of the path (negative: from the end). */
    String seg(int i) {
        int j = i < 0 ? seg.size() + i : i;
        return j >= 0 && j < seg.size() ? seg.get(j) : null;
    }

    String uid() {
        return user == null ? null : Js.str(user, "userId");
    }
}
