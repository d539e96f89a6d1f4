/*
 * Stand-in for the app's backend server (test and local use only): books and teaching content
 * (FolderService, <social>/folder): categories, papers (books, song books, word books, exam papers) and their
 * lessons; a group's shared papers; a live lecture's content.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

final class ContentApi extends Api {
    private ContentApi() {
    }

    /** Papers of a category or of several (comma-separated), with their sub-categories, matching the search. */
    static List<JsonObject> papers(Req q, String categoryId) {
        String search = q.p("search");
        boolean all = categoryId == null || categoryId.equals("0") || categoryId.isEmpty() || categoryId.equals("null");
        List<String> cats = all ? List.of() : List.of(categoryId.split(","));
        return q.store.where("papers", p -> (all || cats.stream().anyMatch(c -> c.equals(Js.str(p, "categoryId")) || isUnder(q.store, Js.str(p, "categoryId"), c)))
                && searchFits(q.store, p, search) && typeFits(q, p));
    }

    /** The search matches the paper's title, or the title of its category or of a category above it. */
    static boolean searchFits(Store s, JsonObject paper, String search) {
        if (Js.matches(paper, search, "title")) return true;
        String cat = Js.str(paper, "categoryId");
        for (int depth = 0; cat != null && depth < 8; depth++) {
            JsonObject c = s.get("categories", cat);
            if (c == null) return false;
            if (Js.matches(c, search, "title")) return true;
            cat = Js.str(c, "parentId");
        }
        return false;
    }

    static boolean isUnder(Store s, String cat, String root) {
        for (int depth = 0; cat != null && depth < 8; depth++) {
            JsonObject c = s.get("categories", cat);
            if (c == null) return false;
            cat = Js.str(c, "parentId");
            if (root.equals(cat)) return true;
        }
        return false;
    }

    /** searchType / content type filter (word_book: word books only). */
    static boolean typeFits(Req q, JsonObject paper) {
        String st = q.p("searchType");
        if ("word_book".equals(st)) {
            JsonObject c = q.store.get("categories", Js.str(paper, "categoryId"));
            return c != null && Js.str(c, "type").startsWith("word_book");
        }
        String t = q.p("type");
        return t == null || t.equals("all") || t.equals(Js.str(paper, "contentType"));
    }

    static JsonObject papersAnswer(List<JsonObject> all, Req q, String categoryId) {
        List<JsonObject> slice = page(all, q);
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (JsonObject p : slice) out.add(MediaApi.paperOut(q, p));
        return ok("papers", out, "count", all.size(), "hasmore", more(all, slice), "categoryId", categoryId,
                "categories", arr(q.store.where("categories", "parentId", categoryId == null ? "0" : categoryId)));
    }

    static void routes(Router r) {
        r.on("GET social/folder/Group/Contents/{groupId}", q -> groupPapers(q));
        r.on("GET social/folder/Group/Contents/{groupId}/{type}", q -> groupPapers(q));
        r.on("GET social/folder/Category/{cat}/Papers", q -> papersAnswer(papers(q, q.p("cat")), q, q.p("cat")));
        r.on("GET social/folder/V2/{cat}/Contents", q -> papersAnswer(papers(q, q.p("cat")), q, q.p("cat")));
        r.on("GET social/folder/Category/books/{cat}", q -> papersAnswer(papers(q, q.p("cat")), q, q.p("cat")));
        r.on("GET social/folder/Category/{cat}", q -> {
            String cat = q.p("cat");
            List<JsonObject> cats = q.store.where("categories", "parentId", cat);
            com.google.gson.JsonArray out = new com.google.gson.JsonArray();
            for (JsonObject p : q.store.where("papers", "categoryId", cat)) out.add(MediaApi.paperOut(q, p));
            return ok("categories", arr(cats), "papers", out, "categoryId", cat, "count", cats.size());
        });
        r.on("GET social/folder/Lecture/Live/Content/{lectureId}", q -> liveContent(q, needIn(q, "lectures", q.p("lectureId"))));
        r.on("GET social/folder/Lecture/Live/Content/User/{userId}", q -> {
            List<JsonObject> mine = q.store.where("liveContents", "userId", q.p("userId"));
            return liveAnswer(q, mine);
        });
    }

    static JsonObject groupPapers(Req q) {
        String g = q.p("groupId");
        String type = q.p("type");
        List<JsonObject> ps = q.store.where("papers", p -> Js.contains(p, "groupIds", g) && Js.matches(p, q.p("search"), "title")
                && (type == null || type.equals("all") || type.equals(Js.str(p, "contentType"))));
        return papersAnswer(ps, q, null);
    }

    /** The content bound to a live lecture: its own items, else the papers of its course's books. */
    static JsonObject liveContent(Req q, JsonObject lecture) {
        List<JsonObject> items = q.store.where("liveContents", "lectureId", Js.str(lecture, "id"));
        String folder = q.p("folderId");
        if (folder != null && !folder.isEmpty() && !folder.equals("0")) items.removeIf(i -> !folder.equals(Js.str(i, "folderId")));
        return liveAnswer(q, items);
    }

    static JsonObject liveAnswer(Req q, List<JsonObject> items) {
        String search = q.p("search");
        items.removeIf(i -> !Js.matches(i, search, "title"));
        return ok("contents", arr(page(items, q)), "count", items.size());
    }
}
