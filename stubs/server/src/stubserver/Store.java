/*
 * Stand-in for the app's backend server (test and local use only): the in-memory store.
 * Collections of JSON objects by kind, seeded from /seed.json; every object carries its id under the
 * kind's id field ("_ids" in the seed names it, "id" otherwise).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {
    final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
    final Map<String, String> idFields = new HashMap<>();
    /** token -> userId of the logged-in user */
    final Map<String, String> tokens = new HashMap<>();
    /** singletons of the seed (objects that are not collections, e.g. "settings") */
    final Map<String, JsonObject> singles = new HashMap<>();
    /** files uploaded to this server, by the path they are served at ("/files/...") */
    final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 100000;

    /** Takes over all that the other store holds (a reset to a fresh seed). */
    void replaceWith(Store o) {
        kinds.clear();
        kinds.putAll(o.kinds);
        idFields.clear();
        idFields.putAll(o.idFields);
        tokens.clear();
        tokens.putAll(o.tokens);
        singles.clear();
        singles.putAll(o.singles);
        files.clear();
        files.putAll(o.files);
        nextId = o.nextId;
    }

    static Store seeded() {
        Store s = new Store();
        try (InputStreamReader r = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            JsonObject seed = dates(JsonParser.parseReader(r)).getAsJsonObject();
            if (seed.has("_ids")) {
                for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("_ids").entrySet()) {
                    s.idFields.put(e.getKey(), e.getValue().getAsString());
                }
            }
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getKey().startsWith("_")) continue;
                if (e.getValue().isJsonArray()) {
                    List<JsonObject> list = s.list(e.getKey());
                    for (JsonElement o : e.getValue().getAsJsonArray()) list.add(o.getAsJsonObject());
                } else if (e.getValue().isJsonObject()) {
                    s.singles.put(e.getKey(), e.getValue().getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /seed.json", e);
        }
        return s;
    }

    private static final java.util.regex.Pattern DAY = java.util.regex.Pattern.compile("@([+-]\\d+)(?: (\\d\\d:\\d\\d))?");

    /**
     * Dates in the seed are relative to today, so that "today's lessons" stay today's: "@+1 09:00" is
     * tomorrow at 9 ("yyyy-MM-dd HH:mm:ss"), "@-2" the day before yesterday ("yyyy-MM-dd"), "@now-10" ten minutes
     * ago (a lesson that is on whenever the store starts).
     */
    private static final java.util.regex.Pattern NOW = java.util.regex.Pattern.compile("@now([+-]\\d+)");

    static JsonElement dates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(dates(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, dates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            java.util.regex.Matcher n = NOW.matcher(e.getAsString());
            if (n.matches()) {
                java.time.LocalDateTime t = java.time.LocalDateTime.now().withSecond(0).withNano(0).plusMinutes(Integer.parseInt(n.group(1)));
                return new com.google.gson.JsonPrimitive(t.toLocalDate() + " " + t.toLocalTime() + ":00");
            }
            java.util.regex.Matcher m = DAY.matcher(e.getAsString());
            if (m.matches()) {
                java.time.LocalDate d = java.time.LocalDate.now().plusDays(Integer.parseInt(m.group(1)));
                return new com.google.gson.JsonPrimitive(m.group(2) == null ? d.toString() : d + " " + m.group(2) + ":00");
            }
        }
        return e;
    }

    /**
     * Fills what the seed leaves to the rules: each user's login name (the mobile), IM identity (txImUserId = hxUsername) and the
     * institution's code and group, a picture, gender "0" until one is set; each book's lessons (one per lessonCount, with one page); each lecture's
     * course, class and teacher from its arranged course.
     */
    static void hydrate(Store s) {
        for (JsonObject u : s.list("users")) user(s, u);
        int n = 950;
        for (JsonObject p : s.list("papers")) {
            for (int i = 0; i < Js.num(p, "lessonCount", 0); i++) {
                String id = String.valueOf(++n), title = Js.str(p, "title") + " - part " + (i + 1);
                JsonArray pages = new JsonArray();
                pages.add(Js.obj("id", id + "-1", "contentUrl", "/files/img/" + id + "-1.png", "content", "Page one of " + Js.str(p, "title"),
                        "thumbnailUrl", "/files/img/" + id + "-1.png"));
                s.list("lessons").add(Js.obj("lessonId", id, "mediaId", Js.str(p, "mediaId"), "title", title, "index", i, "hasAudio", true, "hasPhoto", true,
                        "paidBookType", Js.str(p, "paidBookType"), "contentType", "EduLesson", "pages", pages));
            }
        }
        for (JsonObject l : s.list("lectures")) CourseApi.hydrate(s, l);
    }

    /** Fills a user's defaults (see hydrate); returns the user. */
    static JsonObject user(Store s, JsonObject u) {
        JsonObject inst = s.get("institutions", Js.str(u, "instId"));
        String im = "tx" + Js.str(u, "userId");
        JsonObject fill = Js.obj("username", Js.str(u, "mobile"), "txImUserId", im, "hxUsername", im, "usersig", "sig-" + im, "photourl", "/files/avatar/" + Js.str(u, "userId") + ".png", "serverId", "1",
                "endDate", "", "gender", "0", "institutionCode", Js.str(inst, "code"), "groupId", Js.str(inst, "groupId"));
        for (Map.Entry<String, JsonElement> e : fill.entrySet()) if (!u.has(e.getKey())) u.add(e.getKey(), e.getValue());
        return u;
    }

    String idField(String kind) {
        return idFields.getOrDefault(kind, "id");
    }

    List<JsonObject> list(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    JsonObject single(String name) {
        return singles.computeIfAbsent(name, k -> new JsonObject());
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    JsonObject get(String kind, String id) {
        if (id == null) return null;
        String f = idField(kind);
        for (JsonObject o : list(kind)) if (id.equals(Js.str(o, f))) return o;
        return null;
    }

    JsonObject find(String kind, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : list(kind)) if (value.equals(Js.str(o, field))) return o;
        return null;
    }

    List<JsonObject> where(String kind, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(kind)) if (p.test(o)) out.add(o);
        return out;
    }

    List<JsonObject> where(String kind, String field, String value) {
        return where(kind, o -> value != null && value.equals(Js.str(o, field)));
    }

    /** Adds the object, giving it a new id unless it has one; returns the id. */
    String add(String kind, JsonObject o) {
        String f = idField(kind);
        String id = Js.str(o, f);
        if (id == null || id.isEmpty() || "0".equals(id)) {
            id = newId();
            o.addProperty(f, id);
        }
        if (!o.has("createDate")) o.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
        list(kind).add(o);
        return id;
    }

    boolean remove(String kind, String id) {
        String f = idField(kind);
        return list(kind).removeIf(o -> id != null && id.equals(Js.str(o, f)));
    }

    int removeWhere(String kind, Predicate<JsonObject> p) {
        List<JsonObject> l = list(kind);
        int n = l.size();
        l.removeIf(p);
        return n - l.size();
    }

    /** Copies every non-null member of changes onto target (ids stay). */
    static JsonObject merge(JsonObject target, JsonObject changes) {
        if (changes == null) return target;
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (e.getValue() == null || e.getValue().isJsonNull()) continue;
            target.add(e.getKey(), e.getValue().deepCopy());
        }
        return target;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }
}
