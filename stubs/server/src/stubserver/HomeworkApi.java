/*
 * Stand-in for the app's backend server (test and local use only): homework ("workcells" with their task
 * settings), their publication to classes, students' daily assignments, submitted works and their review
 * and scores (SocialCircleService and SocialFollowService, <social>/<service>/<method>).
 * The AI review of works (autoReview, requestAiReview, requestSerialAiReview) is a plain stand-in for the
 * scoring service, which cannot be had here: it gives each work it reviews the fixed score 80.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class HomeworkApi extends Api {
    private HomeworkApi() {
    }

    static final String C = "POST social/socialCircle/";

    static JsonObject workcell(Req q, String id) {
        JsonObject w = q.store.find("workcells", "workcellId", id);
        if (w == null) throw new Fail(-3, "作业不存在");
        return w;
    }

    static JsonObject out(Req q, JsonObject w) {
        JsonObject o = UserApi.pub(w);
        JsonArray ts = w.has("taskSettings") ? w.getAsJsonArray("taskSettings") : new JsonArray();
        o.addProperty("taskSettingsCount", ts.size());
        return o;
    }

    static JsonObject answer(Req q, JsonObject w) {
        return ok("workcell", out(q, w));
    }

    static JsonObject task(JsonObject w, String taskId) {
        for (JsonElement t : w.getAsJsonArray("taskSettings")) if (taskId != null && taskId.equals(Js.str(t.getAsJsonObject(), "id"))) return t.getAsJsonObject();
        throw new Fail(-3, "任务不存在");
    }

    static JsonObject create(Req q, String type, String title, int days) {
        JsonObject w = Js.obj("title", title == null || title.isEmpty() ? "Homework" : title, "desc", "", "remark", "", "workcellType", type == null ? "custom" : type,
                "days", days, "validDays", Math.max(days, 7), "duration", 0, "hasModifyTitle", false, "groupIds", new JsonArray(), "creatorId", q.uid(),
                "workcellStatus", "publishing", "taskSettings", new JsonArray());
        String id = q.store.newId();
        w.addProperty("workcellId", id);
        q.store.add("workcells", w);
        return w;
    }

    /** The assignment of a student for a workcell and day (made when first asked for). */
    static JsonObject assignment(Req q, JsonObject w, String uid, String day) {
        String wid = Js.str(w, "workcellId");
        for (JsonObject a : q.store.where("assignments", "workcellId", wid)) {
            if (uid.equals(Js.str(a, "userId")) && (day == null || day.equals(Js.str(a, "day")))) return a;
        }
        JsonObject a = Js.obj("assignmentId", q.store.newId(), "workcellId", wid, "userId", uid, "day", day == null ? LocalDate.now().toString() : day,
                "taskStatus", "no_start", "done", new JsonArray());
        q.store.add("assignments", a);
        return a;
    }

    static JsonObject assignmentOut(Req q, JsonObject a) {
        JsonObject w = q.store.find("workcells", "workcellId", Js.str(a, "workcellId"));
        List<String> done = Js.strings(a.get("done"));
        List<JsonObject> works = q.store.where("workRecords", "assignmentId", Js.str(a, "assignmentId"));
        JsonArray elements = new JsonArray();
        if (w != null) {
            for (JsonElement te : w.getAsJsonArray("taskSettings")) {
                JsonObject t = te.getAsJsonObject();
                String title = Js.str(t, "taskTitle") == null ? Js.str(t, "mediaTitle") : Js.str(t, "taskTitle");
                JsonObject work = null;
                for (JsonObject x : works) if (Js.str(t, "id").equals(Js.str(x, "taskId"))) work = x;
                elements.add(Js.obj("title", title, "task", Js.obj("taskId", Js.str(t, "id"), "taskType", Js.str(t, "taskType"), "title", title,
                                "contentId", Js.str(t, "contentId"), "lessonId", Js.str(t, "lessonId"), "endDate", Js.str(w, "endDate")),
                        "taskId", Js.str(t, "id"), "taskStatus", done.contains(Js.str(t, "id")) ? "done" : "no_start", "contentId", Js.str(t, "contentId"),
                        "contentType", Js.str(t, "contentType"), "lessonId", Js.str(t, "lessonId"), "openUrl", Js.str(t, "openUrl"),
                        "shared", work != null && Js.str(work, "shareId") != null,
                        "answer", work == null ? null : Js.obj("contentId", Js.str(work, "id"), "contentType", Js.str(work, "contentType"))));
            }
        }
        JsonObject u = q.store.get("users", Js.str(a, "userId"));
        return Js.obj("assignmentId", Js.str(a, "assignmentId"), "workcellId", Js.str(a, "workcellId"), "taskStatus", Js.str(a, "taskStatus"),
                "elements", elements, "toUser", u == null ? null : UserApi.pub(u), "user", u == null ? null : UserApi.pub(u), "userId", Js.str(a, "userId"),
                "date", Js.str(a, "day"), "finishCount", done.size(), "taskCount", elements.size(), "recordCount", works.size(),
                "score", works.isEmpty() ? 0 : Js.num(works.get(works.size() - 1), "score", 0), "title", w == null ? null : Js.str(w, "title"));
    }

    /** The assignments of every student of the workcell's classes for a day (or the workcell's last day so far). */
    static JsonObject assignments(Req q, String wid, String date) {
        JsonObject w = workcell(q, wid);
        String day = CourseApi.day(date);
        if (day == null) {
            String end = CourseApi.day(Js.str(w, "endDate")), today = LocalDate.now().toString();
            day = end != null && end.compareTo(today) < 0 ? null : today;
        }
        List<JsonObject> list = new ArrayList<>();
        for (String g : Js.strings(w.get("groupIds"))) {
            for (JsonObject m : GroupApi.members(q.store, g)) {
                if (!GroupApi.isStudentRole(Js.str(m, "role"))) continue;
                list.add(assignmentOut(q, assignment(q, w, Js.str(m, "userId"), day)));
            }
        }
        List<JsonObject> rows = page(list, q);
        JsonArray slice = arr(rows);
        return ok("assignments", slice, "total", list.size(), "count", slice.size(), "startPos", rows.isEmpty() ? list.size() : list.indexOf(rows.get(0)),
                "days", Js.num(w, "days", 1), "urgeWorkcellDate", Js.str(w, "remindDate"));
    }

    /**
     * A serial homework's day in its editor (CreateCardByHandActivity): the day NUMBER's tasks (taskSettings saved with
     * that dayIndex) as one assignment's elements; none → no assignment.
     */
    static JsonObject dayTasks(Req q, JsonObject w, String n) {
        JsonArray elements = new JsonArray();
        for (JsonElement te : w.getAsJsonArray("taskSettings")) {
            JsonObject t = te.getAsJsonObject();
            if (!n.equals(Js.str(t, "days"))) continue;
            JsonObject lesson = Js.str(t, "lessonId") == null ? null : q.store.get("lessons", Js.str(t, "lessonId"));
            JsonObject paper = Js.str(t, "contentId") == null ? null : q.store.get("papers", Js.str(t, "contentId"));
            String title = Js.str(t, "taskTitle") != null ? Js.str(t, "taskTitle") : Js.str(t, "mediaTitle") != null ? Js.str(t, "mediaTitle")
                    : lesson != null ? Js.str(lesson, "title") : paper != null ? Js.str(paper, "title") : null;
            JsonObject task = Js.obj("taskId", Js.str(t, "id"), "title", title, "taskType", Js.str(t, "taskType"), "lessonId", Js.str(t, "lessonId"),
                    "contentId", Js.str(t, "contentId"), "snapShotUrl", Js.str(t, "taskSanpShotUrl"), "pageAssign", Js.bool(t, "pageAssign"),
                    "wordbookId", Js.str(t, "wordbookId"));
            for (String k : new String[]{"contentIndexs", "wordItems"}) if (t.has(k)) task.add(k, t.get(k).deepCopy());
            elements.add(Js.obj("title", title, "contentId", Js.str(t, "contentId"), "contentType", Js.str(t, "contentType"),
                    "lessonId", Js.str(t, "lessonId"), "openUrl", Js.str(t, "openUrl"), "task", task));
        }
        JsonArray out = new JsonArray();
        if (elements.size() > 0) out.add(Js.obj("assignmentId", Js.str(w, "workcellId") + "-" + n, "workcellId", Js.str(w, "workcellId"), "elements", elements));
        return ok("assignments", out, "total", out.size(), "count", out.size(), "days", Js.num(w, "days", 1));
    }

    /** The calling student's current assignment (their latest ongoing workcell's). */
    static JsonObject current(Req q) {
        List<String> groups = CourseApi.myGroups(q, q.uid());
        JsonObject found = null;
        for (JsonObject w : q.store.list("workcells")) {
            if (!"ongoing".equals(Js.str(w, "workcellStatus"))) continue;
            for (String g : Js.strings(w.get("groupIds"))) if (groups.contains(g)) found = w;
        }
        if (found == null) return ok("assignment", null);
        return ok("assignment", assignmentOut(q, assignment(q, found, q.uid(), LocalDate.now().toString())));
    }

    static JsonObject record(Req q, JsonObject r) {
        JsonObject o = UserApi.pub(r);
        JsonObject u = q.store.get("users", Js.str(r, "userId"));
        o.add("user", u == null ? null : UserApi.pub(u));
        return o;
    }

    /**
     * A submitted work as the checking list reads it (SAssignment): its assignment, its student (toUser) and one element whose
     * task has the work's type and whose answer is the work (answer.contentId, the work's id).
     */
    static JsonObject checked(Req q, JsonObject x) {
        JsonObject u = q.store.get("users", Js.str(x, "userId"));
        JsonArray elements = new JsonArray();
        String state = Js.bool(x, "redo") ? "redo" : Js.str(x, "comment") != null ? "review" : Js.bool(x, "reviewed") ? "check" : "done";
        elements.add(Js.obj("title", Js.str(x, "title"), "task", Js.obj("taskId", Js.str(x, "taskId"), "taskType", Js.str(x, "taskType"), "title", Js.str(x, "title")),
                "taskId", Js.str(x, "taskId"), "taskStatus", state, "contentId", Js.str(x, "mediaId"), "contentType", Js.str(x, "contentType"),
                "answer", Js.obj("contentId", Js.str(x, "id"), "contentType", Js.str(x, "contentType"))));
        return Js.obj("assignmentId", Js.str(x, "assignmentId"), "workcellId", Js.str(x, "workcellId"), "taskStatus", "done", "elements", elements,
                "toUser", u == null ? null : UserApi.pub(u), "date", Js.str(x, "date"));
    }

    /** Does the work fit the checking list's filter: all, done (to check), check (checked), redo (to redo), review (commented)? */
    static boolean fits(JsonObject x, String filter) {
        if (filter == null || filter.isEmpty() || filter.equals("all")) return true;
        switch (filter) {
            case "done": return !Js.bool(x, "reviewed") && !Js.bool(x, "redo");
            case "check": return Js.bool(x, "reviewed");
            case "redo": return Js.bool(x, "redo");
            case "review": return Js.str(x, "comment") != null;
            default: return true;
        }
    }

    /**
     * The works that a score check covers: those of the workcell (ownerId) on the day (assignmentId a date,
     * or every day when empty), as checkWorkcell counts them; else those of the assignment (assignmentId).
     */
    static List<JsonObject> scored(Req q) {
        String owner = q.p("ownerId"), aid = q.p("assignmentId");
        if (owner != null && !owner.isEmpty() && (aid == null || aid.isEmpty() || aid.matches("\\d{4}-\\d{2}-\\d{2}.*"))) {
            String day = CourseApi.day(aid);
            return q.store.where("workRecords", x -> owner.equals(Js.str(x, "workcellId")) && (day == null || day.equals(CourseApi.day(Js.str(x, "date")))));
        }
        return q.store.where("workRecords", "assignmentId", need(q, "assignmentId"));
    }

    static void routes(Router r) {
        // the institution's setting: may its members use the app's full (pro) version
        r.on(C + "getConfig", q -> ok("allowUseApp", Js.bool(UserApi.inst(q), "allowUseApp")));
        r.on(C + "createWorkcell", q -> answer(q, create(q, q.any("workcellType", "type"), q.p("title"), q.i("days", 0))));
        r.on(C + "getWorkcell", q -> answer(q, workcell(q, need(q, "workcellId"))));
        r.on(C + "updateWorkcell", q -> {
            JsonObject in = q.arg("workcell");
            String id = Js.str(in, "workcellId");
            JsonObject w = id == null ? create(q, Js.str(in, "workcellType"), Js.str(in, "title"), Js.num(in, "days", 0)) : workcell(q, id);
            for (String k : new String[]{"title", "desc", "remark", "workcellType", "days", "validDays", "duration", "hasModifyTitle", "hidden"}) {
                if (in.has(k) && !in.get(k).isJsonNull()) w.add(k, in.get(k));
            }
            if (in.has("taskSettings") && in.get("taskSettings").isJsonArray()) w.add("taskSettings", in.get("taskSettings").deepCopy());
            return answer(q, w);
        });
        r.on(C + "publishWorkcell", q -> {
            JsonObject w = workcell(q, need(q, "workcellId"));
            List<String> groups = q.ids("groupIds", "groupId");
            if (groups.isEmpty()) return err(-2, "请选择班级");
            if (w.getAsJsonArray("taskSettings").size() == 0) return err(-1701, "作业没有任务");
            for (String g : groups) GroupApi.group(q, g);
            Js.put(w, "groupIds", groups);
            w.addProperty("workcellStatus", "ongoing");
            w.addProperty("startDate", LocalDate.now().toString());
            w.addProperty("endDate", LocalDate.now().plusDays(Math.max(1, Js.num(w, "validDays", 7)) - 1).toString());
            return answer(q, w);
        });
        r.on(C + "deleteWorkcell", q -> {
            String id = need(q, "workcellId");
            workcell(q, id);
            q.store.removeWhere("workcells", w -> id.equals(Js.str(w, "workcellId")));
            q.store.removeWhere("assignments", a -> id.equals(Js.str(a, "workcellId")));
            return ok();
        });
        r.on(C + "addTaskSetting", q -> {
            JsonObject w = workcell(q, need(q, "workcellId"));
            JsonObject t = q.arg("taskSetting").deepCopy();
            t.addProperty("id", q.store.newId());
            if (!t.has("enabled")) t.addProperty("enabled", true);
            w.getAsJsonArray("taskSettings").add(t);
            return answer(q, w);
        });
        r.on(C + "updateTaskSetting", q -> {
            JsonObject w = workcell(q, need(q, "workcellId"));
            JsonObject t = task(w, q.any("taskId") != null ? q.p("taskId") : Js.str(q.arg("taskSetting"), "id"));
            Store.merge(t, Js.without(q.arg("taskSetting"), "id"));
            return answer(q, w);
        });
        r.on(C + "deleteTaskSetting", q -> {
            JsonObject w = workcell(q, need(q, "workcellId"));
            JsonObject t = task(w, need(q, "taskId"));
            w.getAsJsonArray("taskSettings").remove(t);
            return answer(q, w);
        });
        // the day indexes of a serial homework that have tasks
        r.on(C + "getWorkcellDays", q -> {
            java.util.TreeSet<Integer> days = new java.util.TreeSet<>();
            for (JsonElement t : workcell(q, need(q, "workcellId")).getAsJsonArray("taskSettings")) {
                String d = Js.str(t.getAsJsonObject(), "days");
                if (d != null && d.matches("\\d+")) days.add(Integer.parseInt(d));
            }
            JsonArray a = new JsonArray();
            days.forEach(a::add);
            return ok("days", a);
        });
        r.on(C + "saveSerialSetting", q -> {
            JsonObject w = workcell(q, need(q, "workcellId"));
            JsonObject s = q.arg("setting").deepCopy();
            JsonObject t = null;
            if (Js.str(s, "id") != null) {
                for (JsonElement e : w.getAsJsonArray("taskSettings")) if (Js.str(s, "id").equals(Js.str(e.getAsJsonObject(), "id"))) t = e.getAsJsonObject();
            }
            if (t == null) {
                t = Js.obj("id", q.store.newId(), "enabled", true);
                w.getAsJsonArray("taskSettings").add(t);
            }
            Store.merge(t, Js.without(s, "id"));
            t.addProperty("days", String.valueOf(Js.num(s, "dayIndex", 0)));
            JsonObject o = ok();
            for (java.util.Map.Entry<String, JsonElement> e : t.entrySet()) o.add(e.getKey(), e.getValue());
            return o;
        });
        r.on(C + "getAssignments", q -> {
            if (q.any("workcellId") == null) return current(q);
            String day = q.any("day", "date");
            if (day != null && day.matches("\\d{1,4}")) return dayTasks(q, workcell(q, q.p("workcellId")), day);
            return assignments(q, q.p("workcellId"), day);
        });
        r.on(C + "fetchAssignment", HomeworkApi::current);
        r.on(C + "getSerialAssignments", q -> assignments(q, need(q, "workcellId"), q.any("date", "day")));
        r.on(C + "checkWorkcell", q -> {
            String wid = need(q, "workcellId"), day = CourseApi.day(q.p("date"));
            List<JsonObject> rs = q.store.where("workRecords", x -> wid.equals(Js.str(x, "workcellId")) && (day == null || day.equals(CourseApi.day(Js.str(x, "date")))));
            return ok("recordCount", String.valueOf(rs.size()));
        });
        r.on(C + "remindWorkcell", q -> {
            JsonObject w = workcell(q, need(q, "workcellId"));
            w.addProperty("remindDate", q.p("date") == null ? LocalDate.now().toString() : q.p("date"));
            return ok();
        });
        // the works submitted in the classes of the checking teacher (userId), of the task type and filter asked for
        r.on(C + "getAssignmentRecords", q -> {
            String uid = q.any("userId") == null ? q.uid() : q.p("userId");
            String type = q.p("taskType"), filter = q.p("filter");
            boolean reviewedOnly = Boolean.parseBoolean(q.p("reviewed"));
            List<String> groups = CourseApi.myGroups(q, uid);
            List<JsonObject> rs = q.store.where("workRecords", x -> groups.contains(Js.str(x, "groupId"))
                    && (type == null || type.isEmpty() || type.equals(Js.str(x, "taskType"))) && (!reviewedOnly || Js.bool(x, "reviewed")) && fits(x, filter));
            JsonArray out = new JsonArray();
            for (JsonObject x : page(rs, q)) out.add(checked(q, x));
            return ok("assignmentRecords", out, "total", rs.size());
        });
        r.on(C + "getEvaluationScores", q -> {
            List<JsonObject> rs = scored(q);
            JsonArray out = new JsonArray();
            for (JsonObject x : page(rs, q)) {
                out.add(Js.obj("mediaId", Js.str(x, "mediaId"), "contentType", Js.str(x, "contentType"), "score", Js.num(x, "score", 0), "title", Js.str(x, "title"),
                        "recordId", Js.str(x, "id"), "reviewed", Js.bool(x, "reviewed")));
            }
            return ok("evaluationScores", out, "total", rs.size());
        });
        r.on(C + "submitScores", q -> {
            JsonElement scores = q.el("scores");
            if (scores == null || !scores.isJsonArray()) return err(-2, "请先打分");
            List<JsonObject> rs = scored(q);
            for (JsonElement e : scores.getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                for (JsonObject x : rs) {
                    if (Js.str(s, "mediaId") == null || Js.str(s, "mediaId").equals(Js.str(x, "mediaId"))) {
                        x.addProperty("score", Js.num(s, "score", 0));
                        x.addProperty("reviewed", true);
                    }
                }
            }
            return ok();
        });
        r.on(C + "getLessonExamCount", q -> {
            int n = 0;
            JsonElement ts = q.el("taskSettings");
            if (ts == null && q.el("taskSetting") != null) {
                ts = new JsonArray();
                ts.getAsJsonArray().add(q.el("taskSetting"));
            }
            if (ts != null && ts.isJsonArray()) {
                for (JsonElement t : ts.getAsJsonArray()) {
                    JsonObject l = q.store.get("lessons", Js.str(t.getAsJsonObject(), "lessonId"));
                    if (l != null && Js.str(l, "examUrl") != null && !Js.str(l, "examUrl").isEmpty()) n++;
                }
            }
            return ok("examCount", n);
        });
        r.on(C + "getLessonQuestion", q -> {
            JsonObject l = needIn(q, "lessons", need(q, "lessonId"));
            return ok("examUrl", Js.str(l, "examUrl"));
        });
        // AI review of works
        String f = "POST social/socialFollow/";
        r.on(f + "autoReview", q -> {
            int n = 0;
            for (JsonObject x : q.store.where("workRecords", "assignmentId", need(q, "assignmentId"))) {
                x.addProperty("reviewed", true);
                if (Js.num(x, "score", 0) == 0) x.addProperty("score", 80);
                n++;
            }
            return n > 0 ? ok() : err(-1702, "没有要点评的作品");
        });
        r.on(f + "requestAiReview", q -> review(q, null, null));
        r.on(f + "reviewWork", q -> {
            JsonObject x = needIn(q, "workRecords", need(q, "workId"));
            x.addProperty("reviewed", true);
            x.addProperty("comment", q.p("text"));
            x.addProperty("reviewerId", q.uid());
            return ok();
        });
        r.on(f + "requestSerialAiReview", q -> review(q, CourseApi.day(q.p("startDate")), CourseApi.day(q.p("endDate"))));
    }

    static JsonObject review(Req q, String from, String to) {
        String wid = need(q, "workcellId");
        workcell(q, wid);
        int n = 0;
        for (JsonObject x : q.store.where("workRecords", "workcellId", wid)) {
            String d = CourseApi.day(Js.str(x, "date"));
            if ((from != null && d.compareTo(from) < 0) || (to != null && d.compareTo(to) > 0) || Js.bool(x, "reviewed")) continue;
            x.addProperty("reviewed", true);
            x.addProperty("score", 80);
            n++;
        }
        return ok("recordCount", String.valueOf(n));
    }
}
