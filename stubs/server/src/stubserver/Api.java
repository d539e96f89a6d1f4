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
        o.addProperty("message", "success");
        return o;
    }

    static JsonObject err(int code, String msg) {
        return Js.obj("code", code, "message", msg);
    }

    static String need(Req q, String... names) {
        String v = q.any(names);
        if (v == null) throw new Fail(-2, "missing " + names[0]);
        return v;
    }

    static JsonObject needIn(Req q, String kind, String id) {
        JsonObject o = q.store.get(kind, id);
        if (o == null) throw new Fail(-3, kind + " " + id + " not found");
        return o;
    }

    /**
     * The slice that the call asks for: page (from 1) and pageSize; startPos and count; or startPos and
     * endPos, where the callers pass either the last index or the page size as endPos: the longer of the two
     * slices is given (a pager asks for the next page after what it holds, so more rows do no harm, fewer
     * would end it). No end, or 0 and 0, means everything.
     */
    static List<JsonObject> page(List<JsonObject> all, Req q) {
        int n = all.size();
        if (q.p("page") != null && q.i("pageSize", 0) > 0) {
            int size = q.i("pageSize", 20);
            int from = Math.max(0, (q.i("page", 1) - 1) * size);
            return all.subList(Math.min(from, n), Math.min(n, from + size));
        }
        int start = Math.max(0, q.i("startPos", q.i("start", 0)));
        int end = q.i("endPos", q.i("end", -1));
        if (q.i("count", 0) > 0 && q.p("endPos") == null) end = start + q.i("count", 0) - 1;
        else if (end > 0) end = Math.max(end, start + end - 1);
        if (end < start || (end == 0 && start == 0)) end = n - 1;
        return all.subList(Math.min(start, n), Math.min(n, end + 1));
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
