/*
 * Stand-in for the app's backend server (test and local use only): courses, series, arranged courses and
 * their lectures, timetables, attendance and lesson hours, live rooms and the teaching flow's lessons
 * (SocialEventService, <social>/socialEvent/<method>, arguments as one JSON object; PeriodService).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

final class CourseApi extends Api {
    private CourseApi() {
    }

    static final String E = "POST social/socialEvent/";

    // ---- dates
    static final java.time.format.DateTimeFormatter DT = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The day (yyyy-MM-dd) of a date given as text or epoch millis, or null. */
    static String day(String s) {
        if (s == null || s.isEmpty()) return null;
        if (s.matches("\\d{11,}")) return java.time.Instant.ofEpochMilli(Long.parseLong(s)).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
        String d = s.replace('/', '-');
        return d.length() >= 10 ? d.substring(0, 10) : d;
    }

    static LocalDateTime time(String s) {
        try {
            return LocalDateTime.parse(s, DT);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- courses
    static JsonObject courseOut(Req q, JsonObject c) {
        JsonObject o = UserApi.pub(c);
        o.addProperty("courseId", Js.str(c, "id"));
        o.addProperty("courseTitle", Js.str(c, "title"));
        if ("".equals(Js.str(c, "seriesId"))) o.remove("seriesId"); // in no series: no series id (an offline course with one is a series course)
        String id = Js.str(c, "id");
        JsonArray groups = new JsonArray();
        for (JsonObject g : q.store.where("groups", g -> Js.strings(g.get("_courseIds")).contains(id))) {
            groups.add(Js.obj("id", Js.str(g, "id"), "title", Js.str(g, "title"), "groupType", Js.str(g, "groupType")));
        }
        o.add("groups", groups);
        List<JsonObject> periods = q.user == null ? List.of() : q.store.where("periods", p -> id.equals(Js.str(p, "courseId")) && q.uid().equals(Js.str(p, "userId")));
        o.addProperty("hasPurchase", !periods.isEmpty());
        if (!periods.isEmpty()) {
            o.addProperty("avaiablePeriod", Js.str(periods.get(0), "availableClassPeriod"));
            o.addProperty("exceedPeriod", Js.str(periods.get(0), "exceedClassPeriod"));
            o.addProperty("courseEndDate", Js.str(periods.get(0), "endDate"));
        }
        return o;
    }

    static List<JsonObject> courses(Req q) {
        String type = q.p("lectureType"), search = q.p("search");
        return q.store.where("courses", c -> (type == null || type.isEmpty() || type.equals("all") || type.equals(Js.str(c, "lectureType")))
                && Js.matches(c, search, "title"));
    }

    static JsonArray courseOuts(Req q, List<JsonObject> cs) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cs) a.add(courseOut(q, c));
        return a;
    }

    /** A course as CourseResponse.Course (series courses). */
    static JsonObject seriesCourse(JsonObject c) {
        return Js.obj("courseId", Js.str(c, "id"), "courseTitle", Js.str(c, "title"), "photoUrl", Js.str(c, "photoUrl"),
                "lessonNumber", Js.num(c, "number", 0), "IsRelease", 1, "courseIndex", Js.num(c, "courseIndex", 0),
                "releaseDate", Js.str(c, "dateCreated"), "dateCreated", Js.str(c, "dateCreated"), "snapshotUrl", Js.str(c, "snapshotUrl"),
                "coursePrices", c.get("coursePrices"), "seriesId", Js.str(c, "seriesId"), "lectureType", Js.str(c, "lectureType"));
    }

    static JsonObject courseList(Req q, List<JsonObject> cs) {
        List<JsonObject> slice = page(cs, q);
        JsonArray list = new JsonArray();
        for (JsonObject c : slice) list.add(seriesCourse(c));
        return ok("courseList", list, "count", slice.size(), "total", cs.size());
    }

    // ---- lectures
    /** The groups that the user belongs to (ids). */
    static List<String> myGroups(Req q, String uid) {
        List<String> ids = new ArrayList<>();
        for (JsonObject m : q.store.where("groupMembers", "userId", uid)) ids.add(Js.str(m, "groupId"));
        return ids;
    }

    static boolean teaches(JsonObject l, String uid) {
        return uid.equals(Js.str(Js.o(l, "teacher"), "userId")) || (l.get("assistant") != null && l.get("assistant").isJsonObject()
                && uid.equals(Js.str(Js.o(l, "assistant"), "userId")));
    }

    /** The lectures the user takes part in (a manager: all of the institution). */
    static List<JsonObject> lecturesOf(Req q, String uid, boolean all) {
        List<String> groups = myGroups(q, uid);
        JsonObject u = q.store.get("users", uid);
        boolean manager = all && u != null && UserApi.is(u, "manager");
        List<JsonObject> ls = q.store.where("lectures", l -> manager || teaches(l, uid) || groups.contains(Js.str(l, "groupId")));
        ls.sort(Comparator.comparing(l -> String.valueOf(Js.str(l, "startTime"))));
        return ls;
    }

    static String status(JsonObject l) {
        String s = Js.str(l, "lectureStatus");
        if (s != null && !s.equals("not_start") && !s.equals("doing") && !s.equals("done")) return s;
        LocalDateTime st = time(Js.str(l, "startTime")), en = time(Js.str(l, "endTime")), now = LocalDateTime.now();
        if ("done".equals(s) || (en != null && now.isAfter(en))) return "done";
        if (st != null && !now.isBefore(st)) return "doing";
        return "not_start";
    }

    static JsonObject attendance(Store s, String lectureId, String uid) {
        for (JsonObject a : s.where("attendance", "lectureId", lectureId)) if (uid.equals(Js.str(a, "userId"))) return a;
        return null;
    }

    static List<JsonObject> students(Req q, JsonObject l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : GroupApi.members(q.store, Js.str(l, "groupId"))) if (GroupApi.isStudentRole(Js.str(m, "role"))) out.add(m);
        return out;
    }

    /** The teacher and assistant (stored by userId) as the users they are. */
    static JsonObject people(Req q, JsonObject o) {
        for (String k : new String[]{"teacher", "assistant"}) {
            JsonObject u = q.store.get("users", Js.str(Js.o(o, k), "userId"));
            o.add(k, u == null ? null : brief(u));
        }
        return o;
    }

    static JsonObject lectureOut(Req q, JsonObject l) {
        JsonObject o = people(q, UserApi.pub(l));
        String id = Js.str(l, "id");
        o.addProperty("lectureStatus", status(l));
        JsonArray records = o.has("records") && o.get("records").isJsonArray() ? o.getAsJsonArray("records") : new JsonArray();
        for (JsonElement r : records) {
            JsonObject rec = r.getAsJsonObject();
            if (rec.has("videoUrl")) rec.addProperty("videoUrl", url(q, Js.str(rec, "videoUrl")));
        }
        List<JsonObject> st = students(q, l);
        int done = 0, leave = 0, absent = 0;
        for (JsonObject a : q.store.where("attendance", "lectureId", id)) {
            String s = Js.str(a, "status");
            if ("leave".equals(s)) leave++;
            else if ("absent".equals(s)) absent++;
            else done++;
        }
        o.addProperty("sdutentNumber", st.size());
        o.addProperty("attendanceNumber", done);
        o.addProperty("finishStudentNum", done);
        o.addProperty("leaveNumber", String.valueOf(leave));
        o.addProperty("absentNumber", String.valueOf(absent));
        o.addProperty("hasRecordVideo", records.size() > 0);
        o.addProperty("hasEditContent", !q.store.where("liveContents", "lectureId", id).isEmpty());
        JsonObject mine = q.user == null ? null : attendance(q.store, id, q.uid());
        if (mine != null) {
            o.addProperty("lectureUserStatus", Js.str(mine, "status"));
            if (mine.has("leaveDuration")) o.addProperty("leaveDuration", Js.num(mine, "leaveDuration", 0));
        }
        return o;
    }

    static JsonObject lectures(Req q, List<JsonObject> ls) {
        JsonArray a = new JsonArray();
        for (JsonObject l : page(ls, q)) a.add(lectureOut(q, l));
        return ok("lectures", a, "total", ls.size());
    }

    static List<JsonObject> onDay(List<JsonObject> ls, String date) {
        String d = day(date);
        if (d == null) return ls;
        ls.removeIf(l -> !d.equals(day(Js.str(l, "startTime"))));
        return ls;
    }

    /** The lessons from one day through another (inclusive; from null = no lower bound), by start time. */
    static List<JsonObject> between(List<JsonObject> ls, String from, String to) {
        ls.removeIf(l -> {
            String d = day(Js.str(l, "startTime"));
            return d == null || (from != null && d.compareTo(from) < 0) || d.compareTo(to) > 0;
        });
        ls.sort(java.util.Comparator.comparing(l -> String.valueOf(Js.str(l, "startTime"))));
        return ls;
    }

    static List<JsonObject> byType(Req q, List<JsonObject> ls) {
        String t = q.p("lectureType");
        // the lessons one teaches: staff only (a student keeps the lessons of his classes)
        if ("teacherLecture".equals(t) && !UserApi.is(q.user, "student")) ls.removeIf(l -> !teaches(l, q.uid()));
        return ls;
    }

    static JsonArray dates(List<JsonObject> ls) {
        TreeSet<String> ds = new TreeSet<>();
        for (JsonObject l : ls) if (day(Js.str(l, "startTime")) != null) ds.add(day(Js.str(l, "startTime")));
        JsonArray a = new JsonArray();
        ds.forEach(a::add);
        return a;
    }

    // ---- arranged courses
    static JsonObject arrangedOut(Req q, JsonObject a) {
        JsonObject o = people(q, UserApi.pub(a));
        String id = Js.str(a, "id");
        JsonArray groups = new JsonArray();
        for (String g : Js.strings(a.get("groupIds"))) {
            JsonObject gr = q.store.get("groups", g);
            if (gr != null) groups.add(GroupApi.out(q, gr));
        }
        o.add("groups", groups);
        if (groups.size() > 0) o.add("group", groups.get(0));
        List<JsonObject> ls = q.store.where("lectures", "arrangedId", id);
        long done = ls.stream().filter(l -> "done".equals(status(l))).count();
        o.addProperty("doneNumber", String.valueOf(done));
        o.addProperty("number", String.valueOf(ls.size()));
        o.addProperty("status", done == ls.size() && !ls.isEmpty() ? "done" : done == 0 ? "not_start" : "doing");
        int students = 0;
        for (String g : Js.strings(a.get("groupIds"))) {
            students += (int) GroupApi.members(q.store, g).stream().filter(m -> GroupApi.isStudentRole(Js.str(m, "role"))).count();
        }
        o.addProperty("studentNumber", String.valueOf(students));
        return o;
    }

    static JsonObject arranged(Req q, String id) {
        JsonObject a = q.store.get("arrangedCourses", id);
        if (a == null) a = q.store.find("arrangedCourses", "courseId", id);
        if (a == null) throw new Fail(-3, "排课不存在");
        return a;
    }

    /** Creates the lectures of an arrangement from its times: given dates, or weekly slots from startDate on. */
    static int makeLectures(Req q, JsonObject a, JsonElement times, int count, String startDate, String title) {
        if (times == null || !times.isJsonArray()) return 0;
        List<JsonObject> slots = new ArrayList<>();
        for (JsonElement e : times.getAsJsonArray()) {
            if (e.isJsonObject()) slots.add(e.getAsJsonObject());
            else if (e.isJsonPrimitive()) slots.add(Js.obj("lectureDate", e.getAsString()));
        }
        int made = 0, index = q.store.where("lectures", "arrangedId", Js.str(a, "id")).size();
        LocalDate from = day(startDate) == null ? LocalDate.now() : LocalDate.parse(day(startDate));
        List<String[]> when = new ArrayList<>();
        for (JsonObject s : slots) {
            String start = hm(Js.str(s, "startTime"), "09:00"), end = hm(Js.str(s, "endTime"), null);
            if (end == null) end = LocalDateTime.parse("2000-01-01T" + start).plusMinutes(Js.num(s, "duration", Js.num(a, "classDuration", 45))).toLocalTime().toString();
            String date = day(Js.str(s, "lectureDate"));
            if (date == null && Js.str(s, "startTime") != null && Js.str(s, "startTime").length() > 10) date = day(Js.str(s, "startTime"));
            if (date != null) when.add(new String[]{date, start, end});
            else if (s.has("weekday")) {
                int wd = Js.num(s, "weekday", 1);
                DayOfWeek dow = DayOfWeek.of(wd < 1 || wd > 7 ? 1 : wd);
                LocalDate d = from;
                while (d.getDayOfWeek() != dow) d = d.plusDays(1);
                for (int i = 0; i < Math.max(1, count); i++) when.add(new String[]{d.plusWeeks(i).toString(), start, end});
            }
        }
        when.sort(Comparator.comparing(w -> w[0] + w[1]));
        if (count > 0 && when.size() > count && slots.stream().noneMatch(s -> s.has("lectureDate"))) when = when.subList(0, count);
        for (String[] w : when) {
            index++;
            JsonObject l = Js.obj("arrangedId", Js.str(a, "id"), "title", title != null ? title : "Lesson " + index, "lessonIndex", index,
                    "startTime", w[0] + " " + w[1] + ":00", "endTime", w[0] + " " + w[2] + ":00", "lectureStatus", "not_start");
            if (a.has("teacher")) l.add("teacher", a.get("teacher"));
            q.store.add("lectures", l);
            hydrate(q.store, l);
            made++;
        }
        return made;
    }

    /** Fills what the seed (or a new lecture) leaves out of a lecture from its arranged course, course and class. */
    static void hydrate(Store st, JsonObject l) {
        JsonObject a = st.get("arrangedCourses", Js.str(l, "arrangedId"));
        if (a == null) return;
        JsonObject c = st.get("courses", Js.str(a, "courseId")), g = st.get("groups", Js.str(a, "groupId"));
        JsonObject fill = Js.obj("arrangedCourseId", Js.str(a, "id"), "courseId", Js.str(a, "courseId"), "sourceCourseId", Js.str(a, "courseId"),
                "teacher", a.get("teacher"), "assistant", a.get("assistant"), "groupId", Js.str(a, "groupId"), "groupIds", a.get("groupIds"),
                "groupName", g == null ? "" : Js.str(g, "title"), "courseTitle", c == null ? Js.str(a, "title") : Js.str(c, "title"),
                "lectureType", Js.str(a, "lectureType"), "openType", Js.str(a, "openType"), "classPeriod", Js.str(a, "classPeriod"),
                "needRecord", Js.bool(a, "needRecord"), "hasGratis", Js.bool(a, "hasGratis"),
                "classColorType", Js.str(a, "classColorType") == null ? "cartoon" : Js.str(a, "classColorType"),
                "classLayoutType", Js.str(a, "classLayoutType") == null ? "around" : Js.str(a, "classLayoutType"), "hasFixedLayout", Js.bool(a, "hasFixedLayout"),
                "snapshotUrl", "", "description", "");
        for (java.util.Map.Entry<String, JsonElement> e : fill.entrySet()) if (!l.has(e.getKey())) l.add(e.getKey(), e.getValue());
    }

    static String hm(String s, String def) {
        if (s == null || s.isEmpty()) return def;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(s);
        if (!m.find()) return def;
        return String.format("%02d:%s", Integer.parseInt(m.group(1)), m.group(2));
    }

    static JsonObject arrange(Req q) {
        JsonObject in = q.arg("argu");
        JsonObject course = needIn(q, "courses", Js.str(in, "courseId"));
        List<String> groups = Js.strings(in.get("groupIds"));
        if (groups.isEmpty() && Js.str(in, "destId") != null) groups.add(Js.str(in, "destId"));
        // a whole-school course (assignType inst) belongs to no class
        boolean school = groups.isEmpty() && "inst".equals(Js.str(in, "assignType"));
        if (groups.isEmpty() && !school) return err(-2, "请选择班级");
        if (school) groups.add(null);
        JsonObject teacher = q.store.get("users", Js.str(in, "teacherId") == null ? q.uid() : Js.str(in, "teacherId"));
        if (teacher == null) return err(-3, "老师不存在");
        JsonObject assistant = q.store.get("users", Js.str(in, "assistantId"));
        JsonObject first = null;
        for (String gid : groups) {
            JsonObject g = gid == null ? null : GroupApi.group(q, gid);
            if (g != null) GroupApi.bind(g, Js.str(course, "id"));
            JsonObject a = Js.obj("courseId", Js.str(course, "id"), "title", Js.str(course, "title") + (g == null ? "" : " - " + Js.str(g, "title")), "desc", Js.str(course, "desc"),
                    "teacher", brief(teacher), "assistant", assistant == null ? null : brief(assistant), "groupIds", gid == null ? List.of() : List.of(gid), "groupId", gid,
                    "startDate", day(Js.str(in, "startDate")) == null ? LocalDate.now().toString() : day(Js.str(in, "startDate")),
                    "lectureType", Js.str(in, "lectureType") == null ? Js.str(course, "lectureType") : Js.str(in, "lectureType"), "openType", Js.str(course, "openType"),
                    "classDuration", 45, "classPeriod", String.valueOf(Math.max(1, Js.num(in, "classPeriod", 1))), "hasGratis", Js.bool(in, "hasGratis"),
                    "needRecord", Js.bool(in, "needRecord"), "arrangeTimeType", Js.str(in, "arrangeTimeType") == null ? "calendar" : Js.str(in, "arrangeTimeType"),
                    "classColorType", Js.str(in, "classColorType"), "classLayoutType", Js.str(in, "classLayoutType"), "status", "not_start");
            q.store.add("arrangedCourses", a);
            int n = makeLectures(q, a, in.get("arrangeTimes"), Js.num(in, "number", Js.num(course, "number", 1)), Js.str(a, "startDate"), null);
            List<JsonObject> ls = q.store.where("lectures", "arrangedId", Js.str(a, "id"));
            if (!ls.isEmpty()) a.addProperty("endDate", day(Js.str(ls.get(ls.size() - 1), "startTime")));
            a.addProperty("number", String.valueOf(n));
            if (first == null) first = a;
        }
        JsonObject o = arrangedOut(q, first);
        JsonArray ls = new JsonArray();
        for (JsonObject l : q.store.where("lectures", "arrangedId", Js.str(first, "id"))) ls.add(lectureOut(q, l));
        o.add("lectures", ls);
        return ok("course", o, "courses", arr(List.of(o)));
    }

    static JsonObject brief(JsonObject u) {
        return Js.obj("userId", Js.str(u, "userId"), "nickname", Js.str(u, "nickname"), "photourl", Js.str(u, "photourl"), "mobile", Js.str(u, "mobile"),
                "username", Js.str(u, "username"), "txImUserId", Js.str(u, "txImUserId"), "role", Js.str(u, "role"),
                "member", "groupStudent".equals(Js.str(u, "role")));
    }

    // ---- lesson hours
    static JsonObject period(Store s, String uid, String courseId) {
        for (JsonObject p : s.where("periods", "userId", uid)) if (courseId != null && courseId.equals(Js.str(p, "courseId"))) return p;
        return null;
    }

    static void consume(Store s, String uid, String courseId, double n) {
        JsonObject p = period(s, uid, courseId);
        if (p == null) return;
        double left = Double.parseDouble(Js.str(p, "availableClassPeriod")) - ManageApi.d(p, "exceedClassPeriod") - n;
        double used = Double.parseDouble(Js.str(p, "consumingClassPeriod")) + n;
        p.addProperty("availableClassPeriod", num(Math.max(0, left)));
        p.addProperty("consumingClassPeriod", num(used));
        p.addProperty("exceedClassPeriod", num(Math.max(0, -left)));
    }

    static String num(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** A student's attendance at a lecture as SConsumePeriod / SUserAttendanceRecord. */
    static JsonObject record(Req q, JsonObject l, JsonObject a, String uid) {
        JsonObject course = q.store.get("courses", Js.str(l, "courseId"));
        JsonObject u = q.store.get("users", uid);
        String st = a == null ? status(l) : Js.str(a, "status");
        boolean entered = a != null && Js.bool(a, "entered"); // the periods staff entered by hand, not the lecture's own
        return Js.obj("lectureId", Js.str(l, "id"), "courseId", Js.str(l, "arrangedId"), "formworkCourseId", Js.str(l, "courseId"),
                "lessonIndex", String.valueOf(Js.num(l, "lessonIndex", 0)), "classPeriod", entered ? Js.str(a, "consumePeriod") : Js.str(l, "classPeriod"), "courseTitle", course == null ? "" : Js.str(course, "title"),
                "lectureTitle", Js.str(l, "title"), "teacherName", Js.str(Js.o(l, "teacher"), "nickname"), "consumePeriod", a == null ? "0" : Js.str(a, "consumePeriod"),
                "groupName", Js.str(l, "groupName"), "startDate", day(Js.str(l, "startTime")), "startTime", Js.str(l, "startTime"), "endDate", day(Js.str(l, "endTime")),
                "endTime", Js.str(l, "endTime"), "lectureStartTime", Js.str(l, "startTime"), "lectureEndTime", Js.str(l, "endTime"), "lectureStatus", st,
                "deducted", a != null && !Js.bool(a, "notDeducted"), "autoConsume", a != null && !entered,
                "operateDate", a == null ? null : Js.str(a, "operateDate"), "hasGratis", Js.bool(l, "hasGratis"), "hasCourseEnd", false,
                "userId", uid, "studentName", u == null ? "" : Js.str(u, "nickname"), "exceedPeriod", "0", "leaveDuration", a == null ? 0 : Js.num(a, "leaveDuration", 0));
    }

    static void routes(Router r) {
        // courses and series
        for (String m : new String[]{"fetchCourseList", "queryCourseList", "getLectureCourses"}) {
            r.on(E + m, q -> {
                List<JsonObject> cs = courses(q);
                return ok("courses", courseOuts(q, page(cs, q)), "total", cs.size(), "count", cs.size());
            });
        }
        r.on(E + "getCourses", q -> {
            List<JsonObject> cs = courses(q);
            return ok("courses", courseOuts(q, page(cs, q)), "total", cs.size());
        });
        r.on(E + "getSeries", q -> series(q));
        r.on(E + "getSeriesList", q -> series(q));
        r.on(E + "getSeriesCourses", q -> {
            String sid = need(q, "seriesId");
            JsonObject s = needIn(q, "series", sid);
            JsonObject o = courseList(q, q.store.where("courses", c -> sid.equals(Js.str(c, "seriesId")) && Js.matches(c, q.p("search"), "title")));
            o.addProperty("appTitlePhotoUrl", Js.str(s, "appTitlePhotoUrl"));
            o.addProperty("appBackPhotoUrl", Js.str(s, "appBackPhotoUrl"));
            return o;
        });
        r.on(E + "getCourseArgu", q -> ok("courseDetail", courseOut(q, needIn(q, "courses", need(q, "courseId")))));
        r.on(E + "getCourseDetail", q -> ok("courseDetail", courseOut(q, needIn(q, "courses", need(q, "courseId")))));
        r.on(E + "createCourse", q -> {
            JsonObject in = q.arg("argu");
            String title = Js.str(in, "title");
            if (title == null || title.trim().isEmpty()) return err(-2, "请输入标题");
            String id = Js.str(in, "id");
            JsonObject c = id == null ? null : q.store.get("courses", id);
            if (c == null) {
                c = in.deepCopy();
                c.remove("id");
                c.addProperty("creator", Js.str(q.user, "nickname"));
                c.addProperty("dateCreated", LocalDate.now().toString());
                if (!c.has("lectureType")) c.addProperty("lectureType", "offline");
                q.store.add("courses", c);
                c.addProperty("courseId", Js.str(c, "id"));
            } else {
                Store.merge(c, Js.without(in, "id"));
            }
            prices(c);
            c.addProperty("courseTitle", Js.str(c, "title"));
            return ok("courseDetail", courseOut(q, c));
        });
        r.on(E + "updateCoursePrice", q -> {
            JsonObject c = needIn(q, "courses", need(q, "courseId"));
            prices(c);
            return ok("courseDetail", courseOut(q, c));
        });
        r.on(E + "updateCourse", q -> {
            JsonObject in = q.arg("argu");
            JsonObject c = needIn(q, "courses", Js.str(in, "id"));
            Store.merge(c, Js.without(in, "id", "groups", "lectureArr"));
            prices(c);
            c.addProperty("courseTitle", Js.str(c, "title"));
            return ok("courseDetail", courseOut(q, c));
        });
        r.on(E + "updateLecture", q -> {
            JsonObject in = q.arg("argu");
            JsonObject l = needIn(q, "lectures", Js.str(in, "lectureId"));
            for (String k : new String[]{"title", "description", "classColorType", "classLayoutType", "needRecord"}) if (in.has(k)) l.add(k, in.get(k));
            String date = day(Js.str(in, "lectureDate"));
            String start = hm(Js.str(in, "startTime"), null);
            if (date != null || start != null) {
                LocalDateTime st = time(Js.str(l, "startTime")), en = time(Js.str(l, "endTime"));
                long minutes = Js.num(in, "duration", st == null || en == null ? 45 : (int) java.time.Duration.between(st, en).toMinutes());
                LocalDateTime ns = LocalDateTime.parse((date != null ? date : day(Js.str(l, "startTime"))) + "T" + (start != null ? start : Js.str(l, "startTime").substring(11, 16)));
                l.addProperty("startTime", ns.format(DT));
                l.addProperty("endTime", ns.plusMinutes(minutes).format(DT));
            }
            List<JsonObject> targets = new ArrayList<>(List.of(l));
            if (Js.bool(in, "applyToCourse")) {
                targets = q.store.where("lectures", x -> Js.str(l, "arrangedId").equals(Js.str(x, "arrangedId"))
                        && String.valueOf(Js.str(x, "startTime")).compareTo(Js.str(l, "startTime")) >= 0);
            }
            for (JsonObject t : targets) {
                for (String k : new String[]{"teacher", "assistant"}) {
                    String uid = Js.str(in, k + "Id");
                    if (uid != null) t.add(k, uid.isEmpty() ? null : brief(UserApi.user(q, uid)));
                }
            }
            return ok("lecture", lectureOut(q, l));
        });
        // ask for leave / fix a student's attendance and consumed periods
        r.on(E + "applyLeave", q -> leave(q, true));
        r.on(E + "updateConsumePeriod", q -> leave(q, false));
        r.on(E + "deleteCourse", q -> {
            String id = need(q, "courseId");
            needIn(q, "courses", id);
            JsonArray names = new JsonArray();
            for (JsonObject g : q.store.where("groups", g -> Js.strings(g.get("_courseIds")).contains(id))) names.add(Js.str(g, "title"));
            if (names.size() > 0) {
                JsonObject o = err(-2029, "该课程已排给班级");
                o.addProperty("groupNames", String.join(",", Js.strings(names)));
                return o;
            }
            q.store.remove("courses", id);
            return ok();
        });
        // a course that deleteCourse has removed already is gone: ok
        r.on(E + "removeCourse", q -> {
            q.store.remove("courses", need(q, "courseId"));
            return ok();
        });
        r.on(E + "unbindCourse", q -> {
            JsonObject g = GroupApi.group(q, need(q, "groupId"));
            List<String> ids = Js.strings(g.get("_courseIds"));
            ids.remove(need(q, "courseId"));
            Js.put(g, "_courseIds", ids);
            return ok();
        });
        r.on(E + "setStatus", q -> {
            JsonObject c = q.store.get("courses", need(q, "courseId"));
            if (c == null) c = arranged(q, q.p("courseId"));
            c.addProperty("liveOn", Boolean.parseBoolean(q.p("on")));
            return ok();
        });
        r.on(E + "getCourseUsers", q -> {
            JsonObject a = arranged(q, need(q, "courseId"));
            List<JsonObject> us = new ArrayList<>();
            for (String g : Js.strings(a.get("groupIds"))) {
                for (JsonObject m : GroupApi.members(q.store, g)) if (GroupApi.isStudentRole(Js.str(m, "role"))) us.add(m);
            }
            JsonArray rows = new JsonArray();
            for (JsonObject m : page(us, q)) {
                String uid = Js.str(m, "userId");
                JsonObject u = q.store.get("users", uid), p = period(q.store, uid, Js.str(a, "courseId"));
                String end = p == null ? null : day(Js.str(p, "endDate"));
                long days = end == null ? 0 : java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end));
                List<JsonObject> called = q.store.where("attendance", x -> uid.equals(Js.str(x, "userId")) && Js.str(a, "id").equals(Js.str(x, "arrangedId")));
                // attendance counts the lessons attended, not those on leave or missed
                long attended = called.stream().filter(x -> !"leave".equals(Js.str(x, "status")) && !"absent".equals(Js.str(x, "status"))).count();
                rows.add(Js.obj("user", u == null ? brief(m) : brief(u), "attendance", String.valueOf(attended), "hasCall", !called.isEmpty(),
                        "classPeriod", p == null ? 0 : ManageApi.d(p, "availableClassPeriod"), "consuming", 0, "exceedPeriod", p == null ? 0 : ManageApi.d(p, "exceedClassPeriod"),
                        "classDuration", Math.max(0, days), "exceedPeriodDuration", Math.max(0, -days)));
            }
            return ok("courseUsers", rows, "total", us.size());
        });
        r.on(E + "getCourseActivity", q -> ok("data", Js.obj("courseId", q.p("courseId"), "isInActivity", false)));
        r.on(E + "getCourseBooks", q -> courseBooks(q));
        r.on(E + "getCourseBookList", q -> courseBooks(q));
        // arranged courses and lectures
        r.on(E + "getArrangedCourses", q -> {
            String search = q.p("search");
            boolean manager = UserApi.is(q.user, "manager");
            List<String> groups = myGroups(q, q.uid());
            List<JsonObject> as = q.store.where("arrangedCourses", a -> manager || groups.contains(Js.str(a, "groupId")) || teaches(a, q.uid()));
            // one row per student and arranged course; search matches the student's name or mobile, or the title
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : as) {
                for (String g : Js.strings(a.get("groupIds"))) {
                    for (JsonObject m : GroupApi.members(q.store, g)) {
                        JsonObject u = q.store.get("users", Js.str(m, "userId"));
                        if (u == null || !GroupApi.isStudentRole(Js.str(m, "role"))) continue;
                        if (!Js.matches(u, search, "nickname", "mobile") && !Js.matches(a, search, "title")) continue;
                        JsonObject row = arrangedOut(q, a);
                        row.add("user", brief(u));
                        if (!row.has("assignType")) row.addProperty("assignType", "group");
                        rows.add(row);
                    }
                }
            }
            return ok("courses", arr(page(rows, q)), "total", rows.size());
        });
        r.on(E + "getArrangedCourse", q -> ok("course", arrangedOut(q, arranged(q, need(q, "courseId")))));
        r.on(E + "getArrangedLectures", q -> {
            JsonObject a = arranged(q, need(q, "courseId"));
            JsonObject o = lectures(q, q.store.where("lectures", "arrangedId", Js.str(a, "id")));
            JsonObject course = arrangedOut(q, a);
            course.add("lectures", o.get("lectures"));
            o.add("course", course);
            return o;
        });
        r.on(E + "arrangeCourse", CourseApi::arrange);
        r.on(E + "scheduleCourse", CourseApi::arrange);
        r.on(E + "addLecture", q -> {
            JsonObject in = q.arg("argu");
            JsonObject a = arranged(q, Js.str(in, "arrangeCourseId"));
            if (Js.str(in, "teacherId") != null && q.store.get("users", Js.str(in, "teacherId")) != null) {
                a = a.deepCopy();
                a.add("teacher", brief(q.store.get("users", Js.str(in, "teacherId"))));
            }
            int n = makeLectures(q, a, in.get("arrangeTimes"), 0, null, Js.str(in, "title"));
            return n > 0 ? ok("count", n) : err(-2, "请选择上课时间");
        });
        r.on(E + "deleteLecture", q -> q.store.remove("lectures", need(q, "lectureId")) ? ok() : err(-3, "课节不存在"));
        r.on(E + "deleteLectureAndFollowing", q -> {
            JsonObject l = needIn(q, "lectures", need(q, "lectureId"));
            String from = Js.str(l, "startTime"), a = Js.str(l, "arrangedId");
            q.store.removeWhere("lectures", x -> a.equals(Js.str(x, "arrangedId")) && String.valueOf(Js.str(x, "startTime")).compareTo(from) >= 0);
            return ok();
        });
        r.on(E + "getLecture", q -> ok("lecture", lectureOut(q, needIn(q, "lectures", need(q, "lectureId")))));
        r.on(E + "getLectures", q -> {
            String uid = q.any("userId") == null ? q.uid() : q.p("userId");
            String to = day(q.p("filterDate"));
            List<JsonObject> ls = byType(q, to == null ? onDay(lecturesOf(q, uid, true), q.p("date")) : between(lecturesOf(q, uid, true), day(q.p("date")), to));
            return lectures(q, ls);
        });
        r.on(E + "getGroupLectures", q -> {
            String g = need(q, "groupId");
            return lectures(q, byType(q, onDay(q.store.where("lectures", l -> g.equals(Js.str(l, "groupId"))), q.p("date"))));
        });
        r.on(E + "getInstLectures", q -> lectures(q, onDay(lecturesOf(q, q.uid(), true), q.p("date"))));
        r.on(E + "getLectureDates", q -> lectureDates(q));
        r.on(E + "getUserLecturesDate", q -> lectureDates(q));
        r.on(E + "fetchNextLecture", q -> {
            LocalDateTime now = LocalDateTime.now();
            for (JsonObject l : lecturesOf(q, q.uid(), false)) {
                LocalDateTime end = time(Js.str(l, "endTime"));
                if (end != null && end.isAfter(now)) return ok("lecture", lectureOut(q, l));
            }
            return ok("lecture", null);
        });
        r.on(E + "getLectureRemarkList", q -> {
            String g = q.p("groupId");
            List<JsonObject> ls = lecturesOf(q, q.uid(), true);
            ls.removeIf(l -> !"done".equals(status(l)) || (g != null && !g.isEmpty() && !g.equals(Js.str(l, "groupId"))));
            return lectures(q, ls);
        });
        r.on(E + "getLectureUsers", q -> {
            JsonObject l = needIn(q, "lectures", need(q, "lectureId"));
            JsonArray users = new JsonArray();
            for (JsonObject s : page(students(q, l), q)) users.add(userLecture(q, l, s));
            return ok("lecture", lectureOut(q, l), "lectureUsers", users, "hideLectureUsers", new JsonArray());
        });
        r.on(E + "getExceedUsers", q -> {
            JsonObject l = needIn(q, "lectures", need(q, "lectureId"));
            JsonArray out = new JsonArray();
            for (JsonObject s : students(q, l)) {
                JsonObject p = period(q.store, Js.str(s, "userId"), Js.str(l, "courseId"));
                if (p == null || Double.parseDouble(Js.str(p, "availableClassPeriod")) <= 0) out.add(userLecture(q, l, s));
            }
            return ok("exceedUsers", out);
        });
        r.on(E + "startSigninAll", q -> {
            JsonObject l = needIn(q, "lectures", need(q, "lectureId"));
            for (JsonObject s : students(q, l)) signIn(q, l, Js.str(s, "userId"), "done");
            l.addProperty("lectureStatus", "done");
            return ok();
        });
        r.on(E + "getSigninStatus", q -> {
            JsonObject l = needIn(q, "lectures", need(q, "lectureId"));
            boolean all = students(q, l).stream().allMatch(s -> attendance(q.store, Js.str(l, "id"), Js.str(s, "userId")) != null);
            return all ? ok() : err(-1601, "还有学生未签到");
        });
        r.on(E + "getLeaveComment", q -> {
            JsonObject a = attendance(q.store, need(q, "lectureId"), need(q, "userId"));
            return ok("comment", a == null ? null : Js.str(a, "comment"));
        });
        r.on(E + "setWhiteBoardState", q -> {
            needIn(q, "lectures", need(q, "lectureId")).addProperty("whiteBoardState", q.i("state", 0));
            return ok();
        });
        // lesson hours
        r.on(E + "getSurplusCourseLesson", q -> {
            int total = 0, available = 0;
            for (JsonObject c : q.store.list("liveMinutes")) {
                total += Js.num(c, "total", 0);
                available += Js.num(c, "available", 0);
            }
            return ok("total", total, "available", available);
        });
        r.on(E + "getConsumePeriods", q -> {
            JsonObject p = q.arg("param");
            String uid = Js.str(p, "userId") == null ? q.uid() : Js.str(p, "userId");
            String ac = Js.str(p, "arrangeCourseId"), st = Js.str(p, "lectureStatus");
            List<String> groups = myGroups(q, uid);
            JsonArray out = new JsonArray();
            List<JsonObject> ls = q.store.where("lectures", l -> groups.contains(Js.str(l, "groupId")) && (ac == null || ac.equals(Js.str(l, "arrangedId")))
                    && "done".equals(status(l)));
            List<JsonObject> recs = new ArrayList<>();
            for (JsonObject l : ls) {
                JsonObject rec = record(q, l, attendance(q.store, Js.str(l, "id"), uid), uid);
                if (st == null || st.equals("all") || st.equals(Js.str(rec, "lectureStatus"))) recs.add(rec);
            }
            for (JsonObject rec : page(recs, q)) out.add(rec);
            JsonObject u = q.store.get("users", uid);
            return ok("consumePeriods", out, "user", u == null ? null : UserApi.pub(u), "courseDetail", ac == null ? null : arrangedOut(q, arranged(q, ac)), "total", recs.size());
        });
        r.on(E + "getCourseDeduction", q -> {
            JsonObject p = period(q.store, need(q, "userId"), need(q, "courseId"));
            return ok("course", p);
        });
        r.on(E + "queryUserPeriods", q -> {
            String cid = q.p("courseId"), filter = q.p("filter");
            // one row per student of the session's school: the hours of the student's periods (of the course when one is given) added up
            java.util.Map<String, double[]> sums = new java.util.LinkedHashMap<>();
            for (JsonObject u : GroupApi.query(q, null, "groupMember")) sums.put(Js.str(u, "userId"), new double[3]);
            for (JsonObject p : ManageApi.periods(q, cid, null, q.p("search"))) {
                if (!GroupApi.ofInst(q, Js.str(p, "userId"))) continue;
                double[] t = sums.computeIfAbsent(Js.str(p, "userId"), k -> new double[3]);
                t[0] += ManageApi.d(p, "classPeriod");
                t[1] += ManageApi.d(p, "consumingClassPeriod");
                t[2] += ManageApi.d(p, "availableClassPeriod");
            }
            if ("10".equals(filter)) sums.values().removeIf(t -> t[2] <= 0); // the lesson-hour page's second option sends "10": students with hours left
            List<JsonObject> rows = new ArrayList<>();
            for (java.util.Map.Entry<String, double[]> e : sums.entrySet()) {
                JsonObject u = q.store.get("users", e.getKey());
                rows.add(Js.obj("userId", e.getKey(), "user", u == null ? null : UserApi.pub(u), "total", num(e.getValue()[0]),
                        "consuming", num(e.getValue()[1]), "available", num(e.getValue()[2])));
            }
            boolean notZero = q.store.list("periods").stream().anyMatch(p -> ManageApi.d(p, "availableClassPeriod") > 0);
            return ok("userPeriods", arr(page(rows, q)), "instUserPeriodNotZero", notZero, "total", rows.size());
        });
        // ids are students (their first period takes the change; "set" makes their available hours the amount) or periods
        r.on(E + "updateUserPeriods", q -> {
            String oper = q.p("oper");
            double amount = Double.parseDouble(q.p("amount") == null ? "0" : q.p("amount"));
            for (String id : q.ids("ids")) {
                List<JsonObject> own = q.store.where("periods", "userId", id);
                if (own.isEmpty() && q.store.get("users", id) != null) {
                    own.add(Js.obj("userId", id, "courseId", "", "courseTitle", "", "classPeriod", "0", "availableClassPeriod", "0", "consumingClassPeriod", "0",
                            "exceedClassPeriod", "0", "periodType", "ordinary", "endDate", LocalDate.now().plusYears(1).toString()));
                    q.store.add("periods", own.get(0));
                }
                JsonObject p = own.isEmpty() ? needIn(q, "periods", id) : own.get(0);
                double others = 0;
                for (JsonObject o : own) if (o != p) others += ManageApi.d(o, "availableClassPeriod");
                double avail = Double.parseDouble(Js.str(p, "availableClassPeriod"));
                double n = "set".equals(oper) ? amount - others : "reduce".equals(oper) || "consuming".equals(oper) ? avail - amount : avail + amount;
                p.addProperty("availableClassPeriod", num(Math.max(0, n)));
                p.addProperty("classPeriod", num(Double.parseDouble(Js.str(p, "consumingClassPeriod")) + Math.max(0, n)));
                q.store.add("periodLogs", Js.obj("periodId", id, "oper", oper, "amount", amount, "desc", q.p("desc"), "userId", q.uid()));
            }
            return ok();
        });
        r.on(E + "getCourseInfoAndStates", q -> {
            String uid = need(q, "userId");
            JsonArray out = new JsonArray();
            for (JsonObject p : q.store.where("periods", "userId", uid)) {
                String cid = Js.str(p, "courseId");
                if (q.p("courseId") != null && !q.p("courseId").isEmpty() && !q.p("courseId").equals(cid)) continue;
                List<JsonObject> ls = q.store.where("lectures", l -> cid.equals(Js.str(l, "courseId")) && myGroups(q, uid).contains(Js.str(l, "groupId")));
                JsonObject a = q.store.find("arrangedCourses", "courseId", cid);
                JsonObject g = a == null ? null : q.store.get("groups", Js.str(a, "groupId"));
                long done = ls.stream().filter(l -> "done".equals(status(l))).count();
                out.add(Js.obj("courseId", cid, "title", Js.str(p, "courseTitle"), "hasClassEnd", Js.bool(p, "ended"),
                        "courseStatus", done == 0 ? "not_start" : done == ls.size() || Js.bool(p, "ended") ? "done" : "doing", "lectureCount", ls.size(),
                        "doneLectureCount", done, "group", g == null ? null : GroupApi.out(q, g), "teacher", a == null ? null : people(q, a.deepCopy()).get("teacher")));
            }
            return ok("courses", out);
        });
        r.on(E + "setCourseEnd", q -> {
            String uid = need(q, "userId");
            boolean end = Boolean.parseBoolean(q.p("end"));
            for (String c : q.ids("courseIds")) {
                JsonObject p = period(q.store, uid, c);
                if (p == null) continue;
                p.addProperty("ended", end);
                q.store.add("courseEndLogs", Js.obj("userId", uid, "courseId", c, "hasCourseEnd", end, "nickname", Js.str(q.user, "nickname"), "dateCreated", LocalDateTime.now().format(DT)));
            }
            return ok();
        });
        r.on(E + "getCourseEndLog", q -> ok("infoList", arr(q.store.where("courseEndLogs", l -> need(q, "userId").equals(Js.str(l, "userId"))
                && (q.p("courseId") == null || q.p("courseId").equals(Js.str(l, "courseId")))))));
        // live rooms
        r.on(E + "getRoomOnline", q -> {
            JsonObject l = needIn(q, "lectures", need(q, "lectureId"));
            String room = Js.str(l, "id");
            JsonObject me = GroupApi.roomUser(withRoom(q, room));
            me.addProperty("online", true);
            return ok("v2Room", room(q, l));
        });
        r.on(E + "leaveRoom", q -> {
            String room = need(q, "roomId");
            for (JsonObject s : q.store.where("roomUsers", "roomId", room)) if (q.uid().equals(Js.str(s, "userId"))) s.addProperty("online", false);
            return ok();
        });
        // teaching flow lessons
        r.on(E + "getCourseLesson", q -> courseLesson(q, q.store.get("courseLessons", need(q, "lessonId"))));
        r.on(E + "getCourseLessonBySource", q -> {
            // a course lesson by its id, or (LessonItemLoader.loadCourse) a course's lesson by its index: lessonId = the
            // course, sourceId = the lecture's lessonIndex (that lessonIndex, else the n-th lesson of the course)
            JsonObject cl = q.store.get("courseLessons", need(q, "lessonId"));
            if (cl == null) {
                List<JsonObject> ls = q.store.where("courseLessons", "courseId", q.p("lessonId"));
                String n = q.p("sourceId");
                for (JsonObject x : ls) if (n != null && n.equals(Js.str(x, "lessonIndex"))) cl = x;
                int i = n == null || !n.matches("\\d{1,6}") ? 0 : Integer.parseInt(n);
                if (cl == null && i >= 1 && i <= ls.size()) cl = ls.get(i - 1);
            }
            return courseLesson(q, cl);
        });
        r.on(E + "getCourseLessonByContent", q -> {
            String cid = need(q, "contentId");
            for (JsonObject cl : q.store.list("courseLessons")) {
                if (cl.toString().contains("\"contentId\":\"" + cid + "\"")) return courseLesson(q, cl);
            }
            return courseLesson(q, null);
        });
        // PeriodService: deduct or not deduct a lecture's period for a student; attendance records
        r.open("POST social/period/deduction", q -> deduct(q, true));
        r.open("POST social/period/notDeduction", q -> deduct(q, false));
        r.on("GET social/period/class/period/record/user/{who}/arranged/{id}", q -> {
            String who = q.p("who");
            String uid = q.store.get("users", who) != null ? who : q.uid();
            JsonObject a = q.store.get("arrangedCourses", q.p("id"));
            List<JsonObject> ls = q.store.where("lectures", l -> (a == null ? q.p("id").equals(Js.str(l, "courseId")) : Js.str(a, "id").equals(Js.str(l, "arrangedId")))
                    && myGroups(q, uid).contains(Js.str(l, "groupId")) && "done".equals(status(l)));
            List<JsonObject> recs = new ArrayList<>();
            int att = 0, leave = 0, absent = 0;
            double used = 0;
            for (JsonObject l : ls) {
                JsonObject at = attendance(q.store, Js.str(l, "id"), uid);
                JsonObject rec = record(q, l, at, uid);
                recs.add(rec);
                String s = at == null ? "absent" : Js.str(at, "status");
                if ("leave".equals(s)) leave++;
                else if ("absent".equals(s)) absent++;
                else att++;
                if (at != null && !Js.bool(at, "notDeducted")) used += Double.parseDouble(String.valueOf(Js.str(at, "consumePeriod")));
            }
            JsonObject p = period(q.store, uid, a == null ? q.p("id") : Js.str(a, "courseId"));
            return ok("records", arr(page(recs, q)), "attendence", att, "leave", leave, "absenteeism", absent, "consumingPeriod", used,
                    "exceedPeriod", p == null ? 0 : Double.parseDouble(Js.str(p, "exceedClassPeriod")), "consumingDuration", 0, "exceedDuration", 0);
        });
    }

    static Req withRoom(Req q, String room) {
        q.vars.put("roomId", room);
        return q;
    }

    /** A live room (SV2Room): the lecture's teacher and the students of its class, online once they entered and not left. */
    static JsonObject room(Req q, JsonObject l) {
        List<String> in = new ArrayList<>();
        for (JsonObject s : q.store.where("roomUsers", "roomId", Js.str(l, "id"))) if (Js.bool(s, "online")) in.add(Js.str(s, "userId"));
        List<JsonObject> people = new ArrayList<>();
        JsonObject t = q.store.get("users", Js.str(Js.o(l, "teacher"), "userId"));
        if (t != null) people.add(UserApi.pub(t));
        people.addAll(students(q, l));
        JsonArray users = new JsonArray();
        for (JsonObject u : people) {
            JsonObject st = null;
            for (JsonObject s : q.store.where("roomUsers", "roomId", Js.str(l, "id"))) if (Js.str(u, "userId").equals(Js.str(s, "userId"))) st = s;
            u.addProperty("online", in.contains(Js.str(u, "userId")));
            u.addProperty("handType", st == null || Js.str(st, "handType") == null ? "" : Js.str(st, "handType"));
            u.addProperty("hasSpeak", st == null || !"close".equals(Js.str(st, "speak")));
            u.addProperty("drawEnable", st != null && "open".equals(Js.str(st, "draw")));
            u.addProperty("lectureFlower", String.valueOf(st == null ? 0 : Js.num(st, "flower", 0)));
            users.add(u);
        }
        long id = Long.parseLong(Js.str(l, "id"));
        return Js.obj("txGroupId", id, "txWhiteBoardId", id + 100000, "hasHand", true, "hasSpeak", true, "mute", false,
                "classColorType", Js.str(l, "classColorType"), "classLayoutType", Js.str(l, "classLayoutType"), "hasFixedLayout", Js.bool(l, "hasFixedLayout"), "cloudRoomId", "room" + id,
                "teacherId", Js.str(Js.o(l, "teacher"), "userId"), "teacher", Js.str(Js.o(l, "teacher"), "userId"), "onlineUsers", users, "assistant", null,
                "lectureId", Js.str(l, "id"), "title", Js.str(l, "title"));
    }

    /** A student of a lecture (SUserLecture): attendance status, consumed and exceeded periods. */
    static JsonObject userLecture(Req q, JsonObject l, JsonObject member) {
        String uid = Js.str(member, "userId");
        JsonObject a = attendance(q.store, Js.str(l, "id"), uid), p = period(q.store, uid, Js.str(l, "courseId")), u = q.store.get("users", uid);
        double exceed = p == null ? 0 : ManageApi.d(p, "exceedClassPeriod");
        return Js.obj("user", brief(u == null ? member : u), "lectureStatus", a == null ? null : Js.str(a, "status"),
                "consumedPeriod", a == null ? 0 : ManageApi.d(a, "consumePeriod"), "exceedPeriod", exceed, "exceedPeriodStatus", exceed > 0 ? "unHandle" : "noExceed",
                "hasCourseEnd", p != null && Js.bool(p, "ended"), "autoConsume", false, "comment", a == null ? null : Js.str(a, "comment"));
    }

    static JsonObject courseLesson(Req q, JsonObject cl) {
        if (cl == null) return err(-3, "课程内容不存在");
        return ok("courseLesson", UserApi.pub(cl));
    }

    static JsonObject courseBooks(Req q) {
        String cid = need(q, "courseId");
        JsonObject c = needIn(q, "courses", cid);
        JsonArray lessons = new JsonArray();
        for (JsonObject cl : q.store.where("courseLessons", "courseId", cid)) lessons.add(UserApi.pub(cl));
        JsonArray units = new JsonArray();
        if (lessons.size() > 0) units.add(Js.obj("title", Js.str(c, "title"), "targetColor", 0xFF4CAF50, "courseLessons", lessons));
        return ok("snapshotUrl", Js.str(c, "snapshotUrl"), "units", units);
    }

    static JsonObject series(Req q) {
        List<JsonObject> ss = q.store.list("series");
        JsonArray out = new JsonArray();
        for (JsonObject s : page(ss, q)) {
            JsonObject o = s.deepCopy();
            o.addProperty("seriesId", Js.str(s, "id"));
            o.addProperty("seriesTitle", Js.str(s, "title"));
            o.addProperty("seriesPhotoUrl", Js.str(s, "snapshotUrl"));
            o.addProperty("courseCount", q.store.where("courses", "seriesId", Js.str(s, "id")).size());
            out.add(o);
        }
        return ok("seriesList", out, "total", ss.size());
    }

    static JsonObject lectureDates(Req q) {
        String g = q.p("groupId");
        String type = q.p("lectureType");
        List<JsonObject> ls = g == null || g.isEmpty() ? lecturesOf(q, q.uid(), true)
                : q.store.where("lectures", l -> g.equals(Js.str(l, "groupId")));
        if (type != null && !type.isEmpty() && !type.equals("all")) ls.removeIf(l -> !type.equals(Js.str(l, "lectureType")));
        String from = day(q.p("startDate")), to = day(q.p("endDate"));
        ls.removeIf(l -> (from != null && day(Js.str(l, "startTime")).compareTo(from) < 0) || (to != null && day(Js.str(l, "startTime")).compareTo(to) > 0));
        return ok("lectureDates", dates(ls));
    }

    /** Prices given as insert/update/delete lists are applied to coursePrices. */
    static void prices(JsonObject c) {
        JsonArray ps = c.has("coursePrices") && c.get("coursePrices").isJsonArray() ? c.getAsJsonArray("coursePrices") : new JsonArray();
        if (c.has("deleteCoursePrices")) {
            List<String> gone = Js.strings(c.get("deleteCoursePrices"));
            JsonArray keep = new JsonArray();
            for (JsonElement p : ps) if (!gone.contains(Js.str(p.getAsJsonObject(), "id"))) keep.add(p);
            ps = keep;
        }
        if (c.has("updateCoursePrices")) {
            for (JsonElement u : c.getAsJsonArray("updateCoursePrices")) {
                for (JsonElement p : ps) {
                    if (String.valueOf(Js.str(p.getAsJsonObject(), "id")).equals(Js.str(u.getAsJsonObject(), "id"))) Store.merge(p.getAsJsonObject(), u.getAsJsonObject());
                }
            }
        }
        if (c.has("insertCoursePrices")) {
            long n = System.nanoTime() % 100000;
            for (JsonElement i : c.getAsJsonArray("insertCoursePrices")) {
                JsonObject p = i.getAsJsonObject().deepCopy();
                if (Js.str(p, "id") == null) p.addProperty("id", "p" + (n++));
                ps.add(p);
            }
        }
        c.add("coursePrices", ps);
        c.remove("insertCoursePrices");
        c.remove("updateCoursePrices");
        c.remove("deleteCoursePrices");
    }

    /** Records a student's attendance at a lecture once, consuming its period. */
    static void signIn(Req q, JsonObject l, String uid, String status) {
        JsonObject a = attendance(q.store, Js.str(l, "id"), uid);
        if (a != null) return;
        String period = Js.str(l, "classPeriod") == null ? "1" : Js.str(l, "classPeriod");
        q.store.add("attendance", Js.obj("lectureId", Js.str(l, "id"), "arrangedId", Js.str(l, "arrangedId"), "courseId", Js.str(l, "courseId"), "userId", uid,
                "status", status, "consumePeriod", "leave".equals(status) ? "0" : period, "classPeriod", period, "operateDate", LocalDateTime.now().format(DT)));
        if (!"leave".equals(status)) consume(q.store, uid, Js.str(l, "courseId"), Double.parseDouble(period));
    }

    /** A student's leave (with its comment) or a changed attendance status and consumed periods of a lecture. */
    static JsonObject leave(Req q, boolean isLeave) {
        JsonObject in = q.arg("argu");
        JsonObject l = needIn(q, "lectures", Js.str(in, "lectureId"));
        String uid = Js.str(in, "userId") == null ? q.uid() : Js.str(in, "userId");
        JsonObject a = attendance(q.store, Js.str(l, "id"), uid);
        String status = isLeave ? "leave" : Js.str(in, "lectureStatus") == null ? "done" : Js.str(in, "lectureStatus");
        if (a == null) {
            signIn(q, l, uid, status);
            a = attendance(q.store, Js.str(l, "id"), uid);
        } else {
            double old = Double.parseDouble(String.valueOf(Js.str(a, "consumePeriod")));
            double now = "leave".equals(status) ? 0 : Double.parseDouble(Js.str(l, "classPeriod") == null ? "1" : Js.str(l, "classPeriod"));
            a.addProperty("status", status);
            a.addProperty("consumePeriod", num(now));
            consume(q.store, uid, Js.str(l, "courseId"), now - old);
        }
        if (Js.str(in, "consumePeriod") != null && !Js.str(in, "consumePeriod").isEmpty() && !isLeave) {
            double want = Double.parseDouble(Js.str(in, "consumePeriod")), old = Double.parseDouble(String.valueOf(Js.str(a, "consumePeriod")));
            a.addProperty("consumePeriod", num(want));
            a.addProperty("entered", true);
            consume(q.store, uid, Js.str(l, "courseId"), want - old);
        }
        if (Js.str(in, "comment") != null) a.addProperty("comment", Js.str(in, "comment"));
        return ok();
    }

    static JsonObject deduct(Req q, boolean deduct) {
        String lid = need(q, "lectureId"), uid = need(q, "userId");
        JsonObject l = needIn(q, "lectures", lid);
        JsonObject a = attendance(q.store, lid, uid);
        if (a == null) {
            signIn(q, l, uid, "absent");
            a = attendance(q.store, lid, uid);
            if (!deduct) {
                a.addProperty("notDeducted", true);
                consume(q.store, uid, Js.str(l, "courseId"), -Double.parseDouble(Js.str(a, "consumePeriod")));
            }
            return ok();
        }
        boolean was = !Js.bool(a, "notDeducted");
        if (was == deduct) return ok();
        a.addProperty("notDeducted", !deduct);
        consume(q.store, uid, Js.str(l, "courseId"), (deduct ? 1 : -1) * Double.parseDouble(String.valueOf(Js.str(a, "consumePeriod"))));
        return ok();
    }
}
