/*
 * Stand-in for the app's backend server (test and local use only): classes and groups, their members and
 * teachers, users of the institution by query type, rankings, warnings (SocialNoteService,
 * <social>/socialNote/<method>, arguments as one JSON object).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class GroupApi extends Api {
    private GroupApi() {
    }

    static final String N = "POST social/socialNote/";

    static String inst(Req q) {
        return Js.str(q.user, "instId");
    }

    /** Is the user of the id one of the session's school? */
    static boolean ofInst(Req q, String userId) {
        return inst(q).equals(Js.str(q.store.get("users", userId), "instId"));
    }

    static List<JsonObject> instUsers(Req q) {
        return q.store.where("users", u -> inst(q).equals(Js.str(u, "instId")));
    }

    /** Is the id the institution's own group (the whole institution)? */
    static boolean isInstGroup(Req q, String groupId) {
        JsonObject i = q.store.get("institutions", inst(q));
        return groupId == null || groupId.isEmpty() || (i != null && groupId.equals(Js.str(i, "groupId")));
    }

    static JsonObject group(Req q, String id) {
        return needIn(q, "groups", id);
    }

    static String roleIn(Store s, String groupId, String userId) {
        for (JsonObject m : s.where("groupMembers", "groupId", groupId)) if (userId.equals(Js.str(m, "userId"))) return Js.str(m, "role");
        return null;
    }

    static List<JsonObject> members(Store s, String groupId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.where("groupMembers", "groupId", groupId)) {
            JsonObject u = s.get("users", Js.str(m, "userId"));
            if (u != null) {
                JsonObject c = UserApi.pub(u);
                c.addProperty("role", Js.str(m, "role"));
                out.add(c);
            }
        }
        return out;
    }

    static boolean isStudentRole(String role) {
        return "groupStudent".equals(role) || "groupParent".equals(role);
    }

    /** A group as the app reads it (SGroupInfo), seen by the calling user. */
    static JsonObject out(Req q, JsonObject g) {
        JsonObject o = UserApi.pub(g);
        String id = Js.str(g, "id");
        List<JsonObject> ms = members(q.store, id);
        JsonArray teachers = new JsonArray();
        int students = 0;
        for (JsonObject m : ms) {
            if (isStudentRole(Js.str(m, "role"))) students++;
            else teachers.add(m);
        }
        o.addProperty("studentCount", String.valueOf(students));
        o.add("teachers", teachers);
        String role = roleIn(q.store, id, q.uid());
        if (role == null && UserApi.is(q.user, "manager")) role = "groupAdmin";
        o.addProperty("role", role);
        o.addProperty("userInGroup", roleIn(q.store, id, q.uid()) != null);
        String sid = q.p("filter") != null ? q.p("filter") : q.p("userId");
        o.addProperty("sidInGroup", sid != null && roleIn(q.store, id, sid) != null);
        JsonObject creator = q.store.get("users", Js.str(g, "creatorId"));
        o.add("creator", creator == null ? null : UserApi.pub(creator));
        JsonArray courses = new JsonArray();
        for (String c : Js.strings(g.get("_courseIds"))) {
            JsonObject course = q.store.get("courses", c);
            if (course != null) courses.add(CourseApi.courseOut(q, course));
        }
        o.add("courses", courses);
        return o;
    }

    static JsonArray outs(Req q, List<JsonObject> gs) {
        JsonArray a = new JsonArray();
        for (JsonObject g : gs) a.add(out(q, g));
        return a;
    }

    /** The groups of the institution that the user sees: all for a manager, else those they belong to. */
    static List<JsonObject> visible(Req q, boolean onlyMine) {
        boolean all = !onlyMine && UserApi.is(q.user, "manager");
        List<JsonObject> gs = q.store.where("groups", g -> inst(q).equals(Js.str(g, "instId"))
                && (all || roleIn(q.store, Js.str(g, "id"), q.uid()) != null));
        gs.sort(Comparator.comparingInt(g -> Js.num(g, "sort", 0)));
        return gs;
    }

    static List<JsonObject> filter(Req q, List<JsonObject> gs) {
        String type = q.p("groupType"), search = q.any("search", "name");
        gs.removeIf(g -> (type != null && !type.isEmpty() && !type.equals(Js.str(g, "groupType"))) || !Js.matches(g, search, "title"));
        return gs;
    }

    static JsonObject groups(Req q, List<JsonObject> gs) {
        List<JsonObject> slice = page(gs, q);
        return ok("groups", outs(q, slice), "totalRecord", gs.size(), "hasmore", more(gs, slice));
    }

    /** Users by the validity of their account: using, expiring (within 7 days), expired, inactive (never activated). */
    static List<JsonObject> active(Req q, List<JsonObject> us) {
        String t = q.any("activeType", "active");
        if (t == null || t.equals("all")) return us;
        String today = java.time.LocalDate.now().toString(), soon = java.time.LocalDate.now().plusDays(7).toString();
        us.removeIf(u -> {
            String end = Js.str(u, "endDate") == null ? "" : Js.str(u, "endDate");
            boolean expired = !end.isEmpty() && end.compareTo(today) < 0, inactive = Js.bool(u, "inactive");
            switch (t) {
                case "using": return expired || inactive;
                case "expiring": return end.isEmpty() || expired || end.compareTo(soon) > 0;
                case "expired": return !expired;
                case "inactive": return !inactive;
                default: return false;
            }
        });
        return us;
    }

    static JsonObject users(Req q, List<JsonObject> us) {
        us = active(q, us);
        JsonArray a = new JsonArray();
        for (JsonObject u : page(us, q)) a.add(u.has("password") ? UserApi.pub(u) : u);
        return ok("users", a, "totalRecord", String.valueOf(us.size()));
    }

    /** Users of a group (or of the institution) by eGroupQueryType. */
    static List<JsonObject> query(Req q, String groupId, String type) {
        String search = q.p("search");
        List<JsonObject> us;
        if ("notInClassUsers".equals(type)) {
            us = new ArrayList<>();
            for (JsonObject u : instUsers(q)) {
                if (!UserApi.is(u, "student")) continue;
                boolean inClass = isInstGroup(q, groupId)
                        ? !q.store.where("groupMembers", m -> Js.str(u, "userId").equals(Js.str(m, "userId"))
                        && "inst_class".equals(Js.str(q.store.get("groups", Js.str(m, "groupId")), "groupType"))).isEmpty()
                        : roleIn(q.store, groupId, Js.str(u, "userId")) != null;
                if (!inClass) us.add(UserApi.pub(u));
            }
        } else if (isInstGroup(q, groupId)) {
            us = new ArrayList<>();
            for (JsonObject u : instUsers(q)) us.add(UserApi.pub(u));
            if ("adminAndTeacher".equals(type)) us.removeIf(u -> !UserApi.is(u, "teacher"));
            else if ("groupMember".equals(type)) us.removeIf(u -> !UserApi.is(u, "student"));
        } else {
            us = members(q.store, groupId);
            if ("adminAndTeacher".equals(type)) us.removeIf(u -> isStudentRole(Js.str(u, "role")));
            else if ("groupMember".equals(type)) us.removeIf(u -> !isStudentRole(Js.str(u, "role")));
        }
        String role = q.p("role");
        if (role != null && role.startsWith("group")) us.removeIf(u -> !role.equals(Js.str(u, "role")));
        String grade = q.p("grade");
        us.removeIf(u -> !Js.matches(u, search, "nickname", "username", "mobile") || (grade != null && !grade.isEmpty() && !grade.equals(Js.str(u, "grade"))));
        return us;
    }

    static void addMember(Req q, String groupId, String userId, String role) {
        JsonObject g = group(q, groupId);
        JsonObject u = UserApi.user(q, userId);
        if (roleIn(q.store, groupId, userId) != null) return;
        if (role == null) role = UserApi.is(u, "student") ? "groupStudent" : "groupTeacher";
        if (isStudentRole(role) && members(q.store, groupId).stream().filter(m -> isStudentRole(Js.str(m, "role"))).count() >= Js.num(g, "studentMaxCount", 1000))
            throw new Fail(-1501, "班级人数已满");
        q.store.add("groupMembers", Js.obj("groupId", groupId, "userId", userId, "role", role));
    }

    static int removeMember(Req q, String groupId, String userId) {
        return q.store.removeWhere("groupMembers", m -> groupId.equals(Js.str(m, "groupId")) && userId.equals(Js.str(m, "userId")));
    }

    static JsonObject create(Req q, String title, String courseId) {
        if (title == null || title.trim().isEmpty()) return err(-2, "请输入标题");
        JsonObject g = Js.obj("title", title, "instId", inst(q), "campusId", Js.str(q.user, "campusId"), "photoUrl", "", "studentMaxCount", "30",
                "creatorId", q.uid(), "groupType", "inst_class", "sort", q.store.list("groups").size() + 1, "_courseIds", new JsonArray());
        String id = q.store.add("groups", g);
        g.addProperty("hxGroupId", "hx" + id);
        g.addProperty("classRegCode", String.valueOf(20000 + Integer.parseInt(id) % 80000));
        if (courseId != null && !courseId.isEmpty()) g.getAsJsonArray("_courseIds").add(courseId);
        q.store.add("groupMembers", Js.obj("groupId", id, "userId", q.uid(), "role", UserApi.is(q.user, "manager") ? "groupAdmin" : "groupHeadTeacher"));
        return ok("groupId", id, "group", out(q, g));
    }

    static void routes(Router r) {
        r.on(N + "getGroups", q -> groups(q, filter(q, visible(q, false))));
        r.on(N + "getGroupsByType", q -> groups(q, filter(q, visible(q, false))));
        r.on(N + "searchGroups", q -> groups(q, filter(q, visible(q, false))));
        r.on(N + "queryGroups", q -> {
            // the name is a class's title, or its id (CreateClassDialog looks a class up by id after a rename or bind)
            String name = q.p("name");
            List<JsonObject> byId = visible(q, false);
            byId.removeIf(g -> name == null || !name.equals(Js.str(g, "id")));
            return groups(q, byId.isEmpty() ? filter(q, visible(q, false)) : byId);
        });
        r.on(N + "listGroups", q -> groups(q, visible(q, false)));
        r.on(N + "listAllGroups", q -> groups(q, filter(q, visible(q, false))));
        r.on(N + "getMyGroups", q -> groups(q, filter(q, visible(q, true))));
        r.on(N + "listMyGroups", q -> groups(q, filter(q, visible(q, true))));
        r.on(N + "getAllClasses", q -> groups(q, filter(q, classes(visible(q, false)))));
        r.on(N + "getManagedClasses", q -> {
            List<JsonObject> gs = classes(visible(q, false));
            if (!UserApi.is(q.user, "manager")) gs.removeIf(g -> !"groupHeadTeacher".equals(roleIn(q.store, Js.str(g, "id"), q.uid())));
            return groups(q, filter(q, gs));
        });
        r.on(N + "getTeacherClasses", q -> groups(q, filter(q, classes(visible(q, true)))));
        r.on(N + "getTeacherAllClasses", q -> groups(q, filter(q, classes(visible(q, !UserApi.is(q.user, "manager"))))));
        r.on(N + "getUserGroups", q -> {
            String uid = need(q, "userId");
            return groups(q, q.store.where("groups", g -> roleIn(q.store, Js.str(g, "id"), uid) != null));
        });
        r.on(N + "getGroup", q -> {
            JsonObject g = group(q, need(q, "groupId"));
            return ok("groupId", Js.str(g, "id"), "group", out(q, g), "groups", outs(q, List.of(g))); // also as the first of groups
        });
        r.on(N + "getGroupInfo", q -> ok("groups", outs(q, List.of(group(q, need(q, "groupId"))))));
        r.on(N + "checkGroupName", q -> {
            String name = need(q, "name");
            return ok("data", !q.store.where("groups", g -> inst(q).equals(Js.str(g, "instId")) && name.equals(Js.str(g, "title"))).isEmpty());
        });
        r.on(N + "createGroup", q -> create(q, q.any("title", "name"), null));
        r.on(N + "createGroupWithCourse", q -> create(q, q.any("title", "name"), q.p("courseId")));
        r.on(N + "deleteGroup", q -> {
            String id = need(q, "groupId");
            group(q, id);
            q.store.remove("groups", id);
            q.store.removeWhere("groupMembers", m -> id.equals(Js.str(m, "groupId")));
            return ok();
        });
        r.on(N + "renameGroup", q -> {
            JsonObject g = group(q, need(q, "groupId"));
            g.addProperty("title", need(q, "title", "name"));
            return ok("groupId", Js.str(g, "id"), "group", out(q, g), "groups", outs(q, List.of(g))); // also as the first of groups
        });
        r.on(N + "updateGroup", q -> {
            JsonObject g = group(q, need(q, "groupId"));
            if (q.any("title", "name") != null) g.addProperty("title", q.any("title", "name"));
            if (q.p("courseId") != null && !q.p("courseId").isEmpty()) bind(g, q.p("courseId"));
            return ok("groupId", Js.str(g, "id"), "group", out(q, g), "groups", outs(q, List.of(g))); // also as the first of groups
        });
        r.on(N + "bindCourse", q -> {
            bind(group(q, need(q, "groupId")), need(q, "courseId"));
            return ok();
        });
        for (String m : new String[]{"sortClass", "sortGroup", "sortInstitutionGroup", "sortTeacherClass"}) {
            r.on(N + m, q -> {
                group(q, need(q, "groupId")).addProperty("sort", q.i("sortIndex", 0));
                return ok();
            });
        }
        // the picture is kept and served at the answer's fileurl (the file's own name, under a new folder)
        r.on(N + "uploadGroupPhoto", q -> {
            JsonObject g = group(q, need(q, "groupId"));
            byte[] picture = q.files.get("filePart");
            if (picture == null || picture.length == 0) return err(-2, "请选择图片");
            String name = new java.io.File(q.p("fileName") == null ? "photo.jpg" : q.p("fileName")).getName();
            String path = "/files/group/" + Js.str(g, "id") + "/" + q.store.newId() + "/" + name;
            q.store.files.put(path, picture);
            g.addProperty("photoUrl", path);
            return ok("fileurl", path);
        });
        // members
        r.on(N + "addMember", q -> {
            addMember(q, need(q, "groupId"), need(q, "userId"), null);
            return ok();
        });
        r.on(N + "addUserToGroup", q -> {
            addMember(q, need(q, "groupId"), need(q, "userId"), null);
            return ok();
        });
        r.on(N + "addGroupMembers", q -> {
            String groupId = q.any("groupId");
            for (String uid : q.ids("userIds")) {
                if (groupId != null && !isInstGroup(q, groupId)) addMember(q, groupId, uid, null);
                else UserApi.user(q, uid).addProperty("instId", inst(q));
            }
            return ok();
        });
        for (String m : new String[]{"removeMember", "removeGroupMember", "removeGroupUser", "exitGroup"}) {
            r.on(N + m, q -> removeMember(q, need(q, "groupId"), need(q, "userId")) > 0 ? ok() : err(-3, "不是班级成员"));
        }
        r.on(N + "assignGroups", q -> {
            String uid = need(q, "userId");
            for (String g : q.ids("removedGroupIds")) removeMember(q, g, uid);
            for (String g : q.ids("addedGroupIds")) addMember(q, g, uid, null);
            return ok();
        });
        // users
        r.on(N + "queryUsers", q -> users(q, query(q, q.p("groupId"), q.p("queryType"))));
        r.on(N + "queryUsersExtended", q -> users(q, query(q, q.p("groupId"), q.p("queryType"))));
        r.on(N + "queryGroupUsers", q -> users(q, query(q, q.p("groupId"), q.p("queryType"))));
        r.on(N + "getUserList", q -> users(q, query(q, q.p("groupId"), q.p("queryType"))));
        r.on(N + "getGroupUsers", q -> users(q, query(q, q.p("groupId"), q.any("queryType"))));
        // a group's members are its students (the class's students tab), unless the call names another query type
        r.on(N + "queryGroupMembers", q -> users(q, query(q, q.p("groupId"), q.any("queryType") == null ? "groupMember" : q.p("queryType"))));
        r.on(N + "queryCandidateStudents", q -> users(q, query(q, q.p("groupId"), "notInClassUsers")));
        r.on(N + "searchGroupUsers", q -> {
            String t = q.p("userType");
            // the students of the group: formal ones, auditioners, or both
            List<JsonObject> us = query(q, q.p("groupId"), "groupMember");
            if ("TYPE_FORMAL".equals(t)) us.removeIf(u -> Js.bool(u, "audition"));
            if ("TYPE_AUDITION".equals(t)) us.removeIf(u -> !Js.bool(u, "audition"));
            return users(q, us);
        });
        r.on(N + "searchUsers", q -> users(q, query(q, null, "all")));
        r.on(N + "getGroupRanking", q -> {
            String g = need(q, "groupId");
            JsonArray stats = new JsonArray();
            JsonObject me = null;
            for (JsonObject u : members(q.store, g)) {
                if (!isStudentRole(Js.str(u, "role"))) continue;
                String uid = Js.str(u, "userId");
                int flowers = 0, stars = 0, thumbs = 0;
                for (JsonObject x : q.store.where("awards", "userId", uid)) {
                    flowers += Js.num(x, "flower", 0);
                    stars += Js.num(x, "star", 0);
                    thumbs += Js.num(x, "thumb", 0);
                }
                JsonObject s = Js.obj("user", u, "flower", flowers, "star", stars, "thumb", thumbs);
                stats.add(s);
                if (uid.equals(q.uid())) me = s;
            }
            List<JsonElement> sorted = new ArrayList<>();
            stats.forEach(sorted::add);
            sorted.sort(Comparator.comparingInt(e -> -Js.num(e.getAsJsonObject(), "flower", 0)));
            JsonArray out = new JsonArray();
            sorted.forEach(out::add);
            return ok("me", me, "userStats", out);
        });
        // live room state kept on the room's lecture
        r.on(N + "updateUserStatus", q -> {
            roomUser(q).addProperty("status", need(q, "status"));
            return ok();
        });
        r.on(N + "setMicPermission", q -> {
            roomUser(q).addProperty(q.any("scope") == null ? "mic" : q.p("scope"), q.p("permission"));
            return ok();
        });
        // a player reports what was read: the lesson goes into the user's reading records
        r.on(N + "submitRecord", q -> {
            String id = need(q, "recordId");
            JsonObject l = q.store.get("lessons", id);
            q.store.removeWhere("playHistory", h -> q.uid().equals(Js.str(h, "userId")) && id.equals(Js.str(h, "lessonId")));
            q.store.add("playHistory", Js.obj("userId", q.uid(), "lessonId", id, "mediaId", l == null ? id : Js.str(l, "mediaId"), "progress", 100,
                    "date", java.time.LocalDateTime.now().format(CourseApi.DT)));
            return ok();
        });
    }

    /** The state of a user in a live room (kept per room and user). */
    static JsonObject roomUser(Req q) {
        String room = need(q, "roomId"), uid = q.any("userId") == null ? q.uid() : q.p("userId");
        for (JsonObject s : q.store.where("roomUsers", "roomId", room)) if (uid.equals(Js.str(s, "userId"))) return s;
        JsonObject s = Js.obj("roomId", room, "userId", uid);
        q.store.add("roomUsers", s);
        return s;
    }

    static List<JsonObject> classes(List<JsonObject> gs) {
        gs.removeIf(g -> !"inst_class".equals(Js.str(g, "groupType")));
        return gs;
    }

    static void bind(JsonObject g, String courseId) {
        List<String> ids = Js.strings(g.get("_courseIds"));
        if (!ids.contains(courseId)) ids.add(courseId);
        Js.put(g, "_courseIds", ids);
    }
}
