/*
 * Stand-in for the app's backend server (test and local use only): students' lesson hours, course-hour and
 * validity warnings and their notices (SocialNoteService), class and school moments (CommunityService) and
 * classrooms (MarsService).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

final class ManageApi extends Api {
    private ManageApi() {
    }

    /** The warning threshold of lesson hours, and of days before the end of validity. */
    static final double LOW_HOURS = 2;
    static final long DAYS_LEFT = 30;

    static double d(JsonObject o, String f) {
        try {
            return Double.parseDouble(String.valueOf(Js.str(o, f)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A student's hours in one course (SUserPeriod). */
    static JsonObject userPeriod(Req q, JsonObject p) {
        JsonObject u = q.store.get("users", Js.str(p, "userId"));
        return Js.obj("id", Js.str(p, "id"), "userId", Js.str(p, "userId"), "user", u == null ? null : UserApi.pub(u), "courseId", Js.str(p, "courseId"),
                "courseTitle", Js.str(p, "courseTitle"), "total", Js.str(p, "classPeriod"), "consuming", Js.str(p, "consumingClassPeriod"),
                "available", Js.str(p, "availableClassPeriod"), "exceed", Js.str(p, "exceedClassPeriod"), "endDate", Js.str(p, "endDate"));
    }

    static List<JsonObject> periods(Req q, String courseId, String groupId, String search) {
        List<String> inGroup = new ArrayList<>();
        if (groupId != null && !groupId.isEmpty()) for (JsonObject m : q.store.where("groupMembers", "groupId", groupId)) inGroup.add(Js.str(m, "userId"));
        return q.store.where("periods", p -> (courseId == null || courseId.isEmpty() || courseId.equals(Js.str(p, "courseId")))
                && (groupId == null || groupId.isEmpty() || inGroup.contains(Js.str(p, "userId")))
                && (search == null || search.isEmpty() || Js.matches(q.store.get("users", Js.str(p, "userId")), search, "nickname", "mobile") || Js.matches(p, search, "courseTitle")));
    }

    static long daysLeft(JsonObject p) {
        String end = CourseApi.day(Js.str(p, "endDate"));
        return end == null ? Long.MAX_VALUE : ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end));
    }

    static JsonObject warning(Req q, JsonObject p, int mode) {
        JsonObject u = q.store.get("users", Js.str(p, "userId"));
        JsonObject c = q.store.get("courses", Js.str(p, "courseId"));
        String key = Js.str(p, "userId") + "/" + Js.str(p, "courseId") + "/" + mode;
        JsonObject sent = q.store.find("warnPushes", "key", key);
        return Js.obj("userId", Js.str(p, "userId"), "username", Js.str(u, "username"), "nickname", Js.str(u, "nickname"), "mobile", Js.str(u, "mobile"),
                "courseId", Js.str(p, "courseId"), "courseTitle", Js.str(p, "courseTitle"), "lectureType", c == null ? null : Js.str(c, "lectureType"),
                "availableClassPeriod", Js.str(p, "availableClassPeriod"), "exceedClassPeriod", Js.str(p, "exceedClassPeriod") == null ? "0" : Js.str(p, "exceedClassPeriod"),
                "availableClassDuration", String.valueOf(Math.max(0, Math.min(daysLeft(p), 99999))), "exceedClassDuration", String.valueOf(Math.max(0, -daysLeft(p))),
                "available", mode == 0 ? Js.str(p, "availableClassPeriod") : String.valueOf(Math.max(0, daysLeft(p))),
                "remainDays", String.valueOf(Math.max(0, daysLeft(p))), "buyCourseType", mode == 0 ? "all" : "duration",
                "remindState", sent == null ? 0 : 1, "hasRemindedToday", sent != null && LocalDate.now().toString().equals(Js.str(sent, "date")), "userType", 0);
    }

    static void routes(Router r) {
        String n = "POST social/socialNote/";
        r.on(n + "getStudentPeriod", q -> {
            String uid = need(q, "userId");
            JsonArray valid = new JsonArray(), infos = new JsonArray();
            double avail = 0;
            for (JsonObject p : q.store.where("periods", "userId", uid)) {
                double a = d(p, "availableClassPeriod");
                avail += a;
                infos.add(Js.obj("courseId", Js.str(p, "courseId"), "title", Js.str(p, "courseTitle"), "available", a));
                JsonObject c = q.store.get("courses", Js.str(p, "courseId"));
                if (a > 0 && c != null) {
                    // the hours left of each of the student's periods of the course
                    JsonArray left = new JsonArray();
                    for (JsonObject o : q.store.where("periods", x -> uid.equals(Js.str(x, "userId")) && Js.str(p, "courseId").equals(Js.str(x, "courseId")))) {
                        left.add(Js.obj("courseId", Js.str(o, "courseId"), "periodType", Js.str(o, "periodType") == null ? "ordinary" : Js.str(o, "periodType"),
                                "periodNumber", Js.str(o, "availableClassPeriod")));
                    }
                    JsonObject co = CourseApi.courseOut(q, c);
                    co.add("residueNumberList", left);
                    co.addProperty("hasCourseEnd", Js.bool(p, "ended")); // the student's course is ended only when his period is
                    valid.add(co);
                }
            }
            return ok("studentPeriod", Js.obj("vaildCourseList", valid, "userPeriodInfoList", infos, "available", avail));
        });
        // set a student's remaining lesson count (of the course given, else of their first course)
        r.on(n + "updateUserPeriod", q -> {
            String uid = need(q, "userId"), cid = q.p("courseId");
            double count;
            try {
                count = Double.parseDouble(need(q, "lessonCount"));
            } catch (NumberFormatException e) {
                return err(-2, "课时数不是数字");
            }
            if (count < 0) return err(-2, "课时数不能小于0");
            List<JsonObject> ps = q.store.where("periods", p -> uid.equals(Js.str(p, "userId")) && (cid == null || cid.equals(Js.str(p, "courseId"))));
            if (ps.isEmpty()) return err(-3, "该学员没有课时");
            JsonObject p = ps.get(0);
            p.addProperty("availableClassPeriod", CourseApi.num(count));
            p.addProperty("classPeriod", CourseApi.num(d(p, "consumingClassPeriod") + count));
            return ok();
        });
        r.on(n + "getUserPeriodList", q -> {
            List<JsonObject> ps = new ArrayList<>(periods(q, q.p("courseId"), q.p("groupId"), q.p("search")));
            // the sorted column: leftName = total, consumeName = consumed, sysNum = left (eSortType names)
            String[][] sorts = {{"leftName", "classPeriod"}, {"consumeName", "consumingClassPeriod"}, {"sysNum", "availableClassPeriod"}};
            for (String[] so : sorts) {
                String how = q.p(so[0]);
                if (how == null || how.isEmpty() || how.equals("defaultSort")) continue;
                ps.sort(java.util.Comparator.comparingDouble(p -> d(p, so[1])));
                if (how.endsWith("DESC")) java.util.Collections.reverse(ps);
            }
            JsonArray out = new JsonArray();
            for (JsonObject p : page(ps, q)) out.add(userPeriod(q, p));
            return ok("users", out, "total", ps.size());
        });
        r.on(n + "getUserPeriods", q -> {
            List<JsonObject> us = GroupApi.query(q, q.p("groupId"), q.p("queryType"));
            JsonArray out = new JsonArray();
            for (JsonObject u : page(us, q)) {
                String cid = q.p("courseId");
                double total = 0, avail = 0, used = 0;
                for (JsonObject p : q.store.where("periods", "userId", Js.str(u, "userId"))) {
                    if (cid != null && !cid.isEmpty() && !cid.equals(Js.str(p, "courseId"))) continue;
                    total += d(p, "classPeriod");
                    avail += d(p, "availableClassPeriod");
                    used += d(p, "consumingClassPeriod");
                }
                JsonObject row = UserApi.pub(u);
                Js.put(row, "total", CourseApi.num(total));
                Js.put(row, "available", CourseApi.num(avail));
                Js.put(row, "consuming", CourseApi.num(used));
                out.add(row);
            }
            return ok("userClassPeriods", out, "total", us.size());
        });
        r.on(n + "getWarningList", q -> {
            int mode = q.i("mode", 0);
            JsonObject fb = Js.o(q.body != null && q.body.isJsonObject() ? q.body.getAsJsonObject() : null, "filter");
            JsonObject f = fb == null ? new JsonObject() : fb;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : periods(q, Js.str(f, "courseId"), Js.str(f, "classId"), null)) {
                boolean warn = mode == 0 ? d(p, "availableClassPeriod") <= LOW_HOURS : daysLeft(p) <= DAYS_LEFT;
                if (!warn) continue;
                if (Js.str(f, "teacherId") != null && !Js.str(f, "teacherId").isEmpty()
                        && q.store.where("arrangedCourses", a -> Js.str(p, "courseId").equals(Js.str(a, "courseId")) && CourseApi.teaches(a, Js.str(f, "teacherId"))).isEmpty()) continue;
                JsonObject w = warning(q, p, mode);
                if ("1".equals(Js.str(f, "remind")) && Js.num(w, "remindState", 0) == 0) continue;
                list.add(w);
            }
            JsonArray teachers = new JsonArray();
            for (JsonObject u : GroupApi.instUsers(q)) if (UserApi.is(u, "teacher")) teachers.add(UserApi.pub(u));
            JsonArray classes = new JsonArray();
            for (JsonObject g : q.store.where("groups", "groupType", "inst_class")) classes.add(Js.obj("id", Js.str(g, "id"), "title", Js.str(g, "title")));
            JsonArray courses = new JsonArray();
            for (JsonObject c : q.store.list("courses")) courses.add(Js.obj("id", Js.str(c, "id"), "title", Js.str(c, "title"), "lectureType", Js.str(c, "lectureType")));
            return ok("list", arr(page(list, q)), "warningCoursePeriod", CourseApi.num(LOW_HOURS), "warningCourseDuration", String.valueOf(DAYS_LEFT),
                    "courses", courses, "teachers", teachers, "classes", classes, "total", list.size());
        });
        r.on(n + "sendWarnPush", q -> {
            JsonElement users = q.el("users");
            int sent = 0;
            if (users != null && users.isJsonArray()) {
                for (JsonElement e : users.getAsJsonArray()) {
                    JsonObject u = e.getAsJsonObject();
                    String mode = "duration".equals(Js.str(u, "buyCourseType")) || "1".equals(q.p("type")) ? "1" : "0";
                    String key = Js.str(u, "userId") + "/" + Js.str(u, "courseId") + "/" + mode;
                    q.store.removeWhere("warnPushes", w -> key.equals(Js.str(w, "key")));
                    q.store.add("warnPushes", Js.obj("key", key, "userId", Js.str(u, "userId"), "courseId", Js.str(u, "courseId"), "type", q.p("type"),
                            "date", LocalDate.now().toString(), "by", q.uid()));
                    sent++;
                }
            }
            return sent > 0 ? ok("count", sent) : err(-2, "请选择用户");
        });
        r.on("POST social/community/getMoments", q -> {
            String target = q.p("targetId"), type = q.p("momentType");
            List<JsonObject> ms = q.store.where("moments", m -> (target == null || target.isEmpty() || target.equals(Js.str(m, "targetId")))
                    && (type == null || type.isEmpty() || type.equals(Js.str(m, "momentType"))));
            java.util.Collections.reverse(ms);
            JsonArray out = new JsonArray();
            for (JsonObject m : page(ms, q)) {
                JsonObject o = UserApi.pub(m);
                JsonObject a = q.store.get("users", Js.str(m, "_authorId"));
                o.add("author", a == null ? null : UserApi.pub(a));
                out.add(o);
            }
            return ok("moments", out, "total", ms.size());
        });
        r.on("POST social/community/publishMoment", q -> {
            String content = q.p("content");
            if ((content == null || content.trim().isEmpty()) && (q.p("title") == null || q.p("title").trim().isEmpty())) return err(-2, "请输入内容");
            JsonObject m = Js.obj("targetId", q.p("targetId"), "targetType", q.p("targetType"), "momentType", q.p("momentType"),
                    "momentCategory", q.i("momentCategory", 0), "title", q.p("title"), "content", content, "_authorId", q.uid(),
                    "createTime", java.time.LocalDateTime.now().format(CourseApi.DT));
            return ok("id", q.store.add("moments", m));
        });
        r.on("POST social/community/publishAgc", q -> {
            JsonObject c = q.arg("content").deepCopy();
            if (Js.str(c, "title") == null || Js.str(c, "title").trim().isEmpty()) return err(-2, "请输入标题");
            if (Js.str(c, "imagePath") == null || Js.str(c, "imagePath").isEmpty()) return err(-2, "请选择图片");
            c.remove("id");
            c.addProperty("userId", q.uid());
            c.addProperty("snapshotUrl", Js.str(c, "imagePath"));
            if (!c.has("agcType")) c.addProperty("agcType", "drawing");
            c.addProperty("date", java.time.LocalDateTime.now().format(CourseApi.DT));
            return ok("id", q.store.add("agcContents", c));
        });
        r.on("POST social/mars/getClassRooms", q -> ok("data", arr(q.store.where("classRooms", "instId", GroupApi.inst(q)))));
    }
}
