/*
 * Stand-in for the app's backend server (test and local use only): media (books and their chapters and
 * lessons, users' own media, favourites, shows, stories, share links), word books, play history and paid
 * content with exchange codes (MediaService <media>/media, <media>/folder, <media>/share; MediaSpeechService,
 * MediaPlayerService, MediaDownloadService, MediaRecordService, MediaUploadService). Paid books stay locked
 * for every account: an exchange code is accepted only when the store holds it (none is seeded).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MediaApi extends Api {
    private MediaApi() {
    }

    static final String M = "* media/media/";

    /** Has the user unlocked the paid book (by a held exchange code)? */
    static boolean unlocked(Req q, JsonObject paper) {
        String paid = Js.str(paper, "paidBookType");
        if (paid == null || paid.isEmpty()) return true;
        return !q.store.where("activations", a -> q.uid().equals(Js.str(a, "userId")) && Js.str(paper, "mediaId").equals(Js.str(a, "contentId"))).isEmpty();
    }

    static JsonObject paperOut(Req q, JsonObject p) {
        JsonObject o = UserApi.pub(p);
        o.remove("groupIds");
        boolean open = unlocked(q, p);
        o.addProperty("isLock", !open);
        o.addProperty("isActive", open && Js.str(p, "paidBookType") != null && !Js.str(p, "paidBookType").isEmpty());
        o.addProperty("isFavorite", Js.strings(p.get("_favoriteBy")).contains(q.uid()));
        if (Js.str(p, "examUrl") != null) o.addProperty("examUrl", url(q, Js.str(p, "examUrl"))); // an exam paper's page on this server
        if ("WordBook".equals(Js.str(p, "contentType"))) {
            JsonArray words = p.has("words") ? p.getAsJsonArray("words") : new JsonArray();
            boolean mine = Js.strings(p.get("_addedBy")).contains(q.uid());
            o.add("wordBook", Js.obj("id", Js.num(p, "mediaId", 0), "title", Js.str(p, "title"), "wordsCount", words.size(), "selected", mine,
                    "learnStatus", Js.str(p, "mediaId").equals(Js.str(q.user, "_wordBookId")) ? "learnning" : null));
            o.remove("words");
        }
        return o;
    }

    static JsonObject lessonOut(Req q, JsonObject l) {
        JsonObject o = UserApi.pub(l);
        JsonObject p = q.store.get("papers", Js.str(l, "mediaId"));
        if (p != null && !o.has("bookType") && p.has("bookType")) o.add("bookType", p.get("bookType"));
        boolean open = p == null || unlocked(q, p);
        o.addProperty("audioUrl", url(q, Js.str(l, "audioUrl") != null ? Js.str(l, "audioUrl") : "/files/audio/lesson-" + Js.str(l, "lessonId") + ".wav"));
        o.addProperty("isLock", !open);
        o.addProperty("isRelatedLock", !open);
        if (!open) {
            o.addProperty("audioUrl", "");
            o.addProperty("videoUrl", "");
            o.add("pages", new JsonArray());
        }
        // one picture a page (SLesson.photoUrls): the page's own contentUrl, else the server's file of that page
        JsonArray photos = new JsonArray();
        if (o.has("pages") && o.get("pages").isJsonArray()) for (com.google.gson.JsonElement e : o.getAsJsonArray("pages")) {
            JsonObject pg = e.getAsJsonObject();
            String c = Js.str(pg, "contentUrl");
            photos.add(url(q, c != null && !c.isEmpty() ? c : "/files/img/" + Js.str(pg, "id") + ".png"));
        }
        o.add("photoUrls", photos);
        JsonObject h = history(q, Js.str(l, "lessonId"));
        if (h != null) {
            o.addProperty("progress", Js.num(h, "progress", 0));
            o.addProperty("lastPlayDate", Js.str(h, "date"));
        }
        return o;
    }

    static JsonObject history(Req q, String lessonId) {
        for (JsonObject h : q.store.where("playHistory", "userId", q.uid())) if (lessonId.equals(Js.str(h, "lessonId"))) return h;
        return null;
    }

    static List<JsonObject> lessonsOf(Req q, String mediaId) {
        return q.store.where("lessons", "mediaId", mediaId);
    }

    static JsonArray lessonOuts(Req q, List<JsonObject> ls) {
        JsonArray a = new JsonArray();
        for (JsonObject l : ls) a.add(lessonOut(q, l));
        return a;
    }

    /** A book with its lessons (media answer). */
    static JsonObject mediaOut(Req q, JsonObject p) {
        JsonObject o = paperOut(q, p);
        o.add("lessons", lessonOuts(q, lessonsOf(q, Js.str(p, "mediaId"))));
        return o;
    }

    static JsonObject paper(Req q, String id) {
        JsonObject p = q.store.get("papers", id);
        if (p == null) {
            JsonObject l = q.store.get("lessons", id);
            if (l != null) p = q.store.get("papers", Js.str(l, "mediaId"));
        }
        if (p == null) throw new Fail(-3, "内容不存在");
        return p;
    }

    static JsonObject papers(Req q, List<JsonObject> ps) {
        JsonArray a = new JsonArray();
        for (JsonObject p : page(ps, q)) a.add(paperOut(q, p));
        return ok("papers", a, "count", ps.size(), "hasmore", false);
    }

    static List<JsonObject> search(Req q) {
        return q.store.where("papers", p -> Js.matches(p, q.p("search"), "title") && ContentApi.typeFits(q, p));
    }

    static void routes(Router r) {
        // books, lessons
        r.on("GET media/media/{mediaId}", q -> ok("media", mediaOut(q, paper(q, q.p("mediaId")))));
        r.on("DELETE media/media/{mediaId}", q -> {
            String id = q.p("mediaId");
            return q.store.removeWhere("myMedias", m -> id.equals(Js.str(m, "mediaId")) && q.uid().equals(Js.str(m, "userId"))) > 0 ? ok() : err(-3, "不是你的内容");
        });
        r.on("POST media/media", q -> {
            JsonObject m = q.obj().deepCopy();
            JsonObject fav = Js.str(m, "title") == null && Js.str(m, "mediaId") != null ? q.store.get("papers", Js.str(m, "mediaId")) : null;
            if (fav != null) { // a book of the library: the user collects it
                List<String> by = Js.strings(fav.get("_favoriteBy"));
                if (!by.contains(q.uid())) by.add(q.uid());
                Js.put(fav, "_favoriteBy", by);
                if (!fav.has("_favoriteParent")) fav.add("_favoriteParent", new JsonObject());
                fav.getAsJsonObject("_favoriteParent").addProperty(q.uid(), Js.str(m, "parentId") == null ? "0" : Js.str(m, "parentId"));
                return ok("mediaId", Js.str(fav, "mediaId"));
            }
            if (Js.str(m, "title") == null) return err(-2, "请输入标题");
            m.addProperty("userId", q.uid());
            String id = q.store.newId();
            m.addProperty("mediaId", id);
            q.store.add("myMedias", m);
            return ok("mediaId", id, "id", id);
        });
        r.on("GET media/media/MyMedias", q -> {
            if ("favorites".equals(q.p("queryType"))) {
                List<JsonObject> ps = q.store.where("papers", p -> Js.strings(p.get("_favoriteBy")).contains(q.uid()));
                JsonArray a = new JsonArray();
                for (JsonObject p : page(ps, q)) {
                    JsonObject o = mediaOut(q, p); // the parent it was collected under ("0": itself)
                    JsonObject parents = p.has("_favoriteParent") ? p.getAsJsonObject("_favoriteParent") : new JsonObject();
                    o.addProperty("parentId", parents.has(q.uid()) ? parents.get(q.uid()).getAsString() : "0");
                    a.add(o);
                }
                return ok("medias", a, "count", ps.size());
            }
            List<JsonObject> ms = q.store.where("myMedias", m -> q.uid().equals(Js.str(m, "userId")) && Js.matches(m, q.p("search"), "title"));
            return ok("medias", arr(page(ms, q)), "count", ms.size());
        });
        r.on("GET media/folder/MyMedias/**", q -> papers(q, q.store.where("papers", p -> Js.strings(p.get("_favoriteBy")).contains(q.uid()))));
        r.on("GET media/folder/MyMedias", q -> papers(q, q.store.where("papers", p -> Js.strings(p.get("_favoriteBy")).contains(q.uid()))));
        r.on("GET media/folder/Mine/Papers/**", q -> papers(q, q.store.where("papers", p -> Js.strings(p.get("_favoriteBy")).contains(q.uid()))));
        r.on("GET media/folder/{title}/Papers", q -> papers(q, search(q)));
        r.on("GET media/folder/{title}/Contents", q -> papers(q, search(q)));
        r.on("DELETE media/media/Favorite/{mediaId}", q -> {
            JsonObject p = paper(q, q.p("mediaId"));
            List<String> by = Js.strings(p.get("_favoriteBy"));
            by.remove(q.uid());
            Js.put(p, "_favoriteBy", by);
            return ok("isFavorite", false);
        });
        r.on("GET media/media/book/enshrineSign/{bookId}", q -> ok("hasEnshrine", Js.strings(paper(q, q.p("bookId")).get("_favoriteBy")).contains(q.uid())));
        r.on("GET media/media/V2/GetStory/{mediaId}", q -> story(q, paper(q, q.p("mediaId"))));
        r.on("GET media/media/Story/Lesson/{lessonId}", q -> story(q, paper(q, q.p("lessonId"))));
        // the media of the type (content or book type) and the ids of their lessons
        r.on("GET media/media/Helpers/lessonIds/{type}", q -> {
            String t = q.p("type");
            JsonArray medias = new JsonArray(), ids = new JsonArray();
            for (JsonObject p : q.store.where("papers", p -> t.equalsIgnoreCase(Js.str(p, "contentType")) || t.equalsIgnoreCase(Js.str(p, "bookType")))) {
                medias.add(paperOut(q, p));
                for (JsonObject l : lessonsOf(q, Js.str(p, "mediaId"))) ids.add(Js.str(l, "lessonId"));
            }
            return ok("medias", medias, "lessonIds", ids);
        });
        r.on("GET media/media/RelatedLesson/{lessonId}", q -> {
            JsonObject l = needIn(q, "lessons", q.p("lessonId"));
            List<JsonObject> others = lessonsOf(q, Js.str(l, "mediaId"));
            others.removeIf(x -> Js.str(x, "lessonId").equals(q.p("lessonId")));
            return ok("lessons", lessonOuts(q, others));
        });
        r.on("GET media/media/Lesson/QuestionUrl/{courseId}/{openType}", q -> {
            JsonObject l = q.store.get("lessons", q.p("courseId"));
            String url = l == null ? null : Js.str(l, "examUrl");
            return url == null || url.isEmpty() ? err(-3, "该课程没有题目") : ok("url", url);
        });
        // shows (a user's recorded reading of a book)
        r.on("GET media/media/Show/Latest/**", q -> show(q, false));
        r.on("GET media/media/MyShow/**", q -> show(q, true));
        r.on("GET media/media/Content/{type}/{mediaId}", q -> {
            JsonObject s = q.store.find("shows", "mediaId", q.p("mediaId"));
            return ok("show", s);
        });
        r.on("GET media/media/Shows/Media/{mediaId}", q -> ok("shows", arr(q.store.where("shows", "mediaId", q.p("mediaId")))));
        r.on("GET media/media/Contents/{type}/Mine/Lesson", q -> {
            List<JsonObject> ss = q.store.where("shows", "userId", q.uid());
            return ok("shows", arr(page(ss, q)), "count", ss.size());
        });
        r.on("POST media/media/Content", q -> {
            JsonObject c = q.obj().deepCopy();
            c.addProperty("userId", q.uid());
            String id = q.store.add("shows", c);
            return ok("id", id, "contentId", id);
        });
        r.on("PUT media/media/Content", q -> {
            JsonObject c = q.obj();
            JsonObject s = needIn(q, "shows", Js.str(c, "id"));
            Store.merge(s, Js.without(c, "id"));
            return ok();
        });
        // a show, or one of the caller's own works (work records)
        r.on("DELETE media/media/Content/{type}/{id}", q -> {
            if (q.store.remove("shows", q.p("id"))) return ok();
            JsonObject w = q.store.get("workRecords", q.p("id"));
            if (w == null) return err(-3, "内容不存在");
            if (!q.uid().equals(Js.str(w, "userId"))) return err(-403, "不是你的作品");
            q.store.remove("workRecords", q.p("id"));
            return ok();
        });
        r.on("PUT media/media/SyncShow/{showId}", q -> {
            needIn(q, "shows", q.p("showId")).addProperty("synced", true);
            return ok();
        });
        r.on("PUT media/media/V2/Content/Upload/Info", q -> {
            JsonObject c = q.obj().deepCopy();
            c.addProperty("userId", q.uid());
            return ok("id", q.store.add("uploads", c));
        });
        r.on("POST media/media/TransferMedia", q -> {
            String mid = need(q, "mediaId"), dest = need(q, "destId");
            UserApi.user(q, dest);
            JsonObject p = q.store.get("papers", mid);
            JsonObject m = p != null ? Js.obj("mediaId", q.store.newId(), "title", Js.str(p, "title"), "sourceMediaId", mid)
                    : needIn(q, "myMedias", mid).deepCopy();
            m.addProperty("mediaId", q.store.newId());
            m.addProperty("userId", dest);
            m.addProperty("fromUserId", q.uid());
            q.store.add("myMedias", m);
            return ok("mediaId", Js.str(m, "mediaId"));
        });
        r.on("POST media/share/Share/Url", q -> {
            String id = q.store.newId();
            String url = "http://" + q.headers.getOrDefault("host", "127.0.0.1") + "/web/share/" + id;
            q.store.add("shareUrls", Js.obj("id", id, "url", url, "userId", q.uid(), "argu", q.obj()));
            return ok("url", url, "shareUrl", url);
        });
        // lessons and chapters
        String s = "POST media/mediaSpeech/";
        r.on(s + "getChapters", q -> {
            JsonObject p = paper(q, need(q, "mediaId"));
            JsonArray chapters = new JsonArray();
            chapters.add(Js.obj("id", Js.str(p, "mediaId"), "chapterId", Js.str(p, "mediaId"), "title", Js.str(p, "title"), "lessonCount", lessonsOf(q, Js.str(p, "mediaId")).size()));
            return ok("chapters", chapters);
        });
        r.on(s + "getLessons", q -> ok("lessons", lessonOuts(q, lessonsOf(q, need(q, "chapterId", "contentId")))));
        r.on(s + "getBookLessons", q -> ok("lessons", lessonOuts(q, lessonsOf(q, need(q, "chapterId", "mediaId")))));
        r.on(s + "getLesson", q -> ok("lessons", lessonOuts(q, List.of(needIn(q, "lessons", need(q, "lessonId"))))));
        r.on(s + "getSimpleLessons", q -> {
            String ch = q.any("chapterId");
            List<JsonObject> ls = ch == null ? new ArrayList<>(q.store.list("lessons")) : lessonsOf(q, ch);
            ls.removeIf(l -> !Js.matches(l, q.p("search"), "title"));
            return ok("simpleLessons", lessonOuts(q, page(ls, q)));
        });
        r.on(s + "getPlayHistory", q -> {
            List<JsonObject> ls = new ArrayList<>(), hs = q.store.where("playHistory", "userId", q.uid());
            hs.sort(java.util.Comparator.comparing((JsonObject h) -> String.valueOf(Js.str(h, "date"))).reversed()); // the latest play first
            for (JsonObject h : hs) {
                JsonObject l = q.store.get("lessons", Js.str(h, "lessonId"));
                if (l != null) ls.add(l);
            }
            return ok("simpleLessons", lessonOuts(q, ls));
        });
        // word books
        String w = "POST media/mediaPlayer/";
        r.on(w + "getWordBooksByType", q -> wordBooks(q, q.store.where("papers", "contentType", "WordBook")));
        r.on(w + "getMyWordBooks", q -> wordBooks(q, q.store.where("papers", p -> "WordBook".equals(Js.str(p, "contentType")) && Js.strings(p.get("_addedBy")).contains(q.uid()))));
        r.on(w + "addWordBooks", q -> {
            for (String id : q.ids("bookIds")) {
                JsonObject p = paper(q, id);
                List<String> by = Js.strings(p.get("_addedBy"));
                if (!by.contains(q.uid())) by.add(q.uid());
                Js.put(p, "_addedBy", by);
            }
            return ok();
        });
        r.on(w + "selectWordBook", q -> {
            paper(q, need(q, "wordBookId"));
            q.user.addProperty("_wordBookId", q.p("wordBookId"));
            return ok();
        });
        r.on(w + "getWordList", q -> {
            JsonObject p = paper(q, need(q, "wordBookId"));
            JsonArray words = p.has("words") ? p.getAsJsonArray("words") : new JsonArray();
            // the words in gates of up to ten, in order
            JsonArray gates = new JsonArray();
            for (int i = 0; i < words.size(); i += 10) {
                List<String> ws = new ArrayList<>();
                for (int j = i; j < Math.min(words.size(), i + 10); j++) ws.add(Js.str(words.get(j).getAsJsonObject(), "word"));
                int n = i / 10 + 1;
                gates.add(Js.obj("gateId", Js.str(p, "mediaId") + "-" + n, "gateName", "第" + n + "关", "gateIndex", n, "words", ws));
            }
            return ok("wordList", gates);
        });
        // exchange codes of paid content
        String dl = "POST media/mediaDownload/";
        r.on(dl + "activateCode", q -> {
            JsonObject code = heldCode(q);
            if (code == null || Js.bool(code, "used")) return err(-1801, "兑换码无效");
            String cid = Js.str(code, "contentId");
            code.addProperty("used", true);
            q.store.add("activations", Js.obj("userId", q.uid(), "contentId", cid, "code", q.p("code")));
            JsonArray ids = new JsonArray();
            ids.add(cid);
            return ok("activeBookIds", ids, "elementName", Js.str(q.store.get("papers", cid), "title"));
        });
        r.on(dl + "getCodeInfo", q -> {
            JsonObject code = heldCode(q);
            if (code == null) return err(-1801, "兑换码无效");
            JsonObject p = q.store.get("papers", Js.str(code, "contentId"));
            return ok("activeCodeInfo", Js.obj("type", p == null ? null : Js.str(p, "paidBookType"), "activeType", "Level"), "hasActiveContent", Js.bool(code, "used"),
                    "paidLectureHasActive", false, "elementName", p == null ? null : Js.str(p, "title"));
        });
        r.on(dl + "getNgCodes", q -> {
            JsonObject p = paper(q, need(q, "contentId"));
            JsonArray codes = new JsonArray();
            for (JsonObject a : q.store.where("activations", a -> q.uid().equals(Js.str(a, "userId")) && Js.str(p, "mediaId").equals(Js.str(a, "contentId")))) codes.add(Js.str(a, "code"));
            return ok("paidBookType", Js.str(p, "paidBookType"), "contentTitle", Js.str(p, "title"), "typeTitle", Js.str(p, "paidBookType"), "activeCodes", codes,
                    "hasBindPaidLecture", false);
        });
        r.on("POST media/mediaRecord/getRazActiveCodes", q -> {
            JsonArray codes = new JsonArray();
            for (JsonObject a : q.store.where("activations", "userId", q.uid())) codes.add(Js.str(a, "code"));
            return ok("activeCodes", codes);
        });
        r.on("POST media/mediaUpload/getChineseWordGrades", q -> ok("chineseGrades", arr(q.store.list("chineseGrades"))));
    }

    /** The exchange code of the call, if the store holds it for the asked book (a lesson's book; any book when none is asked). */
    static JsonObject heldCode(Req q) {
        JsonObject code = q.store.find("exchangeCodes", "code", need(q, "code"));
        String asked = q.any("contentId");
        if (code == null || asked == null) return code;
        JsonObject lesson = q.store.get("lessons", asked);
        return (lesson != null ? Js.str(lesson, "mediaId") : asked).equals(Js.str(code, "contentId")) ? code : null;
    }

    static JsonObject wordBooks(Req q, List<JsonObject> ps) {
        JsonArray a = new JsonArray();
        for (JsonObject p : page(ps, q)) a.add(paperOut(q, p));
        return ok("papers", a, "count", ps.size());
    }

    static JsonObject story(Req q, JsonObject p) {
        JsonObject o = mediaOut(q, p);
        o.addProperty("contentType", Js.str(p, "contentType"));
        return ok("story", o);
    }

    static JsonObject show(Req q, boolean mine) {
        String[] parts = q.p("rest").split("/");
        String mid = parts[0];
        List<JsonObject> ss = q.store.where("shows", x -> mid.equals(Js.str(x, "mediaId")) && (!mine || q.uid().equals(Js.str(x, "userId"))));
        return ok("show", ss.isEmpty() ? null : ss.get(ss.size() - 1));
    }
}
