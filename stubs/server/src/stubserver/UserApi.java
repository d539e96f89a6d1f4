/*
 * Stand-in for the app's backend server (test and local use only): start-up (server lines), login and
 * sessions, accounts, SMS codes, profiles, user look-ups (UserService), the institution (InstitutionService,
 * InstitutionManagementService) and the social start (SocialInitApi).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Registers request handlers on a Router; each reads a Req's parameters, reads and changes JSON
 * records in the shared Store (users, institutions, subjects, campuses, group members and tokens)
 * and answers with an ok or err object. Password login, registration, role and subject switching
 * and username changes all end in auth, which issues a token through Auth.issue and packs the
 * user's public form from pub (the password and every key starting with "_" removed) with the
 * user's subjects and institution. When the request has no user, inst looks for the institution
 * coded "demo", and when no institution has the code it falls back to the first stored one.
 * profile adds code -1005 and an expiry message when the user's endDate sorts before today's ISO
 * date.
 */
final class UserApi extends Api {
    private UserApi() {
    }

    /** The public form of a stored user (no password, none of the store's own "_" members). */
    static JsonObject pub(JsonObject u) {
        JsonObject p = Js.without(u, "password");
        p.entrySet().removeIf(e -> e.getKey().startsWith("_"));
        // a student is a member of the institution (SUser.isMember)
        if ("groupStudent".equals(Js.str(u, "role")) && !p.has("member")) p.addProperty("member", true);
        // every stored account is an activated one (SUser.isvalidate)
        if (u.has("password") && !p.has("isvalidate")) p.addProperty("isvalidate", true);
        return p;
    }

    /** The user's subjects (cloud classrooms) as SSubject objects (the user holds their ids). */
    static JsonArray subjects(Store s, JsonObject u) {
        JsonArray a = new JsonArray();
        for (String id : Js.strings(u.get("_subjects"))) {
            JsonObject sub = s.get("subjects", id);
            if (sub != null) a.add(sub);
        }
        return a;
    }

    static JsonArray pub(List<JsonObject> us) {
        JsonArray a = new JsonArray();
        for (JsonObject u : us) a.add(pub(u));
        return a;
    }

    /** Does the user have the kind of role: "manager" (groupAdmin: teaches and manages), "teacher", "student"? */
    static boolean is(JsonObject u, String kind) {
        String r = String.valueOf(Js.str(u, "role"));
        switch (kind) {
            case "manager":
                return r.equals("groupAdmin") || r.equals("groupSuperAdmin");
            case "teacher":
                return r.equals("groupAdmin") || r.equals("groupTeacher") || r.equals("groupHeadTeacher") || r.equals("groupEducator")
                        || r.equals("groupAssistant");
            case "student":
                return r.equals("groupStudent");
            default:
                return r.equals(kind);
        }
    }

    static JsonObject user(Req q, String id) {
        return needIn(q, "users", id);
    }

    static JsonObject inst(Req q) {
        String code = q.user == null ? "demo" : Js.str(q.user, "institutionCode");
        JsonObject i = q.store.find("institutions", "code", code);
        return i != null ? i : q.store.list("institutions").get(0);
    }

    /** The service base URLs, all on this server (the start-up answer). */
    static JsonObject urls(Req q) {
        String b = "http://" + q.headers.getOrDefault("host", "127.0.0.1");
        return Js.obj("UserServiceBaseUrl", b + "/user", "LoginServiceBaseUrl", b + "/user", "centerUserBaseUrl", b + "/user",
                "starupServiceBaseUrl", b + "/user", "SocialServiceBaseUrl", b + "/social", "MediaServiceBaseUrl", b + "/media",
                "EvaluationServiceBaseUrl", b + "/evaluation", "ManagementServiceUrl", b + "/management",
                "ExternalServiceBaseUrl", b + "/external", "AiServiceBaseUrl", b + "/ai", "OssBaseDomain", b + "/php",
                "StoreServiceUrl", b + "/web/store", "ActivityCenterUrl", b + "/web/activity", "ToolBaseUrl", b + "/web/tool",
                "WatermelonCourseMapWebUrl", b + "/web/watermelon-map", "WatermelonDissertationWebUrl", b + "/web/watermelon-dissertation",
                "WechatMarketingUrl", b + "/web/wechat-marketing");
    }

