/*
 * Stand-in for the app's backend server (test and local use only): teachers' remarks on lectures and their
 * phrase library, scoring templates, lecture evaluations of students (social EvaluationService,
 * <social>/evaluate/...).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class RemarkApi extends Api {
    private RemarkApi() {
    }

    static final String V = "social/evaluate/";

    static JsonObject template(Req q, String id) {
        JsonObject t = q.store.find("remarkTemplates", "templateId", id);
        if (t == null) throw new Fail(-3, "模板不存在");
        return t;
    }

    static JsonObject evaluation(Req q, String lectureId, String studentId) {
        for (JsonObject e : q.store.where("evaluations", "lectureId", lectureId)) if (studentId.equals(Js.str(e, "studentId"))) return e;
        return null;
    }

    static void routes(Router r) {
        // phrase library: categories with their remarks
        r.on("GET " + V + "remark/getRemarkAndCategory", q -> {
            String only = q.p("categoryId");
            boolean hide = Boolean.parseBoolean(q.p("hideRemarks"));
            JsonArray out = new JsonArray();
            for (JsonObject c : q.store.list("remarkCategories")) {
                if (only != null && !only.isEmpty() && !only.equals(Js.str(c, "id"))) continue;
                JsonArray remarks = new JsonArray();
                if (!hide) {
                    for (JsonObject m : q.store.where("remarks", "categoryId", Js.str(c, "id"))) {
                        remarks.add(Js.obj("remarkId", Js.str(m, "id"), "categoryId", Js.str(c, "id"), "content", Js.str(m, "content"),
                                "categoryType", Js.str(c, "categoryType"), "sourceRemark", "defaultRemark", "usedCount", Js.num(m, "usedCount", 0)));
                    }
                }
                out.add(Js.obj("categoryId", Js.str(c, "id"), "categoryName", Js.str(c, "categoryName"), "categoryType", Js.str(c, "categoryType"),
                        "isPullDown", false, "remarkList", remarks));
            }
            return ok("remarkCategorys", out);
        });
        r.on("POST " + V + "remark/category", q -> {
            String name = need(q, "categoryName", "title", "name");
            return ok("categoryId", q.store.add("remarkCategories", Js.obj("categoryName", name, "categoryType", "oftenRemark", "userId", q.uid())));
        });
        r.on("PUT " + V + "remark/Category", q -> {
            JsonObject c = needIn(q, "remarkCategories", need(q, "categoryId", "id"));
            c.addProperty("categoryName", need(q, "categoryName", "title", "name"));
            return ok();
        });
        r.on("DELETE " + V + "remark/delCategory/{id}", q -> {
            String id = q.p("id");
            if (!q.store.remove("remarkCategories", id)) return err(-3, "分类不存在");
            q.store.removeWhere("remarks", m -> id.equals(Js.str(m, "categoryId")));
            return ok();
        });
        r.on("POST " + V + "remark/addRemarkUser/{categoryId}", q -> {
            needIn(q, "remarkCategories", q.p("categoryId"));
            JsonElement list = q.el("contents", "remarks");
            List<String> contents = list == null ? List.of(need(q, "content")) : Js.strings(list);
            if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0 && list.getAsJsonArray().get(0).isJsonObject()) {
                contents = new java.util.ArrayList<>();
                for (JsonElement e : list.getAsJsonArray()) contents.add(Js.str(e.getAsJsonObject(), "content"));
            }
            for (String c : contents) q.store.add("remarks", Js.obj("categoryId", q.p("categoryId"), "content", c, "userId", q.uid(), "usedCount", 0));
            return ok();
        });
        r.on("POST " + V + "remark/delRemarkUser", q -> {
            List<String> ids = q.ids("ids");
            return q.store.removeWhere("remarks", m -> ids.contains(Js.str(m, "id"))) > 0 ? ok() : err(-3, "评语不存在");
        });
        r.on("PUT " + V + "remark/RemarkUser", q -> {
            JsonElement list = q.el("remarks");
            if (list == null || !list.isJsonArray()) return err(-2, "请输入评语");
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject m = q.store.get("remarks", Js.str(in, "remarkId"));
                if (m == null) continue;
                if (Js.str(in, "content") != null) m.addProperty("content", Js.str(in, "content"));
                if (Js.str(in, "categoryId") != null) m.addProperty("categoryId", Js.str(in, "categoryId"));
            }
            return ok();
        });
        r.on("POST " + V + "remark/userCount", q -> {
            for (String id : q.ids("ids")) {
                JsonObject m = q.store.get("remarks", id);
                if (m != null) m.addProperty("usedCount", Js.num(m, "usedCount", 0) + 1);
            }
            return ok();
        });
        // scoring templates
        r.on("GET " + V + "templates", q -> {
            String en = q.p("enable");
            List<JsonObject> ts = q.store.where("remarkTemplates", t -> en == null || en.isEmpty() || ("1".equals(en) || "true".equalsIgnoreCase(en)) == Js.bool(t, "enable"));
            return ok("templates", arr(page(ts, q)), "total", ts.size());
        });
        r.on("POST " + V + "template", q -> {
            JsonObject in = q.arg("template").deepCopy();
            String title = Js.str(in, "templateTitle");
            if (title == null || title.trim().isEmpty()) return err(-2, "请输入模板名称");
            if (q.store.find("remarkTemplates", "templateTitle", title) != null) return err(-2001, "模板名称已存在");
            in.addProperty("templateId", q.store.newId());
            if (!in.has("enable")) in.addProperty("enable", true);
            if (!in.has("vdoings")) in.add("vdoings", new JsonArray());
            in.addProperty("instId", GroupApi.inst(q));
            q.store.add("remarkTemplates", in);
            return ok("templateId", Js.str(in, "templateId"));
        });
        r.on("PUT " + V + "template", q -> {
            JsonObject in = q.arg("template");
            Store.merge(template(q, Js.str(in, "templateId")), Js.without(in, "templateId"));
            return ok();
        });
        r.on("DELETE " + V + "template/{id}", q -> {
            template(q, q.p("id"));
            q.store.removeWhere("remarkTemplates", t -> q.p("id").equals(Js.str(t, "templateId")));
            return ok();
        });
        r.on("PUT " + V + "templateChangeEnable/{id}/{enable}", q -> {
            String en = q.p("enable");
            template(q, q.p("id")).addProperty("enable", "1".equals(en) || "true".equalsIgnoreCase(en) || "enable".equalsIgnoreCase(en));
            return ok();
        });
        r.on("GET " + V + "defualtTemplate/{instId}", q -> {
            List<JsonObject> ts = q.store.where("remarkTemplates", t -> Js.bool(t, "enable"));
            JsonObject def = null;
            for (JsonObject t : ts) if (def == null || Js.bool(t, "isDefault")) def = t;
            return ok("template", def);
        });
        r.on("GET " + V + "courseList", q -> {
            String tid = q.p("templateId");
            JsonObject t = tid == null ? null : q.store.find("remarkTemplates", "templateId", tid);
            List<String> chosen = new java.util.ArrayList<>();
            if (t != null && t.has("courses")) for (JsonElement c : t.getAsJsonArray("courses")) chosen.add(Js.str(c.getAsJsonObject(), "courseId"));
            JsonArray out = new JsonArray();
            for (JsonObject c : page(q.store.list("courses"), q)) {
                out.add(Js.obj("courseId", Js.str(c, "id"), "courseTitle", Js.str(c, "title"), "select", chosen.contains(Js.str(c, "id"))));
            }
            return ok("courses", out);
        });
        // lecture evaluations
        r.on("GET " + V + "Lecture/{lectureId}/{attendType}", q -> {
            JsonObject l = needIn(q, "lectures", q.p("lectureId"));
            String want = q.p("attendType");
            JsonArray out = new JsonArray();
            int done = 0, attended = 0;
            List<JsonObject> students = CourseApi.students(q, l);
            for (JsonObject s : students) {
                JsonObject e = evaluation(q, Js.str(l, "id"), Js.str(s, "userId"));
                JsonObject a = CourseApi.attendance(q.store, Js.str(l, "id"), Js.str(s, "userId"));
                if (a != null && !"absent".equals(Js.str(a, "status")) && !"leave".equals(Js.str(a, "status"))) attended++;
                if (e != null) done++;
                if (("evaluated".equals(want) && e == null) || ("unevaluate".equals(want) && e != null)) continue;
                out.add(Js.obj("user", s, "isChecked", false, "flower", e == null ? 0 : Js.num(e, "evaluateFlower", 0),
                        "operateType", a == null ? null : "consuming", "answerRightRate", 0, "studyMinute", 0, "speakCount", 0));
            }
            return ok("lectureUserAchieves", out, "remarkNum", done, "unRemarkNum", students.size() - done, "studentNumber", students.size(),
                    "attendanceNumber", attended);
        });
        r.on("POST,PUT " + V + "evaluation", q -> {
            JsonObject in = q.obj();
            JsonObject rec = Js.o(in, "record") == null ? new JsonObject() : Js.o(in, "record");
            String lectureId = Js.str(in, "lectureId") != null ? Js.str(in, "lectureId") : Js.str(rec, "lectureId");
            List<String> students = Js.strings(in.get("studentIds"));
            if (Js.str(in, "studentId") != null && !students.contains(Js.str(in, "studentId"))) students.add(Js.str(in, "studentId"));
            // an edit names the saved remark by its record id
            String recordId = Js.str(rec, "recordId");
            if (students.isEmpty() && recordId != null && !recordId.isEmpty()) {
                JsonObject e = q.store.get("evaluations", recordId);
                if (e == null) return err(-3, "点评不存在");
                JsonObject edit = Js.without(rec, "recordId");
                if (Js.num(rec, "evaluateFlower", 0) <= 0) edit.remove("evaluateFlower"); // a 0 keeps the stored flowers
                Store.merge(e, edit);
                return ok("evaluateUser", Js.obj(recordId, Js.str(e, "studentId")), "recordId", recordId);
            }
            if (students.isEmpty()) return err(-2, "请选择学员");
            JsonObject users = new JsonObject();
            for (String sid : students) {
                JsonObject e = lectureId == null ? null : evaluation(q, lectureId, sid);
                if (e == null) {
                    e = Js.obj("lectureId", lectureId, "studentId", sid, "teacherId", q.uid(), "date", java.time.LocalDateTime.now().format(CourseApi.DT));
                    q.store.add("evaluations", e);
                }
                Store.merge(e, rec);
                e.addProperty("attendType", Js.str(in, "attendType"));
                if (Js.num(rec, "evaluateFlower", 0) > 0) ShareApi.award(q, sid, "flower", Js.num(rec, "evaluateFlower", 0), "remark");
                users.addProperty(Js.str(e, "id"), sid);
            }
            // evaluateUser: {evaluation id: student id}
            return ok("evaluateUser", users, "recordId", Js.str(evaluation(q, lectureId == null ? "" : lectureId, students.get(0)), "id"));
        });
        r.on("GET " + V + "evaluateDetails/{lectureId}/{studentId}", q -> {
            JsonObject e = evaluation(q, q.p("lectureId"), q.p("studentId"));
            if (e == null) return err(-3, "还未点评");
            JsonObject record = e.deepCopy();
            record.addProperty("recordId", Js.str(e, "id")); // the id that an edit sends back
            return ok("record", record, "evaluate", record);
        });
        r.on("GET " + V + "getLecturerEvaluations", q -> ok("lectures", remarkedLectures(q, null)));
        r.on("GET " + V + "studentEvaluates/{studentId}", q -> ok("lectures", remarkedLectures(q, q.p("studentId"))));
        r.on("GET " + V + "growthDiary", q -> {
            List<JsonObject> es = q.store.where("evaluations", "studentId", q.uid());
            return ok("records", arr(page(es, q)), "total", es.size());
        });
        r.on("GET " + V + "getGroupByCourse/{groupType}/{courseId}", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : q.store.where("groups", g -> Js.strings(g.get("_courseIds")).contains(q.p("courseId")))) {
                out.add(Js.obj("groupId", Js.str(g, "id"), "groupName", Js.str(g, "title")));
            }
            return ok("groups", out);
        });
        r.on("GET " + V + "remark/Arrangements/Inst/{instId}", q -> {
            String title = q.p("title"), type = q.p("type");
            List<JsonObject> as = q.store.where("arrangedCourses", a -> Js.matches(a, title, "title") && (type == null || type.equals(Js.str(a, "lectureType"))));
            JsonArray out = new JsonArray();
            for (JsonObject a : page(as, q)) out.add(CourseApi.arrangedOut(q, a));
            return ok("courses", out);
        });
    }

    /** Lectures that have evaluations (of one student, or all), newest first. */
    static JsonArray remarkedLectures(Req q, String studentId) {
        JsonArray out = new JsonArray();
        String course = q.p("courseId"), group = q.p("groupId"), teacher = q.p("teacherId");
        List<JsonObject> ls = q.store.where("lectures", l -> !q.store.where("evaluations", e -> Js.str(l, "id").equals(Js.str(e, "lectureId"))
                && (studentId == null || studentId.equals(Js.str(e, "studentId")))).isEmpty()
                && (course == null || course.isEmpty() || course.equals(Js.str(l, "courseId"))) && (group == null || group.isEmpty() || group.equals(Js.str(l, "groupId")))
                && (teacher == null || teacher.isEmpty() || CourseApi.teaches(l, teacher)));
        for (JsonObject l : page(ls, q)) out.add(CourseApi.lectureOut(q, l));
        return out;
    }
}
