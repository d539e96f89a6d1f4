/*
 * Stand-in for the app's backend server (test and local use only): music and playlists
 * (MusicService, <social>/sampleReels): each user's musics, playlists holding music ids, play records.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MusicApi extends Api {
    private MusicApi() {
    }

    static List<JsonObject> mine(Req q, String kind) {
        return q.store.where(kind, "userId", q.uid());
    }

    /** A music as the players read it (PlaylistItem): its audio as musicUrls on this server. */
    static JsonObject item(Req q, JsonObject m) {
        JsonObject o = UserApi.pub(m);
        String url = url(q, Js.str(m, "musicUrl") != null ? Js.str(m, "musicUrl") : "/files/audio/" + Js.str(m, "musicId") + ".wav");
        JsonArray urls = new JsonArray();
        if (url != null && !url.isEmpty()) urls.add(url);
        o.addProperty("musicUrl", url);
        o.add("musicUrls", urls);
        return o;
    }

    static JsonArray items(Req q, List<JsonObject> ms) {
        JsonArray a = new JsonArray();
        for (JsonObject m : ms) a.add(item(q, m));
        return a;
    }

    /** The user's all-songs playlist (hasAll: every music of the user), made with the user's first playlist list. */
    static JsonObject allSongs(Req q) {
        for (JsonObject p : mine(q, "musicPlaylists")) if (Js.bool(p, "hasAll")) return p;
        JsonObject p = Js.obj("musicPlaylistName", "我的音乐", "musicPlaylistType", "system", "hasAll", true, "userId", q.uid(), "musicIds", new JsonArray());
        q.store.add("musicPlaylists", p);
        q.store.list("musicPlaylists").remove(p);
        q.store.list("musicPlaylists").add(0, p);
        return p;
    }

    static List<JsonObject> musicsOf(Req q, JsonObject playlist) {
        if (Js.bool(playlist, "hasAll")) return mine(q, "musics");
        List<JsonObject> out = new ArrayList<>();
        for (String id : Js.strings(playlist.get("musicIds"))) {
            JsonObject m = q.store.get("musics", id);
            if (m != null) out.add(m);
        }
        return out;
    }

    static JsonObject playlist(Req q, String id) {
        JsonObject p = q.store.get("musicPlaylists", id);
        if (p == null || !q.uid().equals(Js.str(p, "userId"))) throw new Fail(-3, "歌单不存在");
        return p;
    }

    /** The stored music that is the same as the given item (same lesson, or same name and url), or null. */
    static JsonObject same(Req q, JsonObject item) {
        for (JsonObject m : mine(q, "musics")) {
            String id = Js.str(item, "musicId");
            if (id != null && id.equals(Js.str(m, "musicId"))) return m;
            String lesson = Js.str(item, "lessonId");
            if (lesson != null && !lesson.isEmpty() && lesson.equals(Js.str(m, "lessonId"))) return m;
            if (lesson == null && Js.str(item, "musicName") != null && Js.str(item, "musicName").equals(Js.str(m, "musicName"))) return m;
        }
        return null;
    }

    static JsonObject store(Req q, JsonObject item) {
        JsonObject m = same(q, item);
        if (m != null) return m;
        m = item.deepCopy();
        m.remove("musicId");
        m.remove("select");
        m.addProperty("userId", q.uid());
        q.store.add("musics", m);
        return m;
    }

    static void add(JsonObject playlist, String musicId) {
        List<String> ids = Js.strings(playlist.get("musicIds"));
        if (!ids.contains(musicId)) ids.add(musicId);
        Js.put(playlist, "musicIds", ids);
    }

    static void routes(Router r) {
        r.on("POST,PUT social/sampleReels/music", q -> {
            JsonElement old = q.el("oldMusics", "musics_old", "datas");
            JsonElement items = old != null ? old : q.el("musics", "musicList", "items");
            List<String> playlists = q.ids("playlistIds", "musicPlaylistIds");
            JsonArray repeated = new JsonArray();
            if (items != null && items.isJsonArray()) {
                for (JsonElement e : items.getAsJsonArray()) {
                    JsonObject m = store(q, e.getAsJsonObject());
                    String mid = Js.str(m, "musicId");
                    for (String pid : playlists) {
                        JsonObject p = playlist(q, pid);
                        if (Js.strings(p.get("musicIds")).contains(mid)) repeated.add(item(q, m));
                        else add(p, mid);
                    }
                }
            }
            return ok("repetitionMusics", repeated);
        });
        r.on("GET social/sampleReels/music/{type}", q -> {
            JsonObject p = q.store.get("musicPlaylists", q.p("type"));
            List<JsonObject> ms = p != null && q.uid().equals(Js.str(p, "userId")) ? musicsOf(q, p) : !"all".equals(q.p("type")) ? mine(q, "musics")
                    : q.store.where("musics", m -> GroupApi.ofInst(q, Js.str(m, "userId"))); // the school's songs
            return ok("musics", items(q, page(ms, q)), "count", ms.size());
        });
        r.on("* social/sampleReels/delMusic", q -> {
            List<String> ids = q.ids("deleteMusicIds", "musicIds", "ids");
            int n = q.store.removeWhere("musics", m -> q.uid().equals(Js.str(m, "userId")) && ids.contains(Js.str(m, "musicId")));
            for (JsonObject p : mine(q, "musicPlaylists")) {
                List<String> left = Js.strings(p.get("musicIds"));
                left.removeAll(ids);
                Js.put(p, "musicIds", left);
            }
            return ok("count", n);
        });
        r.on("* social/sampleReels/remove/playlist", q -> {
            JsonObject p = playlist(q, need(q, "musicPlaylistId", "playlistId", "id"));
            List<String> left = Js.strings(p.get("musicIds"));
            left.removeAll(q.ids("musicIds", "deleteMusicIds", "ids"));
            Js.put(p, "musicIds", left);
            return ok();
        });
        r.on("GET social/sampleReels/music/playlist", q -> {
            allSongs(q);
            List<JsonObject> ps = mine(q, "musicPlaylists");
            JsonArray out = new JsonArray();
            for (JsonObject p : page(ps, q)) {
                JsonObject c = p.deepCopy();
                c.addProperty("musicCount", musicsOf(q, p).size());
                out.add(c);
            }
            return ok("musicPlaylists", out, "count", ps.size());
        });
        r.on("POST social/sampleReels/music/playlist", q -> {
            JsonObject in = q.arg("musicPlaylist");
            String name = Js.str(in, "musicPlaylistName");
            if (name == null || name.isEmpty()) return err(-2, "请输入歌单名称");
            for (JsonObject p : mine(q, "musicPlaylists")) {
                if (name.equals(Js.str(p, "musicPlaylistName"))) return err(-6101, "歌单名称已存在");
            }
            JsonObject p = Js.obj("musicPlaylistName", name, "musicPlaylistType", Js.str(in, "musicPlaylistType") == null ? "custom" : Js.str(in, "musicPlaylistType"),
                    "userId", q.uid(), "musicIds", new JsonArray());
            return ok("musicPlaylistId", q.store.add("musicPlaylists", p));
        });
        r.on("PUT social/sampleReels/music/playlist", q -> {
            JsonObject in = q.arg("musicPlaylist");
            JsonObject p = playlist(q, Js.str(in, "musicPlaylistId"));
            if (Js.str(in, "musicPlaylistName") != null) p.addProperty("musicPlaylistName", Js.str(in, "musicPlaylistName"));
            return ok();
        });
        r.on("* social/sampleReels/delMusic/playlist", q -> {
            List<String> ids = q.ids("playlistIds", "musicPlaylistIds", "ids");
            int n = q.store.removeWhere("musicPlaylists", p -> q.uid().equals(Js.str(p, "userId")) && ids.contains(Js.str(p, "musicPlaylistId")) && !Js.bool(p, "hasAll"));
            return ok("count", n);
        });
        r.on("POST,PUT social/sampleReels/music/record", q -> {
            q.store.removeWhere("playRecords", x -> q.uid().equals(Js.str(x, "userId")));
            JsonObject rec = Js.obj("userId", q.uid(), "musicPlaylistId", q.any("musicPlaylistId", "playlistId"), "musicId", q.p("musicId"),
                    "sourceType", q.p("sourceType"), "position", q.i("position", q.i("playPosition", 0)), "date", String.valueOf(System.currentTimeMillis()));
            q.store.add("playRecords", rec);
            return ok();
        });
        r.on("GET social/sampleReels/music/record", q -> {
            List<JsonObject> recs = q.store.where("playRecords", "userId", q.uid());
            JsonObject rec = recs.isEmpty() ? null : recs.get(recs.size() - 1);
            JsonObject p = rec == null ? null : q.store.get("musicPlaylists", Js.str(rec, "musicPlaylistId"));
            List<JsonObject> ps = mine(q, "musicPlaylists");
            if (p == null && !ps.isEmpty()) p = ps.get(0);
            return ok("musicPlaylist", p, "music", items(q, p == null ? mine(q, "musics") : musicsOf(q, p)),
                    "musicId", rec == null ? null : Js.str(rec, "musicId"), "position", rec == null ? 0 : Js.num(rec, "position", 0));
        });
    }

}