    /** A login answer (AuthResponse) for the user, with a new token. */
    static JsonObject auth(Req q, JsonObject u) {
        String token = Auth.issue(q.store, u);
        JsonObject inst = q.store.get("institutions", Js.str(u, "instId"));
        JsonObject server = Js.obj("id", Js.str(u, "serverId"), "domain", q.headers.getOrDefault("host", "127.0.0.1"), "title", "stand-in");
        return ok("token", token, "user", pub(u), "courses", subjects(q.store, u),
                "server", server, "institution", inst, "offlineMode", false, "useExclusiveDesignUI", Js.bool(u, "useExclusiveDesignUI"));
    }

    static void routes(Router r) {
        r.open("* user/user/Startup", q -> {
            JsonObject o = ok("offlineMode", false, "serverTime", System.currentTimeMillis());
            for (Map.Entry<String, JsonElement> e : urls(q).entrySet()) o.add(e.getKey(), e.getValue());
            // object storage on this server (see StubServer.oss): placeholder keys, one image bucket
            JsonArray buckets = new JsonArray();
            buckets.add(Js.obj("domain", "http://" + q.headers.getOrDefault("host", "127.0.0.1") + "/oss", "bucketName", "dynamic"));
            o.addProperty("AOKS", "local,local");
            // placeholder app ids of the in-process IM and live-room stand-ins (IM appId,accountType; TRTC SDKAppid,accountType,appid,bizid)
            o.addProperty("TXKS", "1400000001,1");
            o.addProperty("TXTRTCKS", "1400000001,1,1250000000,10000");
            o.add("cdsConfigUrls", buckets);
            // the app's content host (CustomNoveltyCommonResponse's file) is this server over https (see StubServer.COMMON_FUNCTIONS)
            JsonArray cdn = new JsonArray();
            cdn.add(Js.obj("domain", "https://res.content.example", "cdn", "https://" + Js.str(q.store.single("https"), "host")));
            o.add("downloadConfigUrls", cdn);
            return o;
        });
        r.open("* user/userInner/doNothing", q -> ok());
        r.open("* user/user/Login/{u}/{p}", q -> {
            JsonObject u = Auth.check(q.store, q.p("u"), q.p("p"));
            if (u == null) return err(-1001, "账号或密码错误");
            return auth(q, u);
        });
        r.open("* user/user/Login", q -> {
            JsonObject u = Auth.check(q.store, q.any("username", "mobile", "account"), q.p("password"));
            if (u == null) return err(-1001, "账号或密码错误");
            return auth(q, u);
        });
        r.open("* user/user/OAuthLogin", q -> err(-1002, "该账号未绑定"));
        r.on("* user/user/Logout", q -> {
            q.store.tokens.remove(q.token);
            return ok();
        });
        r.on("* user/user/Switch", q -> {
            JsonObject u = q.user;
            String role = q.p("role");
            if (role != null && role.startsWith("group")) u.addProperty("role", role);
            return auth(q, u);
        });
        // switch the cloud classroom (subject): the user enters the institution of one of their subjects
        r.on("* user/user/Course/Switch", q -> {
            String inst = need(q, "courseInstId");
            for (JsonElement c : subjects(q.store, q.user)) {
                if (inst.equals(Js.str(c.getAsJsonObject(), "instId"))) {
                    JsonObject i = q.store.get("institutions", inst);
                    q.user.addProperty("instId", inst);
                    if (i != null) {
                        q.user.addProperty("institutionCode", Js.str(i, "code"));
                        q.user.addProperty("groupId", Js.str(i, "groupId"));
                    }
                    return auth(q, q.user);
                }
            }
            return err(-1008, "没有该学科");
        });
        r.on("* user/user/Shadow/Switch/{uid}/{serverId}", q -> auth(q, user(q, q.p("uid"))));
        // register: POST user/user/ {"RegisterOption":{username, password, repassword, registerType, smsCode, ...}}
        r.open("* user/user", q -> {
            String name = need(q, "username"), pw = need(q, "password");
            if (q.p("repassword") != null && !pw.equals(q.p("repassword"))) return err(-1003, "两次输入的密码不一致");
            if (q.store.find("users", "username", name) != null || q.store.find("users", "mobile", name) != null)
                return err(-1004, "账号已存在");
            if (q.p("smsCode") != null && !Sms.take(q.store, name, q.p("smsCode"))) return err(-1010, "验证码错误");
            JsonObject u = Js.obj("mobile", name, "password", pw, "nickname", name, "role", "groupStudent",
                    "_subjects", q.store.get("users", "1003").get("_subjects").deepCopy(), "instId", "1", "campusId", "11");
            q.store.add("users", u);
            Store.user(q.store, u);
            return auth(q, u);
        });
        r.open("* user/user/SMS", q -> {
            String code = Sms.send(q.store, need(q, "mobile"), q.p("type"));
            return ok("serialNo", code.hashCode());
        });
        r.open("* user/user/SMS/Verify/{mobile}/{type}/{code}", q ->
                Sms.check(q.store, q.p("mobile"), q.p("code")) ? ok() : err(-1010, "验证码错误"));
        r.open("* user/user/checkSms", q ->
                Sms.check(q.store, q.p("username"), q.p("smsCode")) ? ok() : err(-1010, "验证码错误"));
        r.open("* user/user/Password", q -> {
            JsonObject u = q.store.find("users", "mobile", need(q, "mobile"));
            if (u == null) return err(-1006, "账号不存在");
            if (!Sms.take(q.store, Js.str(u, "mobile"), q.p("smsCode"))) return err(-1010, "验证码错误");
            u.addProperty("password", need(q, "password"));
            u.remove("needUpdatepwd"); // a changed password is no longer to be changed
            return ok();
        });
        r.on("* user/user/ResetPassword", q -> {
            user(q, need(q, "userId")).addProperty("password", need(q, "password"));
            return ok();
        });
        r.on("* user/user/ChangePassword", q -> {
            String old = q.p("oldPassword");
            if (old != null && !old.equals(Js.str(q.user, "password"))) return err(-1007, "原密码错误");
            String n = need(q, "newPassword");
            if (q.p("repeatNewPassword") != null && !n.equals(q.p("repeatNewPassword"))) return err(-1003, "两次输入的密码不一致");
            q.user.addProperty("password", n);
            q.user.remove("needUpdatepwd");
            return ok();
        });
        r.on("* user/user/MyProfile", q -> {
            if (q.hasBody()) {
                for (Map.Entry<String, JsonElement> e : q.obj().entrySet()) {
                    if (!e.getKey().equals("userId") && !e.getKey().equals("password")) q.user.add(e.getKey(), e.getValue());
                }
                return ok();
            }
            return profile(q, q.user);
        });
        r.on("* user/userInner/UserProfile/1/{uid}", q -> {
            Store.merge(user(q, q.p("uid")), Js.without(q.obj(), "userId", "password"));
            return ok();
        });
        // a person added to the caller's institution by name and phone (a new account when the phone has none),
        // and to a class when groupId is given
        r.on("POST user/user/InstUser", q -> {
            JsonObject a = q.arg("applicant");
            String phone = Js.str(a, "phone");
            if (phone == null || phone.isEmpty()) return err(-2, "请输入手机号");
            String role = Boolean.parseBoolean(q.p("teacher")) ? "groupTeacher" : "groupStudent";
            JsonObject u = q.store.find("users", "mobile", phone);
            if (u == null) {
                u = Js.obj("mobile", phone, "password", "123456", "nickname", Js.str(a, "name") == null ? phone : Js.str(a, "name"), "role", role,
                        "instId", Js.str(q.user, "instId"), "campusId", Js.str(q.user, "campusId"), "_subjects", q.user.has("_subjects") ? q.user.get("_subjects").deepCopy() : new JsonArray());
                q.store.add("users", u);
                Store.user(q.store, u);
            }
            if (q.any("groupId") != null) GroupApi.addMember(q, q.p("groupId"), Js.str(u, "userId"), role);
            return userAnswer(u);
        });
        // the session is still valid (the token of the call): refused with 401 otherwise
        r.on("POST user/user/RefreshSession", q -> ok());
        // a user by id, or by mobile number (adding a member by phone); notFound when there is none
        r.on("* user/user/{uid}", q -> {
            JsonObject u = q.store.get("users", q.p("uid"));
            if (u == null) u = q.store.find("users", "mobile", q.p("uid"));
            return u == null ? ok("notFound", true, "user", null) : userAnswer(u);
        });
        r.on("* user/user/GetUser/{uid}", q -> userAnswer(user(q, q.p("uid"))));
        r.on("* user/user/Name/{uid}", q -> userAnswer(user(q, q.p("uid"))));
        r.on("* user/user/User/TxUser/{tx}", q -> {
            JsonObject u = q.store.find("users", "txImUserId", q.p("tx"));
            return u == null ? err(-3, "用户不存在") : userAnswer(u);
        });
        r.on("* user/user/Nickname", q -> {
            JsonObject u = user(q, q.any("uid", "userId", "id"));
            if (q.p("nicknameNote") != null) u.addProperty("nicknameNote", q.p("nicknameNote"));
            else u.addProperty("nickname", String.join(" ", nonEmpty(q.p("first"), q.p("middle"), q.p("last"), q.p("nickname"))));
            return userAnswer(u);
        });
        r.on("* user/user/Status/Name/{uid}", q -> {
            JsonObject u = user(q, q.p("uid"));
            return ok("status", Js.str(u, "realNameStatus") == null ? "none" : Js.str(u, "realNameStatus"), "userId", q.p("uid"));
        });
        r.on("* user/user/FindUsers/{option}", q -> {
            String key = q.p("searchKey");
            List<JsonObject> us = q.store.where("users", u -> Js.matches(u, key, "username", "mobile", "nickname", "userId"));
            return ok("users", pub(us), "count", us.size());
        });
        r.on("* user/user/ListUsers", q -> {
            List<JsonObject> us = q.store.where("users", u -> Js.str(u, "instId").equals(Js.str(q.user, "instId")));
            return ok("users", pub(page(us, q)), "count", us.size(), "total", us.size(), "totalRecord", String.valueOf(us.size()));
        });
        r.on("* user/user/userInfos", q -> {
            List<String> ids = Js.strings(q.el("userIds"));
            List<JsonObject> us = q.store.where("users", u -> ids.contains(Js.str(u, "userId")));
            return ok("users", pub(page(us, q)), "count", us.size());
        });
        r.on("* user/user/Mobile/Bind", q -> {
            String m = need(q, "mobile");
            if (!Sms.take(q.store, m, q.p("smsCode"))) return err(-1010, "验证码错误");
            if (q.p("password") != null && !q.p("password").equals(Js.str(q.user, "password"))) return err(-1007, "密码错误");
            q.user.addProperty("mobile", m);
            return ok();
        });
        r.on("* user/user/UpdateUsername", q -> {
            String v = need(q, "value");
            if (q.p("password") != null && !q.p("password").equals(Js.str(q.user, "password"))) return err(-1007, "密码错误");
            if (q.p("smsCode") != null && !Sms.take(q.store, v, q.p("smsCode"))) return err(-1010, "验证码错误");
            q.user.addProperty("username", v);
            if ("mobile".equals(q.p("type"))) q.user.addProperty("mobile", v);
            return auth(q, q.user);
        });
        r.on("* user/user/SetLocation", q -> {
            q.user.add("location", q.obj().deepCopy());
            return ok();
        });
        r.on("* user/user/UserPhoto", q -> {
            JsonObject u = q.p("userId") == null ? q.user : user(q, q.p("userId"));
            u.addProperty("photourl", need(q, "photoUrl"));
            return ok();
        });
        r.on("* user/user/batchDeleteUsers", q -> {
            List<String> ids = Js.strings(q.el("userIds"));
            if (ids.isEmpty()) ids = Js.strings(q.el("users"));
            List<String> gone = ids;
            int n = q.store.removeWhere("users", u -> gone.contains(Js.str(u, "userId")));
            return ok("count", n);
        });
        r.on("* social/user/delete/students", q -> {
            List<String> ids = Js.strings(q.el("userIdListString") == null ? new com.google.gson.JsonPrimitive(String.valueOf(q.p("userIdListString"))) : q.el("userIdListString"));
            JsonArray failed = new JsonArray();
            for (String id : ids) {
                JsonObject u = q.store.get("users", id);
                if (u == null || !is(u, "student")) {
                    failed.add(Js.obj("nickName", u == null ? id : Js.str(u, "nickname"), "failMessage", u == null ? "学员不存在" : "不是学员"));
                    continue;
                }
                q.store.remove("users", id);
                q.store.removeWhere("groupMembers", m -> id.equals(Js.str(m, "userId")));
            }
            return ok("studentMessageList", failed);
        });
        r.on("* social/user/allSubjectList", q -> {
            JsonObject u = q.store.find("users", "username", q.p("userName"));
            if (u == null) u = q.store.get("users", q.p("userName"));
            if (u == null) return err(-3, "用户不存在");
            return ok("subjects", arr(q.store.where("subjects", "instId", Js.str(u, "instId"))));
        });
        r.on("* user/user/userSubjectExtension", q -> {
            JsonObject u = user(q, need(q, "userId"));
            Store.merge(u, Js.without(q.obj(), "userId", "password"));
            return ok();
        });
        r.on("* user/user/usersSubjectExtension", q -> {
            JsonElement users = q.el("users");
            int n = 0;
            if (users != null && users.isJsonArray()) {
                for (JsonElement e : users.getAsJsonArray()) {
                    JsonObject u = e.getAsJsonObject().deepCopy();
                    u.remove("userId");
                    q.store.add("users", u);
                    n++;
                }
            }
            return ok("count", n);
        });

        // institution
        r.on("* social/institution/Users/{code}/{option}", q -> {
            String key = q.p("searchKey");
            List<JsonObject> us = q.store.where("users", u -> (q.p("code").equals(Js.str(u, "institutionCode")) || q.p("code").equals(Js.str(u, "instId")))
                    && Js.matches(u, key, "nickname", "username", "mobile") && roleFits(u, q.p("option"), q.p("qt")));
            return ok("users", pub(page(us, q)), "count", us.size(), "total", us.size(), "totalRecord", String.valueOf(us.size()));
        });
        r.on("* social/institution/Role/{code}/{userId}/{userCode}", q -> {
            JsonObject u = user(q, q.p("userId"));
            return ok("role", Js.str(u, "role"));
        });
        r.on("* social/institution/User", q -> {
            JsonObject u = q.p("userId") != null ? q.store.get("users", q.p("userId")) : null;
            if (u == null && q.p("mobile") != null) u = q.store.find("users", "mobile", q.p("mobile"));
            if (u == null && q.p("userCode") != null) u = q.store.find("users", "username", q.p("userCode"));
            if (u == null) return err(-3, "用户不存在");
            return ok("user", pub(u), "role", Js.str(u, "role"));
        });
        // an institution by id or by code (the app keeps the id where it says code)
        r.open("* social/institution/Id/{id}", q -> institution(q, q.p("id")));
        r.open("* social/institution/Code/V2/{id}", q -> institution(q, q.p("id")));
        r.on("* social/institution/Exit/Inst", q -> {
            q.user.addProperty("instId", "");
            q.user.addProperty("institutionCode", "");
            q.store.removeWhere("groupMembers", m -> q.uid().equals(Js.str(m, "userId")));
            return ok();
        });
        r.on("* social/institution/Tyty/Config", q -> {
            JsonObject i = inst(q);
            return ok("config", i.get("instExtendConfig"), "institution", i);
        });
        r.on("* social/institution/Applicant/{applicant}", q -> {
            JsonObject i = inst(q);
            Js.put(i, "applicants", Js.strings(i.get("applicants")));
            i.getAsJsonArray("applicants").add(q.p("applicant"));
            return ok();
        });
        r.open("* management/inst/Multidisciplinary/V2/{instId}", q -> ok("subjects", arr(q.store.where("subjects", "instId", q.p("instId"))),
                "campuses", arr(q.store.where("campuses", "instId", q.p("instId")))));
        r.open("* management/inst/getInstHasUseExclusiveDesignUI", q -> ok("useExclusiveDesignUI", Js.bool(inst(q), "useExclusiveDesignUI")));
        r.on("* social/proxy/Init", q -> initSocial(q));
        r.on("* social/proxy", q -> initSocial(q));
        r.on("* social/socialInner/isPageinDependentStudy", q -> ok("isPageinDependentStudy", Js.bool(inst(q), "pageinDependentStudy")));
    }

