/*
 * Stand-in for the app's backend server (test and local use only): the enrollment backend (EnrollmentApi,
 * <php>/index.php?g=..&m=..&a=.., answers {code, message, data}): leads ("clues"), their follow-up plans and
 * traces, the unassigned pool, the recycle bin, turning a lead into a student account, sources, tracers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class EnrollApi extends Api {
    private EnrollApi() {
    }

    static final String P = "* php/index.php/";

    static JsonObject data(Object... kv) {
        return ok("data", Js.obj(kv));
    }

    /** A paged {data:{list,total,page,pageSize}} answer. */
    static JsonObject dataList(List<JsonObject> all, Req q, Object... more) {
        JsonObject d = Js.obj(more);
        d.add("list", arr(page(all, q)));
        d.addProperty("total", all.size());
        d.addProperty("page", q.i("page", 1));
        d.addProperty("pageSize", q.i("pageSize", all.size()));
        return ok("data", d);
    }

    static boolean eqOrEmpty(String want, String have) {
        return want == null || want.isEmpty() || want.equals("0") || want.equals(have);
    }

    static List<JsonObject> clues(Req q, boolean pool, boolean bin) {
        String name = q.any("studentName"), quick = q.any("quickSearch", "search");
        return q.store.where("clues", c -> Js.bool(c, "inPool") == pool && Js.bool(c, "isCycleBin") == bin
                && Js.matches(c, name, "studentName") && Js.matches(c, quick, "studentName", "phone", "tracerName")
                && eqOrEmpty(q.p("intentionLevel"), Js.str(c, "intentionLevel")) && eqOrEmpty(q.p("enrollmentSourceId"), Js.str(c, "enrollmentSourceId"))
                && eqOrEmpty(q.p("traceStage"), Js.str(c, "traceStage")) && eqOrEmpty(q.p("grade"), Js.str(c, "grade"))
                && eqOrEmpty(q.p("gender"), Js.str(c, "gender")) && eqOrEmpty(q.p("tracerId"), Js.str(c, "tracerId"))
                && (q.p("subjectId") == null || q.p("subjectId").isEmpty() || Js.contains(c, "subjectIds", q.p("subjectId")))
                && (!"mine".equals(q.p("searchType")) || java.util.Objects.equals(q.uid(), Js.str(c, "tracerId")))
                && (q.p("tracerAccount") == null || q.p("tracerAccount").isEmpty() || Js.matches(c, q.p("tracerAccount"), "tracerAccount", "tracerName")));
    }

    static JsonObject trace(Req q, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("traceStatus", status(t));
        o.addProperty("content", Js.str(t, "traceContent"));
        JsonObject c = q.store.get("clues", Js.str(t, "intendedStudentId"));
        o.addProperty("isRegular", c != null && Js.str(c, "formastudentId") != null ? 1 : 0);
        for (JsonElement e : q.store.single("enums").getAsJsonArray("traceStage")) {
            if (String.valueOf(Js.str(t, "traceStage")).equals(Js.str(e.getAsJsonObject(), "type"))) o.addProperty("traceStageDesc", Js.str(e.getAsJsonObject(), "title"));
        }
        o.addProperty("tracerNickname", Js.str(t, "tracerName"));
        String st = status(t);
        o.addProperty("traceStatusDesc", "2".equals(st) ? "已完成" : "3".equals(st) ? "已逾期" : "4".equals(st) ? "已取消" : "待跟进");
        return o;
    }

    static JsonObject complete(Req q) {
        JsonObject a = q.obj();
        JsonObject t = needIn(q, "plans", Js.str(a, "id"));
        Store.merge(t, Js.without(a, "id"));
        if (Js.str(a, "content") != null) t.addProperty("traceContent", Js.str(a, "content"));
        t.addProperty("traceStatus", "2");
        JsonObject c = q.store.get("clues", Js.str(t, "intendedStudentId"));
        if (c != null) c.addProperty("traceTime", now());
        return ok();
    }

    static JsonArray traces(Req q, List<JsonObject> ts) {
        JsonArray a = new JsonArray();
        for (JsonObject t : ts) a.add(trace(q, t));
        return a;
    }

    static void routes(Router r) {
        r.on(P + "clue/detail", q -> ok("data", needIn(q, "clues", need(q, "id"))));
        r.on(P + "clue/getList", q -> dataList(clues(q, false, false), q, "quickChosenList", chosen(q)));
        r.on(P + "pool/getList", q -> dataList(clues(q, true, false), q, "quickChosenList", chosen(q)));
        r.on(P + "cycleBin/getList", q -> dataList(clues(q, false, true), q, "quickChosenList", chosen(q)));
        r.on(P + "clue/getTracerList", q -> {
            String search = q.p("search");
            List<JsonObject> ts = q.store.where("users", u -> UserApi.is(u, "teacher") && Js.matches(u, search, "nickname", "mobile"));
            JsonArray list = new JsonArray();
            for (JsonObject u : page(ts, q)) {
                String id = Js.str(u, "userId");
                list.add(Js.obj("id", id, "tracerId", id, "userId", id, "tracerName", Js.str(u, "nickname"), "name", Js.str(u, "nickname"), "nickname", Js.str(u, "nickname"),
                        "account", Js.str(u, "mobile"), "count", q.store.where("clues", "tracerId", id).size()));
            }
            JsonObject d = Js.obj("list", list, "total", ts.size(), "poolOn", true,
                    "poolCount", q.store.where("clues", c -> Js.bool(c, "inPool")).size());
            return ok("data", d);
        });
        r.on(P + "intendedStudent/allocate", q -> {
            JsonObject a = q.obj();
            String tracer = Js.str(a, "tracerId");
            JsonObject t = needIn(q, "users", tracer);
            for (String id : Js.strings(a.get("intendedStudentIds") != null ? a.get("intendedStudentIds") : a.get("ids"))) {
                JsonObject c = needIn(q, "clues", id);
                c.addProperty("tracerId", tracer);
                c.addProperty("tracerName", Js.str(t, "nickname"));
                c.addProperty("tracerAccount", Js.str(t, "mobile"));
                c.addProperty("inPool", false);
            }
            return ok();
        });
        r.on(P + "pool/claim", q -> {
            JsonArray failed = new JsonArray();
            for (String id : q.ids("clueIds", "ids", "idList", "intendedStudentIds")) {
                JsonObject c = q.store.get("clues", id);
                if (c == null || !Js.bool(c, "inPool")) {
                    failed.add(Js.obj("id", id, "code", -1, "message", "已被领取", "name", c == null ? id : Js.str(c, "studentName")));
                    continue;
                }
                c.addProperty("inPool", false);
                c.addProperty("tracerId", q.uid());
                c.addProperty("tracerName", Js.str(q.user, "nickname"));
                c.addProperty("tracerAccount", Js.str(q.user, "mobile"));
            }
            JsonObject o = failed.size() == 0 ? ok("list", failed) : err(-1, "部分线索领取失败");
            o.add("list", failed);
            return o;
        });
        r.on(P + "clue/giveUp", q -> {
            for (String id : q.ids("idList", "ids", "intendedStudentIds")) {
                JsonObject c = needIn(q, "clues", id);
                c.addProperty("inPool", true);
                c.addProperty("tracerId", "");
                c.addProperty("tracerName", "");
            }
            return ok();
        });
        r.on(P + "intendedStudent/getSourceList", q -> ok("data", arr(q.store.list("enrollSources"))));
        r.on(P + "intendedStudent/getIntroducerList", q -> {
            List<JsonObject> us = q.store.where("users", u -> Js.matches(u, q.p("search"), "nickname", "mobile"));
            return ok("data", Js.obj("list", UserApi.pub(page(us, q)), "total", us.size()));
        });
        r.on(P + "intendedStudent/add", q -> {
            JsonObject a = q.obj().deepCopy();
            if (Js.str(a, "studentName") == null) return err(-2, "请输入学员姓名");
            String phone = Js.str(a, "phone");
            if (phone != null && q.store.find("clues", "phone", phone) != null) return err(-1201, "手机号已存在");
            a.remove("id");
            a.addProperty("tmCreate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            a.addProperty("inPool", Js.str(a, "tracerId") == null || Js.str(a, "tracerId").isEmpty());
            a.addProperty("isCycleBin", 0);
            return ok("data", Js.obj("id", q.store.add("clues", a)));
        });
        r.on(P + "intendedStudent/edit", q -> {
            JsonObject a = q.obj();
            Store.merge(needIn(q, "clues", Js.str(a, "id")), Js.without(a, "id"));
            return ok();
        });
        r.on(P + "intendedStudent/delete", q -> {
            for (String id : Js.strings(q.el("idList", "ids"))) {
                JsonObject c = needIn(q, "clues", id);
                c.addProperty("isCycleBin", 1);
                c.addProperty("deleteReasonDesc", q.p("remark"));
                c.addProperty("deleteUser", Js.str(q.user, "nickname"));
            }
            return ok();
        });
        r.on(P + "cycleBin/exec", q -> {
            String type = q.any("execType", "type");
            for (String id : q.ids("idlist", "idList", "ids")) {
                if ("delete".equals(type) || "2".equals(type)) q.store.remove("clues", id);
                else needIn(q, "clues", id).addProperty("isCycleBin", 0);
            }
            return ok();
        });
        r.on(P + "cycleBin/checkInCycleBin", q -> {
            JsonObject c = q.store.find("clues", "phone", need(q, "phone"));
            return data("inCycleBin", c != null && Js.bool(c, "isCycleBin"), "id", c == null ? null : Js.str(c, "id"));
        });
        r.on(P + "cycleBin/getDeleteUserList", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject u : q.store.where("users", u -> UserApi.is(u, "teacher"))) list.add(Js.obj("id", Js.str(u, "userId"), "name", Js.str(u, "nickname")));
            return data("list", list);
        });
        r.on(P + "student/getExecLog", q -> dataList(q.store.where("execLogs", "userId", q.p("userId")), q));
        r.on(P + "enum/getEnumList", q -> {
            JsonObject d = new JsonObject();
            for (String k : new String[]{"intentionLevel", "traceType", "traceStage", "grade"}) d.add(k, q.store.single("enums").get(k));
            return ok("data", d);
        });
        // follow-up plans and traces
        r.on(P + "plan/getAllList", q -> {
            String sid = q.any("intendedStudentId", "formalstuId");
            List<JsonObject> all = q.store.where("plans", t -> sid != null && (sid.equals(Js.str(t, "intendedStudentId")) || sid.equals(Js.str(t, "formalstuId"))));
            List<JsonObject> plans = new java.util.ArrayList<>(), done = new java.util.ArrayList<>();
            for (JsonObject t : all) ("1".equals(status(t)) || "3".equals(status(t)) ? plans : done).add(t);
            return data("plan", traces(q, plans), "list", traces(q, done));
        });
        r.on(P + "plan/getTraceList", q -> traceList(q, false));
        r.on(P + "plan/getList", q -> traceList(q, true));
        r.on(P + "plan/getInfo", q -> ok("data", trace(q, needIn(q, "plans", need(q, "id")))));
        r.on(P + "plan/add", q -> {
            JsonObject a = q.obj().deepCopy();
            if (Js.str(a, "id") != null && !Js.str(a, "id").isEmpty()) return complete(q); // a plan's follow-up completes it
            JsonObject c = needIn(q, "clues", Js.str(a, "intendedStudentId"));
            a.remove("id");
            a.addProperty("traceStatus", Js.str(a, "planTime") != null && !Js.str(a, "planTime").isEmpty() && Js.str(a, "traceContent") == null ? "1" : statusOf(a));
            a.addProperty("studentName", Js.str(c, "studentName"));
            a.addProperty("tracerId", q.uid());
            a.addProperty("tracerName", Js.str(q.user, "nickname"));
            a.addProperty("createTime", now());
            if (Js.str(a, "traceContent") == null && Js.str(a, "content") != null) a.addProperty("traceContent", Js.str(a, "content"));
            if ("2".equals(Js.str(a, "traceStatus"))) c.addProperty("traceTime", now());
            return ok("data", Js.obj("id", q.store.add("plans", a)));
        });
        r.on(P + "plan/complete", EnrollApi::complete);
        r.on(P + "plan/edit", q -> {
            JsonObject t = needIn(q, "plans", need(q, "id"));
            if (q.p("planTime") != null) t.addProperty("planTime", q.p("planTime"));
            if (q.p("traceContent") != null) t.addProperty("traceContent", q.p("traceContent"));
            return ok();
        });
        r.on(P + "plan/cancel", q -> {
            JsonObject t = needIn(q, "plans", need(q, "id"));
            t.addProperty("traceStatus", "4");
            t.addProperty("cancelContent", q.p("cancelContent"));
            return ok();
        });
        r.on(P + "plan/delete", q -> q.store.remove("plans", need(q, "id")) ? ok() : err(-3, "跟进计划不存在"));
        // a lead becomes a student with an account
        r.on(P + "studentV2/turnRegular", q -> account(q));
        r.on(P + "studentV2/createAccount", q -> account(q));
        r.on(P + "poll/getAccountStatus", q -> {
            JsonObject a = q.store.find("accountJobs", "uniqueId", need(q, "uniqueId"));
            if (a == null) return err(-3, "任务不存在");
            return data("status", Js.str(a, "status"), "userId", Js.str(a, "userId"), "account", Js.str(a, "account"));
        });
        r.open(P + "clueV2/register", q -> {
            String phone = need(q, "phone");
            if (!Sms.take(q.store, phone, q.p("code"))) return err(-1010, "验证码错误");
            JsonObject c = Js.obj("studentName", phone, "phone", phone, "inPool", true, "isCycleBin", 0, "tmCreate", now(),
                    "enrollmentSourceId", q.headers.containsKey("ig") ? "1016" : "1001", "subjectIds", new JsonArray());
            return data("id", q.store.add("clues", c));
        });
        r.on("* php/index.php/Bill/billList", q -> {
            String date = q.p("date");
            List<JsonObject> bills = q.store.where("bills", b -> date == null || date.equals(Js.str(b, "date")));
            return data("list", arr(bills), "total", bills.size());
        });
    }

    private static String statusOf(JsonObject a) {
        String s = Js.str(a, "traceStatus");
        return s == null || s.isEmpty() ? "2" : s;
    }

    static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** A plan's status: "1" waiting, "2" completed, "4" cancelled as stored; a waiting plan past its time is "3" overdue. */
    static String status(JsonObject t) {
        String s = Js.str(t, "traceStatus");
        if ("1".equals(s) && String.valueOf(Js.str(t, "planTime")).compareTo(java.time.LocalDateTime.now().format(CourseApi.DT)) < 0) return "3";
        return s;
    }

    /** The quick filters with their counts: today's plans, open plans, all leads. */
    static JsonArray chosen(Req q) {
        String today = java.time.LocalDate.now().toString();
        JsonArray a = new JsonArray();
        a.add(Js.obj("type", "today", "title", "今日跟进", "count", q.store.where("plans", t -> String.valueOf(Js.str(t, "planTime")).startsWith(today)).size()));
        a.add(Js.obj("type", "open", "title", "待跟进", "count", q.store.where("plans", "traceStatus", "1").size()));
        a.add(Js.obj("type", "all", "title", "全部", "count", q.store.where("clues", c -> !Js.bool(c, "isCycleBin")).size()));
        return a;
    }

    /**
     * Plans (getTraceList: every day; getList, the today page: today's unless a quick choice says otherwise). quickSearch
     * is a quick choice's type (today, open = waiting, all), else text matched against the student and the content.
     */
    static JsonObject traceList(Req q, boolean todayPage) {
        String tab = q.p("tabKey"), status = q.p("traceStatus"), quick = q.p("quickSearch");
        String today = java.time.LocalDate.now().toString();
        boolean choice = quick != null && List.of("today", "open", "all").contains(quick);
        String pick = choice ? quick : todayPage && (quick == null || quick.isEmpty()) ? "today" : null;
        List<JsonObject> base = q.store.where("plans", t -> eqOrEmpty(status, status(t)) && (!"mine".equals(tab) || q.uid().equals(Js.str(t, "tracerId")))
                && eqOrEmpty(q.p("tracerId"), Js.str(t, "tracerId")) && eqOrEmpty(q.p("traceStage"), Js.str(t, "traceStage"))
                && Js.matches(t, q.p("studentName"), "studentName") && (choice || Js.matches(t, quick, "studentName", "traceContent"))
                && (tab == null || !tab.contains("today") || String.valueOf(Js.str(t, "planTime")).startsWith(today)));
        java.util.function.Predicate<JsonObject> isToday = t -> String.valueOf(Js.str(t, "planTime")).startsWith(today);
        java.util.function.Predicate<JsonObject> isOpen = t -> "1".equals(Js.str(t, "traceStatus"));
        List<JsonObject> ts = new java.util.ArrayList<>(base);
        if ("today".equals(pick)) ts.removeIf(isToday.negate());
        if ("open".equals(pick)) ts.removeIf(isOpen.negate());
        JsonArray chosen = new JsonArray();
        chosen.add(Js.obj("type", "today", "title", "今日跟进", "count", String.valueOf(base.stream().filter(isToday).count())));
        chosen.add(Js.obj("type", "open", "title", "待跟进", "count", String.valueOf(base.stream().filter(isOpen).count())));
        chosen.add(Js.obj("type", "all", "title", "全部", "count", String.valueOf(base.size())));
        return ok("data", Js.obj("list", traces(q, page(ts, q)), "total", ts.size(), "quickChosenList", chosen));
    }

    /** Turns a lead into a student user with the password 123456 (the account job finishes at once; poll answers "done"). */
    static JsonObject account(Req q) {
        JsonObject a = q.obj();
        String clueId = Js.str(a, "intendedStudentId") != null ? Js.str(a, "intendedStudentId") : Js.str(a, "id");
        JsonObject c = clueId == null ? null : q.store.get("clues", clueId);
        String phone = Js.str(a, "phone") != null ? Js.str(a, "phone") : c == null ? null : Js.str(c, "phone");
        if (phone == null) return err(-2, "请输入手机号");
        JsonObject u = q.store.find("users", "mobile", phone);
        if (u == null) {
            String name = Js.str(a, "studentName") != null ? Js.str(a, "studentName") : c == null ? phone : Js.str(c, "studentName");
            u = Js.obj("mobile", phone, "password", "123456", "nickname", name, "role", "groupStudent",
                    "_subjects", q.user.get("_subjects").deepCopy(), "instId", Js.str(q.user, "instId"), "campusId", Js.str(q.user, "campusId"));
            q.store.add("users", u);
            Store.user(q.store, u);
        }
        if (c != null) {
            c.addProperty("formastudentId", Js.str(u, "userId"));
            c.addProperty("appAccount", 1);
            c.addProperty("traceType", "formalized");
            c.addProperty("appAccountStatus", 1);
        }
        String job = q.store.newId();
        q.store.add("accountJobs", Js.obj("uniqueId", job, "status", "done", "userId", Js.str(u, "userId"), "account", phone));
        return data("uniqueId", job, "userId", Js.str(u, "userId"), "account", phone);
    }
}
