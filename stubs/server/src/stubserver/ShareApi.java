/*
 * Stand-in for the app's backend server (test and local use only): what is shared with classes and users
 * (books, homework, students' works), book categories, flowers and stars, achievements and study records,
 * friends and teachers (ShareService, SocialChannelService, SocialCollectService, SocialFriendService,
 * SocialTopicService, RecommendService).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ShareApi extends Api {
    private ShareApi() {
    }

    static final String S = "POST social/share/";

    static JsonObject bookShare(JsonObject p) {
        JsonObject o = UserApi.pub(p);
        o.addProperty("shareId", Js.str(p, "mediaId"));
        o.remove("groupIds");
        return o;
    }

    static JsonObject homeworkShare(Req q, JsonObject w, String groupId) {
        JsonObject u = q.store.get("users", Js.str(w, "creatorId"));
        JsonObject g = groupId == null ? null : q.store.get("groups", groupId);
        return Js.obj("shareId", Js.str(w, "workcellId"), "mediaId", Js.str(w, "workcellId"), "title", Js.str(w, "title"), "description", Js.str(w, "desc"),
                "contentType", "EduWorkcell", "workcellStatus", Js.str(w, "workcellStatus"), "workcellType", Js.str(w, "workcellType"),
                "startDate", Js.str(w, "startDate"), "endDate", Js.str(w, "endDate"), "date", Js.str(w, "startDate"), "groupId", groupId,
                "className", g == null ? null : Js.str(g, "title"), "user", u == null ? null : UserApi.pub(u), "status", Js.str(w, "workcellStatus"));
    }

    static JsonObject workShare(Req q, JsonObject r) {
        JsonObject o = HomeworkApi.record(q, r);
        o.addProperty("shareId", Js.str(r, "id"));
        return o;
    }

    static String kind(String type) {
        if (type == null || type.equals("all")) return "all";
        switch (type) {
            case "workcell":
                return "workcell";
            case "show": case "product": case "ugc": case "dubbing": case "show_lesson": case "show_lesson_agc": case "show_tutorial": case "show_music":
                return "work";
            case "agc":
                return "agc";
            case "solvent":
                return "none";
            default:
                return "book";
        }
    }

    /** The shares of a type in the given groups (null: the caller's groups). */
    static List<JsonObject> shares(Req q, String type, List<String> groups, String userId) {
        String k = kind(type);
        List<JsonObject> out = new ArrayList<>();
        if (k.equals("all") || k.equals("book")) {
            for (JsonObject p : q.store.list("papers")) {
                boolean shared = Js.strings(p.get("groupIds")).stream().anyMatch(groups::contains);
                boolean fits = k.equals("all") || type.equals("book") || type.equals("story") || type.equals("lesson") || type.equals("lulaby")
                        ? true : type.equals("examinationPaper") == "ExaminationPaper".equals(Js.str(p, "contentType"));
                if (shared && fits && userId == null) out.add(bookShare(p));
            }
        }
        if (k.equals("all") || k.equals("workcell")) {
            for (JsonObject w : q.store.list("workcells")) {
                if ("publishing".equals(Js.str(w, "workcellStatus"))) continue;
                for (String g : Js.strings(w.get("groupIds"))) {
                    if (groups.contains(g) && (userId == null || userId.equals(Js.str(w, "creatorId")))) out.add(homeworkShare(q, w, g));
                }
            }
        }
        // works: the owner's when one is named, else those of the classes
        if (k.equals("all") || k.equals("work")) {
            for (JsonObject r : q.store.list("workRecords")) {
                if (userId == null ? groups.contains(Js.str(r, "groupId")) : userId.equals(Js.str(r, "userId"))) out.add(workShare(q, r));
            }
        }
        if (k.equals("agc") || k.equals("all") || k.equals("work")) { // drawings and photos taken in class are works too
            String owner = userId == null && k.equals("agc") ? q.uid() : userId; // the drawings list is the caller's own
            for (JsonObject a : q.store.where("agcContents", a -> owner != null ? owner.equals(Js.str(a, "userId")) : groups.contains(Js.str(a, "groupId")))) {
                JsonObject o = Js.obj("shareId", Js.str(a, "id"), "mediaId", Js.str(a, "id"), "title", Js.str(a, "title"), "description", Js.str(a, "description"),
                        "contentType", "Agc", "agcType", Js.str(a, "agcType"), "snapshotUrl", Js.str(a, "snapshotUrl"), "date", Js.str(a, "date"), "groupId", Js.str(a, "groupId"),
                        "user", UserApi.pub(q.store.get("users", Js.str(a, "userId"))));
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((JsonObject s) -> String.valueOf(Js.str(s, "date"))).reversed());
        return out;
    }

    static List<String> groupsOf(Req q) {
        String g = q.p("groupId");
        // the institution's own group is the whole school: as if no class were named
        JsonObject inst = q.user == null ? null : q.store.get("institutions", Js.str(q.user, "instId"));
        if (g != null && !g.isEmpty() && !(inst != null && g.equals(Js.str(inst, "groupId")))) return List.of(g);
        List<String> mine = CourseApi.myGroups(q, q.uid());
        if (UserApi.is(q.user, "manager")) for (JsonObject gr : q.store.list("groups")) if (!mine.contains(Js.str(gr, "id"))) mine.add(Js.str(gr, "id"));
        return mine;
    }

    /** Whether a share of the date falls in the time scope (all, newest: any) around the day asked for. */
    static boolean inScope(String scope, java.time.LocalDate day, String date) {
        if (scope == null || scope.equals("all") || scope.equals("newest")) return true;
        if (date == null) return false;
        java.time.LocalDate d = java.time.LocalDate.parse(date);
        switch (scope) {
            case "month": return java.time.YearMonth.from(d).equals(java.time.YearMonth.from(day));
            case "lastmonth": return java.time.YearMonth.from(d).equals(java.time.YearMonth.from(day).minusMonths(1));
            case "week": return d.with(java.time.DayOfWeek.MONDAY).equals(day.with(java.time.DayOfWeek.MONDAY));
            case "lastWeek": return d.with(java.time.DayOfWeek.MONDAY).equals(day.with(java.time.DayOfWeek.MONDAY).minusWeeks(1));
            default: return day.equals(d);
        }
    }

    static JsonObject sharesAnswer(Req q, List<JsonObject> all) {
        return ok("shares", arr(page(all, q)), "total", all.size());
    }

    static JsonObject categoryOut(Req q, JsonObject c, boolean withBooks) {
        JsonObject o = UserApi.pub(c);
        o.addProperty("categoryId", Js.str(c, "id"));
        o.addProperty("bookCount", ContentApi.papers(q, Js.str(c, "id")).size());
        o.addProperty("hasChild", !q.store.where("categories", "parentId", Js.str(c, "id")).isEmpty());
        if (withBooks) o.add("papers", arr(ContentApi.papers(q, Js.str(c, "id"))));
        return o;
    }

    static JsonObject categories(Req q, List<JsonObject> cs, boolean withBooks) {
        JsonArray out = new JsonArray();
        for (JsonObject c : page(cs, q)) out.add(categoryOut(q, c, withBooks));
        return ok("categories", out, "hasmore", false, "total", cs.size());
    }

    static void award(Req q, String uid, String field, int n, String reason) {
        if (uid == null) return;
        q.store.add("awards", Js.obj("userId", uid, field, n, "from", q.uid(), "reason", reason));
    }

    static int sum(Req q, String uid, String field) {
        int n = 0;
        for (JsonObject a : q.store.where("awards", "userId", uid)) n += Js.num(a, field, 0);
        return n;
    }

    /** The name of a level (the seed's levelNames; the highest named one above them). */
    static String levelName(Req q, int level) {
        JsonObject names = q.store.single("levelNames");
        for (int l = level; l > 0; l--) if (names.has(String.valueOf(l))) return Js.str(names, String.valueOf(l));
        return "";
    }

    /** A user's awards and level (GetAchievementResponse). */
    static JsonObject achievement(Req q, String uid) {
        int flower = sum(q, uid, "flower"), star = sum(q, uid, "star"), thumb = sum(q, uid, "thumb"), points = sum(q, uid, "points");
        int exp = flower + star + points, level = 1 + exp / 10;
        return ok("flower", flower, "star", star, "thumb", thumb, "totalPoints", points,
                "userLevel", Js.obj("level", String.valueOf(level), "levelName", levelName(q, level), "currentExp", String.valueOf(exp), "endExp", String.valueOf(level * 10)));
    }

    static void routes(Router r) {
        r.on(S + "getShares", q -> sharesAnswer(q, shares(q, q.p("type"), groupsOf(q), null)));
        r.on(S + "queryShares", q -> sharesAnswer(q, shares(q, q.p("type"), groupsOf(q), null)));
        r.on(S + "getGroupShares", q -> {
            List<JsonObject> all = shares(q, q.p("type"), groupsOf(q), null);
            String day = CourseApi.day(q.p("sharedDate")), scope = q.p("timeScope");
            if (day != null) all.removeIf(s -> !inScope(scope, java.time.LocalDate.parse(day), CourseApi.day(Js.str(s, "date"))));
            return sharesAnswer(q, all);
        });
        r.on(S + "getRecommendShares", q -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject p : q.store.list("papers")) if (Js.bool(p, "recommend") || q.p("type") == null || kind(q.p("type")).equals("book")) all.add(bookShare(p));
            return sharesAnswer(q, all);
        });
        r.on(S + "getUserShares", q -> sharesAnswer(q, shares(q, q.p("type"), groupsOf(q), need(q, "userId"))));
        r.on(S + "getStoryShares", q -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject p : q.store.list("papers")) if ("EduBook".equals(Js.str(p, "contentType"))) all.add(bookShare(p));
            if (Boolean.parseBoolean(q.p("mine"))) all.removeIf(s -> !Js.strings(q.store.get("papers", Js.str(s, "mediaId")).get("favoriteBy")).contains(q.uid()));
            return sharesAnswer(q, all);
        });
        r.on(S + "queryOpuses", q -> {
            String uid = q.any("userId");
            List<JsonObject> all = shares(q, "product", groupsOf(q), uid);
            return ok("opuses", arr(page(all, q)), "total", all.size());
        });
        r.on(S + "checkOpus", q -> q.store.get("workRecords", need(q, "opusId")) != null ? ok() : err(-3, "作品不存在"));
        r.on(S + "giveFlower", q -> {
            JsonObject rec = q.store.get("workRecords", q.any("recordId"));
            int n = Math.max(1, q.i("flower", 1));
            String to = rec != null ? Js.str(rec, "userId") : need(q, "userId");
            if (rec != null) rec.addProperty("flower", Js.num(rec, "flower", 0) + n);
            award(q, to, "flower", n, "flower");
            return ok("flower", rec == null ? n : Js.num(rec, "flower", 0));
        });
        r.on(S + "addStar", q -> {
            JsonElement shares = q.el("shares");
            int n = Math.max(1, q.i("star", 1));
            if (shares == null || !shares.isJsonArray() || shares.getAsJsonArray().size() == 0) return err(-2, "请选择内容");
            for (JsonElement e : shares.getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                JsonObject rec = q.store.get("workRecords", Js.str(s, "shareId"));
                String uid = rec != null ? Js.str(rec, "userId") : Js.str(Js.o(s, "user"), "userId");
                if (rec != null) rec.addProperty("star", Js.num(rec, "star", 0) + n);
                award(q, uid, "star", n, "star");
            }
            return ok();
        });
        r.on(S + "updateShareCount", q -> {
            JsonObject a = q.arg("argu");
            String today = java.time.LocalDate.now().toString();
            boolean again = !q.store.where("shareCounts", c -> q.uid().equals(Js.str(c, "userId")) && today.equals(Js.str(c, "date"))
                    && String.valueOf(Js.str(a, "contentId")).equals(Js.str(c, "contentId"))).isEmpty();
            JsonObject c = a.deepCopy();
            c.addProperty("userId", q.uid());
            c.addProperty("date", today);
            q.store.add("shareCounts", c);
            if (again) return err(-6000, "今天已经分享过了");
            award(q, q.uid(), "points", 1, "share");
            return ok("points", 1);
        });
        r.on(S + "bind", q -> {
            q.store.add("bindings", Js.obj("userId", q.uid(), "contentId", need(q, "contentId"), "bindType", q.p("bindType")));
            return ok();
        });
        // categories
        r.on(S + "getCategories", q -> categories(q, q.store.where("categories", "parentId", q.any("categoryId") == null ? "0" : q.p("categoryId")), false));
        r.on(S + "listCategories", q -> categories(q, q.store.where("categories", "parentId", "0"), Boolean.parseBoolean(q.p("withBooks"))));
        r.on(S + "listCategoriesByTag", q -> {
            String tag = q.p("tag");
            return categories(q, q.store.where("categories", c -> "0".equals(Js.str(c, "parentId")) && (tag == null || tag.isEmpty() || String.valueOf(Js.str(c, "type")).contains(tag))), false);
        });
        r.on(S + "getChildCategories", q -> categories(q, q.store.where("categories", "parentId", need(q, "categoryId")), false));
        r.on(S + "getSubCategories", q -> categories(q, q.store.where("categories", "parentId", need(q, "categoryId")), false));
        r.on(S + "getAmuseLearnCategories", q -> categories(q, q.store.where("categories", c -> String.valueOf(Js.str(c, "type")).startsWith("book")), true));
        r.on(S + "listActionCategories", q -> categories(q, q.store.where("categories", c -> String.valueOf(Js.str(c, "type")).startsWith("book")), true));
        r.on(S + "getWordBookCategories", q -> categories(q, q.store.where("categories", c -> String.valueOf(Js.str(c, "type")).startsWith("word_book")), true));
        // achievements, records
        String ch = "POST social/socialChannel/";
        r.on(ch + "getAchievement", q -> achievement(q, q.any("userId") == null ? q.uid() : q.p("userId")));
        r.on(ch + "sendReward", q -> {
            int amount = q.i("amount", 0);
            if (amount <= 0) return err(-2, "请输入数量");
            String uid = q.any("prizeId") != null && q.store.get("users", q.p("prizeId")) != null ? q.p("prizeId") : q.uid();
            award(q, uid, "points", amount, q.p("remark"));
            return achievement(q, uid);
        });
        r.on(ch + "getRelation", q -> {
            String uid = need(q, "userId");
            List<String> mine = CourseApi.myGroups(q, q.uid());
            boolean my = CourseApi.myGroups(q, uid).stream().anyMatch(mine::contains);
            return ok("isMyStudent", my && UserApi.is(q.store.get("users", uid), "student"));
        });
        r.on(ch + "getStudyClockRecord", q -> {
            String uid = need(q, "userId");
            String y = q.any("year"), m = q.any("month");
            String prefix = y == null ? "" : y + "-" + (m == null ? "" : String.format("%02d", Integer.parseInt(m)));
            java.util.TreeSet<String> days = new java.util.TreeSet<>();
            int n = 0;
            for (JsonObject x : q.store.where("workRecords", "userId", uid)) {
                String d = CourseApi.day(Js.str(x, "date"));
                if (d != null && d.startsWith(prefix)) days.add(d);
                n++;
            }
            JsonArray ds = new JsonArray();
            days.forEach(ds::add);
            return ok("learnDays", days.size(), "totalAgcNum", n, "days", ds);
        });
        r.on(ch + "getUserRecords", q -> {
            String uid = q.any("userId") == null ? q.uid() : q.p("userId"), cid = q.p("contentId"), paid = q.p("paidBookType");
            JsonArray out = new JsonArray();
            // with a paidBookType: only the records of papers of that paid type
            for (JsonObject h : page(q.store.where("playHistory", x -> uid.equals(Js.str(x, "userId")) && (cid == null || cid.isEmpty() || cid.equals(Js.str(x, "mediaId")))
                    && (paid == null || paid.isEmpty() || paid.equals(Js.str(q.store.get("papers", Js.str(x, "mediaId")), "paidBookType")))), q)) {
                JsonObject p = q.store.get("papers", Js.str(h, "mediaId"));
                JsonObject l = q.store.get("lessons", Js.str(h, "lessonId"));
                if (p == null) continue;
                out.add(Js.obj("mediaId", Js.str(p, "mediaId"), "mediaTitle", Js.str(p, "title"), "mediaCover", Js.str(p, "snapshotUrl"), "contentType", Js.str(p, "contentType"),
                        "paidBookType", Js.str(p, "paidBookType"), "openType", Js.str(p, "openType"), "lessonCount", Js.num(p, "lessonCount", 0), "lessonId", Js.str(h, "lessonId"),
                        "lessonTitle", l == null ? null : Js.str(l, "title"), "modifyDate", Js.str(h, "date")));
            }
            return ok("records", out);
        });
        r.on(ch + "deleteRecord", q -> {
            String uid = need(q, "userId"), mid = need(q, "mediaId");
            int n = q.store.removeWhere("workRecords", x -> uid.equals(Js.str(x, "userId")) && mid.equals(Js.str(x, "mediaId")));
            q.store.removeWhere("playHistory", x -> uid.equals(Js.str(x, "userId")) && mid.equals(Js.str(x, "mediaId")));
            return n >= 0 ? ok() : err(-3, "没有记录");
        });
        r.on(ch + "clearBookmarks", q -> {
            String uid = q.any("userId") == null ? q.uid() : q.p("userId");
            q.store.removeWhere("bookmarks", x -> uid.equals(Js.str(x, "userId")));
            return ok();
        });
        r.on(ch + "submitShareRecord", q -> {
            q.store.add("shareRecords", Js.obj("userId", q.uid(), "shareId", need(q, "shareId"), "targetId", q.p("targetId")));
            return ok();
        });
        // collected content (AGC: created audio-graphic content; AC: answers)
        r.on("POST social/socialCollect/getAgcContent", q -> {
            JsonObject c = q.store.get("agcContents", need(q, "contentId"));
            if (c == null) return err(-3, "内容不存在");
            JsonObject o = UserApi.pub(c);
            o.add("user", UserApi.pub(q.store.get("users", Js.str(c, "userId"))));
            if (!o.has("pages")) o.add("pages", new JsonArray()); // a work's own pages, else none
            return ok("content", o);
        });
        r.on("POST social/socialCollect/getAcContent", q -> {
            JsonObject c = q.store.get("acContents", need(q, "contentId"));
            return c == null ? err(-3, "内容不存在") : ok("answer", c);
        });
        r.on("POST social/socialFriend/getFriends", q -> {
            List<JsonObject> us = q.store.where("users", u -> !q.uid().equals(Js.str(u, "userId")) && SocialApi.friends(q.store, q.uid(), Js.str(u, "userId")));
            return ok("users", UserApi.pub(page(us, q)), "totalRecord", String.valueOf(us.size()));
        });
        r.on("POST social/socialTopic/getTeacherList", q -> {
            List<JsonObject> ts = q.store.where("users", u -> GroupApi.inst(q).equals(Js.str(u, "instId")) && UserApi.is(u, "teacher")
                    && Js.matches(u, q.p("search"), "nickname", "mobile"));
            return ok("teachers", UserApi.pub(page(ts, q)), "total", ts.size());
        });
        r.on("POST social/recommend/getHelp", q -> {
            JsonObject h = q.store.find("helps", "key", need(q, "key"));
            return h == null ? err(-3, "暂无帮助") : ok("helpURL", Js.str(h, "url"), "title", Js.str(h, "title"), "content", Js.str(h, "content"));
        });
    }
}