    static JsonObject institution(Req q, String key) {
        JsonObject i = q.store.get("institutions", key);
        if (i == null) i = q.store.find("institutions", "code", key);
        if (i == null) return err(-3, "机构不存在");
        i = i.deepCopy();
        if (i.has("wechatProgUrl")) i.addProperty("wechatProgUrl", url(q, Js.str(i, "wechatProgUrl")));
        return ok("institution", i);
    }

    static JsonObject initSocial(Req q) {
        JsonObject i = inst(q);
        JsonArray today = new JsonArray();
        for (JsonObject l : CourseApi.onDay(CourseApi.lecturesOf(q, q.uid(), false), java.time.LocalDate.now().toString())) today.add(CourseApi.lectureOut(q, l));
        return ok("hasSocial", true, "homeId", Js.str(i, "groupId"), "todayLectures", ok("lectures", today));
    }

    static JsonObject userAnswer(JsonObject u) {
        JsonObject p = pub(u);
        return ok("user", p);
    }

    static JsonObject profile(Req q, JsonObject u) {
        JsonObject p = pub(u);
        JsonObject inst = q.store.get("institutions", Js.str(u, "instId"));
        JsonArray schools = new JsonArray();
        JsonObject home = q.store.get("campuses", Js.str(u, "campusId")); // the user's own campus, whichever subject is current
        for (JsonObject c : q.store.where("campuses", "instId", home == null ? Js.str(u, "instId") : Js.str(home, "instId"))) {
            if (!is(u, "manager") && !Js.str(c, "id").equals(Js.str(u, "campusId"))) continue;
            JsonObject s = c.deepCopy();
            s.add("courses", subjects(q.store, u));
            schools.add(s);
        }
        JsonObject o = ok("user", p, "userProfile", p, "institution", inst, "schoolsAndCourses", schools,
                "courses", subjects(q.store, u), "remind", Js.obj("noLongerRemind", Js.bool(u, "levelTestRemindOff"), "popUp", false));
        String end = Js.str(u, "endDate");
        if (end != null && !end.isEmpty() && end.compareTo(java.time.LocalDate.now().toString()) < 0) {
            o.addProperty("code", -1005);
            o.addProperty("message", "账号已于" + end + "到期");
        }
        return o;
    }

    /** Does the user fit the search option / query type (teacher, student, admin, all)? */
    static boolean roleFits(JsonObject u, String option, String qt) {
        String want = (qt == null || qt.equals("all")) ? option : qt;
        if (want == null) return true;
        String w = want.toLowerCase();
        if (w.contains("student")) return is(u, "student");
        if (w.contains("teacher")) return is(u, "teacher");
        if (w.contains("admin") || w.contains("manage")) return is(u, "manager");
        return true;
    }

    private static List<String> nonEmpty(String... s) {
        List<String> out = new java.util.ArrayList<>();
        for (String x : s) if (x != null && !x.isEmpty()) out.add(x);
        return out;
    }
}
