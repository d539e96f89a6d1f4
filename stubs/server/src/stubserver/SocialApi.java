/*
 * Stand-in for the app's backend server (test and local use only): friends (FriendService), exam results
 * (ExamService), level tests (LevelTestService), third-party tokens (ExternalService) and speech-evaluation
 * records (media EvaluationService).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class SocialApi extends Api {
    private SocialApi() {
    }

    static boolean friends(Store s, String a, String b) {
        return !s.where("friends", f -> (a.equals(Js.str(f, "userId")) && b.equals(Js.str(f, "friendId")))
                || (b.equals(Js.str(f, "userId")) && a.equals(Js.str(f, "friendId")))).isEmpty();
    }

    static void routes(Router r) {
        // friends
        r.on("POST social/friend/RequestFriend", q -> {
            String to = need(q, "userId", "friendId", "targetUserId");
            UserApi.user(q, to);
            if (friends(q.store, q.uid(), to)) return err(-1401, "已经是好友了");
            JsonObject req = Js.obj("fromUserId", q.uid(), "userId", to, "content", q.p("content"), "status", "waiting",
                    "user", UserApi.pub(q.user));
            return ok("requestId", q.store.add("friendRequests", req));
        });
        r.on("GET social/friend/MyFriendRequests", q -> {
            List<JsonObject> rs = q.store.where("friendRequests", f -> q.uid().equals(Js.str(f, "userId")) && "waiting".equals(Js.str(f, "status")));
            return ok("requests", arr(rs), "count", rs.size());
        });
        r.on("POST social/friend/RespondRequestFriend", q -> {
            JsonObject f = needIn(q, "friendRequests", need(q, "requestId", "id"));
            if (!q.uid().equals(Js.str(f, "userId"))) return err(-1402, "不是你的好友申请");
            String type = String.valueOf(q.any("respondType", "type"));
            boolean accept = type.toLowerCase().startsWith("accept") || type.equals("1") || type.equalsIgnoreCase("agree");
            f.addProperty("status", accept ? "accepted" : "refused");
            if (accept) q.store.add("friends", Js.obj("userId", Js.str(f, "fromUserId"), "friendId", q.uid()));
            return ok();
        });
        r.on("GET social/friend/MyFriends", q -> {
            List<JsonObject> us = q.store.where("users", u -> !q.uid().equals(Js.str(u, "userId")) && friends(q.store, q.uid(), Js.str(u, "userId")));
            return ok("users", UserApi.pub(page(us, q)), "count", us.size(), "totalRecord", us.size());
        });
        r.on("DELETE,POST social/friend/UnbindFriend/{id}", q -> {
            String other = q.p("id");
            int n = q.store.removeWhere("friends", f -> (q.uid().equals(Js.str(f, "userId")) && other.equals(Js.str(f, "friendId")))
                    || (other.equals(Js.str(f, "userId")) && q.uid().equals(Js.str(f, "friendId"))));
            return n > 0 ? ok() : err(-3, "不是好友");
        });
        // exam results
        r.on("GET social/exam/results/**", q -> {
            String[] p = q.p("rest").split("/");
            String userId = p.length >= 2 && !p[1].equals("0") ? p[1] : p[0];
            String groupId = p.length >= 2 && !p[1].equals("0") ? p[0] : null;
            String ct = q.p("ct");
            List<JsonObject> rs = q.store.where("examResults", e -> userId.equals(Js.str(e, "userId"))
                    && (groupId == null || groupId.equals(Js.str(e, "groupId"))) && (ct == null || ct.isEmpty() || ct.equals(Js.str(e, "contentType")))
                    && Js.matches(e, q.p("search"), "title"));
            JsonArray out = new JsonArray();
            for (JsonObject e : page(rs, q)) {
                JsonObject o = e.deepCopy();
                // a homework exam reopens as its task, any other as an exercise, both at the paper's URL
                o.addProperty("channel", Js.str(e, "taskId") != null ? "task" : "exercises");
                o.addProperty("examUrl", url(q, "/exam/" + Js.str(e, "mediaId")));
                out.add(o);
            }
            return ok("examResults", out, "count", rs.size());
        });
        r.on("PUT,POST social/exam/updateTitle", q -> {
            String id = need(q, "workcellId", "id");
            JsonObject w = q.store.get("workcells", id);
            if (w == null) return err(-3, "任务不存在");
            w.addProperty("title", need(q, "title"));
            return ok();
        });
        // level tests
        r.on("* social/levelTest/Check", q -> ok("testDate", Js.str(q.user, "levelTestDate"), "remind", !Js.bool(q.user, "levelTestRemindOff")));
        r.on("* social/levelTest/Check/{endDate}", q -> {
            String end = q.p("endDate");
            List<JsonObject> due = q.store.where("levelTests", t -> q.uid().equals(Js.str(t, "userId")) && end.compareTo(String.valueOf(Js.str(t, "date"))) >= 0);
            return ok("needTest", due.isEmpty(), "testDate", Js.str(q.user, "levelTestDate"));
        });
        r.on("* social/levelTest/LevelTestResultList/{endDate}", q -> {
            String end = q.p("endDate");
            List<JsonObject> rs = q.store.where("levelTests", t -> q.uid().equals(Js.str(t, "userId")) && end.compareTo(String.valueOf(Js.str(t, "date"))) >= 0);
            return ok("results", arr(page(rs, q)), "count", rs.size());
        });
        // the user's level test of a date is recorded (queryCheckTestDate)
        r.on("POST social/levelTest/{endDate}", q -> {
            q.store.add("levelTests", Js.obj("id", q.store.newId(), "userId", q.uid(), "date", q.p("endDate")));
            return ok();
        });
        r.on("* social/levelTest/Change", q -> {
            q.user.addProperty("levelTestRemindOff", !Boolean.parseBoolean(String.valueOf(q.any("remind", "isRemind", "remindSetting"))));
            return ok();
        });
        // third-party token: issued for a known user of this institution
        r.on("* external/external/getToken", q -> {
            UserApi.user(q, need(q, "userId"));
            String token = "ext-" + q.store.newId();
            q.store.add("externalTokens", Js.obj("token", token, "userId", q.p("userId"), "externalType", q.p("externalType")));
            return ok("token", token);
        });
        // speech-evaluation records
        r.on("POST evaluation/evaluation/Record", q -> {
            JsonObject rec = q.obj().deepCopy();
            rec.addProperty("userId", q.uid());
            return ok("id", q.store.add("evaluateRecords", rec));
        });
        r.on("GET evaluation/evaluation/Record", q -> {
            String content = q.any("contentId");
            List<JsonObject> rs = q.store.where("evaluateRecords", e -> q.uid().equals(Js.str(e, "userId"))
                    && (content == null || content.equals(Js.str(e, "contentId")) || content.equals(Js.str(e, "contentSchema"))));
            JsonObject last = rs.isEmpty() ? null : rs.get(rs.size() - 1);
            return ok("evaluateRecord", last == null ? null : last.toString());
        });
    }
}
