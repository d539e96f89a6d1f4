/*
 * Stand-in for the app's backend server (test and local use only): answers and paging shared by the
 * handlers, and the list of handler groups. Every answer is a ServiceResult: {"code":0,"message":...} plus
 * the members that the model class of the call reads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class Api {
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static void registerAll(Router r) {
        UserApi.routes(r);
        MusicApi.routes(r);
        ContentApi.routes(r);
        EnrollApi.routes(r);
        SocialApi.routes(r);
        GroupApi.routes(r);
        CourseApi.routes(r);
        ManageApi.routes(r);
        HomeworkApi.routes(r);
        ShareApi.routes(r);
        MediaApi.routes(r);
        MiscApi.routes(r);
        RemarkApi.routes(r);
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = Js.obj(kv);
        o.addProperty("code", 0);
        o.addProperty("message", "成功");
        return o;
    }

    static JsonObject err(int code, String msg) {
        return Js.obj("code", code, "message", msg);
    }

    static String need(Req q, String... names) {
        String v = q.any(names);
        if (v == null) throw new Fail(-2, "缺少" + names[0]);
        return v;
    }

    static JsonObject needIn(Req q, String kind, String id) {
        JsonObject o = q.store.get(kind, id);
        if (o == null) throw new Fail(-3, "不存在：" + kind + " " + id);
        return o;
    }

    /**
     * The slice that the call asks for, read as the app's callers send it:
     * <ul>
     * <li>pageIndex and pageSize: a page counted from 0 (the pagers' page number);</li>
     * <li>page and pageSize: a page counted from 1 (the enrollment calls);</li>
     * <li>startPos and count: a row offset and a number of rows;</li>
     * <li>startPos and endPos: a row offset and the index of the last row (0 and 19: the first 20 rows). Callers
     * that pass their page size as endPos ask for every later page from past that size (startPos 21, endPos
     * 20): an endPos below startPos is that number of rows.</li>
     * </ul>
     * A size (or endPos) of 0 means every row from the offset on.
     */
    static List<JsonObject> page(List<JsonObject> all, Req q) {
        int n = all.size(), from, size;
        if (q.p("pageIndex") != null || q.p("page") != null) {
            size = q.i("pageSize", 0);
            from = size * (q.p("pageIndex") != null ? q.i("pageIndex", 0) : q.i("page", 1) - 1);
        } else {
            from = q.i("startPos", 0);
            int end = q.i("endPos", 0);
            size = q.p("count") != null ? q.i("count", 0) : end >= from ? end - from + 1 : end;
            if (q.p("count") == null && end == 0) size = 0;
        }
        from = Math.min(n, Math.max(0, from));
        return all.subList(from, size <= 0 ? n : Math.min(n, from + size));
    }

    /** Are there rows after the slice (page(all, q))? */
    static boolean more(List<JsonObject> all, List<JsonObject> slice) {
        return !slice.isEmpty() && all.indexOf(slice.get(slice.size() - 1)) < all.size() - 1;
    }

    /** A path of this server's files as the full URL that the app loads. */
    static String url(Req q, String path) {
        return path != null && path.startsWith("/") ? "http://" + q.headers.getOrDefault("host", "127.0.0.1") + path : path;
    }

    static JsonArray arr(List<JsonObject> l) {
        return Store.array(l);
    }

    /** A paged list answer: {code, message, <key>: [...], count, total}. */
    static JsonObject list(String key, List<JsonObject> all, Req q) {
        return ok(key, arr(page(all, q)), "count", all.size(), "total", all.size());
    }
}
