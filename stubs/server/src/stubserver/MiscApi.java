/*
 * Stand-in for the app's backend server (test and local use only): answer-card quizzes of live rooms
 * (SocialFeedService), home-page modules and picture frames (AppPagesService), message-centre counts
 * (MessageCenterService), registration checks and server lines (UserSessionService), account validity
 * (UserAddressService, UserAccountService) and course orders (OrderService and the order calls of
 * SocialEventService).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;

final class MiscApi extends Api {
    private MiscApi() {
    }

    static JsonObject openQuestion(Req q, String room) {
        for (JsonObject x : q.store.where("questions", "roomId", room)) if (!Js.bool(x, "ended")) return x;
        return null;
    }

    /** An amount of money as the app shows it: two decimals at most. */
    static String money(double d) {
        return java.math.BigDecimal.valueOf(d).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static void routes(Router r) {
        // answer cards
        String f = "POST social/socialFeed/";
        r.on(f + "createQuestion", q -> {
            JsonObject a = q.arg("argu");
            String room = Js.str(a, "roomId");
            if (room == null) return err(-2, "缺少房间号");
            JsonObject old = openQuestion(q, room);
            if (old != null) old.addProperty("ended", true);
            JsonObject x = Js.obj("roomId", room, "questionType", Js.str(a, "questionType"), "items", a.get("items"), "answer", a.get("answer"),
                    "creatorId", q.uid(), "ended", false);
            String id = q.store.newId();
            x.addProperty("questionId", id);
            q.store.add("questions", x);
            return ok("questionId", id);
        });
        r.on(f + "checkQuestionValid", q -> ok("hasQuestion", openQuestion(q, need(q, "roomId")) != null));
        r.on(f + "getQuestion", q -> {
            JsonObject x = openQuestion(q, need(q, "roomId"));
            if (x == null) return err(-1901, "没有进行中的题目");
            JsonObject out = Js.obj("questionId", Js.str(x, "questionId"), "questionType", Js.str(x, "questionType"), "items", x.get("items"), "answer", x.get("answer"));
            return ok("question", out);
        });
        r.on(f + "submitAnswer", q -> {
            JsonObject x = q.store.find("questions", "questionId", need(q, "questionId"));
            if (x == null || Js.bool(x, "ended")) return err(-1902, "题目已结束");
            boolean correct = new HashSet<>(Js.strings(x.get("answer"))).equals(new HashSet<>(q.ids("answers")));
            q.store.removeWhere("answers", a -> Js.str(x, "questionId").equals(Js.str(a, "questionId")) && q.uid().equals(Js.str(a, "userId")));
            q.store.add("answers", Js.obj("questionId", Js.str(x, "questionId"), "userId", q.uid(), "answers", q.el("answers"), "correct", correct));
            if (correct) ShareApi.award(q, q.uid(), "flower", 1, "answer card");
            return ok("userAnswer", Js.obj("correct", correct, "flowers", correct ? 1 : 0));
        });
        r.on(f + "endQuestion", q -> {
            JsonObject x = openQuestion(q, need(q, "roomId"));
            if (x == null) return err(-1901, "没有进行中的题目");
            x.addProperty("ended", true);
            JsonArray answers = arr(q.store.where("answers", "questionId", Js.str(x, "questionId")));
            return ok("answers", answers);
        });
        // home page
        String p = "POST social/appPages/";
        // the home's sub-modules: those of the area that holds the module
        r.on(p + "getSubassemblies", q -> {
            String module = q.p("moduleId");
            JsonArray subs = new JsonArray();
            for (JsonElement a : Js.o(novelty(q), "template").getAsJsonArray("areas")) {
                JsonArray in = a.getAsJsonObject().getAsJsonArray("subassemblys");
                if (module == null || module.isEmpty() || module.equals(Js.str(a.getAsJsonObject(), "areaId")) || in.toString().contains("\"id\":\"" + module + "\"")) subs.addAll(in);
            }
            return ok("subassemblys", subs);
        });
        // the home's configuration for the user's role: items and modules, and the newer template of areas
        r.on(p + "getCustomConfig", q -> {
            JsonArray items = new JsonArray(), modules = new JsonArray();
            for (String role : roles(q)) {
                String page = role.equals("manage") ? "managementPage" : role + "Page";
                for (String a : Js.strings(homeConfig(q).get(role))) {
                    items.add(Js.obj("itemName", title(q, a), "itemActionType", a, "pageType", page));
                    modules.add(Js.obj("moduleName", title(q, a), "moduleActionType", a, "moduleType", role, "moduleRangeType", role.equals("manage") ? "eduAffairs" : "teach",
                            "sourceType", "system", "moduleId", role + "-" + a, "moduleApplyType", "teaching"));
                }
            }
            return ok("items", items, "modules", modules);
        });
        r.on(p + "getNoveltyConfig", q -> {
            JsonObject n = novelty(q);
            JsonObject o = ok();
            for (java.util.Map.Entry<String, JsonElement> e : n.entrySet()) o.add(e.getKey(), e.getValue());
            return o;
        });
        // the picture background and frame for drawings (image URLs on this server)
        r.on(p + "getPictureBackgrounds", q -> ok("background", url(q, Js.str(q.store.list("pictureBackgrounds").get(0), "imageUrl"))));
        r.on(p + "getPictureFrames", q -> ok("pictureFrame", url(q, Js.str(q.store.list("pictureFrames").get(0), "imageUrl"))));
        // message centre
        r.on("POST social/messageCenter/getUnreadCount", q -> {
            int friends = q.store.where("friendRequests", x -> q.uid().equals(Js.str(x, "userId")) && "waiting".equals(Js.str(x, "status"))).size();
            int works = q.store.where("workRecords", x -> !Js.bool(x, "reviewed") && CourseApi.myGroups(q, q.uid()).contains(Js.str(x, "groupId"))
                    && !UserApi.is(q.user, "student")).size();
            int other = q.store.where("messages", x -> q.uid().equals(Js.str(x, "userId")) && !Js.bool(x, "read")).size();
            return ok("friendsCount", friends, "workcellCount", works, "otherInfoCount", other);
        });
        r.on("POST social/messageCenter/getDots", q -> {
            JsonObject dots = new JsonObject();
            for (JsonObject m : q.store.where("messages", x -> q.uid().equals(Js.str(x, "userId")) && !Js.bool(x, "read"))) {
                String t = Js.str(m, "dotType");
                dots.addProperty(t, Js.num(dots, t, 0) + 1);
            }
            return ok("dots", dots);
        });
        // registration and server lines
        r.open("POST user/userSession/checkRegisterInfo", q -> {
            String inst = q.p("instId");
            JsonObject i = inst == null ? null : q.store.get("institutions", inst);
            if (i == null && inst != null) i = q.store.find("institutions", "code", inst);
            return ok("hasCanRegister", i != null && Js.bool(Js.o(i, "instExtendConfig"), "hasOpenRegistration"));
        });
        r.open("POST user/userSession/queryUserServers", q -> {
            JsonObject u = q.store.find("users", "username", need(q, "account"));
            if (u == null) u = q.store.find("users", "mobile", q.p("account")); // the login name or the mobile
            JsonArray servers = new JsonArray();
            if (u != null) servers.add(Js.obj("id", Js.str(u, "serverId"), "domain", q.headers.getOrDefault("host", "127.0.0.1")));
            return ok("servers", servers);
        });
        r.open("POST user/userSession/login", q -> {
            JsonObject u = Auth.check(q.store, q.any("mobile", "username", "account"), q.p("password"));
            if (u == null) return err(-1001, "账号或密码错误");
            return UserApi.auth(q, u);
        });
        // validity of accounts
        String ad = "POST user/userAddress/";
        for (String m : new String[]{"setUserTime", "setUserValidity", "updateUserTime"}) {
            r.on(ad + m, q -> {
                JsonObject a = q.arg("argu");
                String uid = Js.str(a, "userId") != null ? Js.str(a, "userId") : q.any("userId");
                JsonObject u = uid == null ? q.user : UserApi.user(q, uid);
                String end = Js.str(a, "endDate");
                int dur = Js.num(a, "duration", 0);
                String type = Js.str(a, "timeDurType");
                if ((end == null || end.isEmpty()) && dur > 0) {
                    LocalDate from = CourseApi.day(Js.str(u, "endDate")) != null && LocalDate.parse(CourseApi.day(Js.str(u, "endDate"))).isAfter(LocalDate.now())
                            ? LocalDate.parse(CourseApi.day(Js.str(u, "endDate"))) : LocalDate.now();
                    end = ("month".equals(type) || "months".equals(type) ? from.plusMonths(dur) : "year".equals(type) ? from.plusYears(dur) : from.plusDays(dur)).toString();
                }
                u.addProperty("endDate", end == null ? "" : end);
                u.addProperty("timeDurType", type);
                u.addProperty("duration", dur);
                return ok("endDate", end);
            });
        }
        r.on("POST user/userAccount/convertDcp", q -> {
            JsonArray out = new JsonArray();
            JsonObject a = q.arg("argu");
            for (String id : Js.strings(a.get("userIds"))) {
                JsonObject u = q.store.get("users", id);
                out.add(u == null ? id + ":missing" : id + ":" + Js.str(u, "username"));
            }
            return ok("resultList", out);
        });
        // AI dialogue productions and the placement quiz
        r.on("GET ai/production/Mine", q -> ok("productions", arr(page(q.store.where("productions", "userId", q.uid()), q))));
        r.on("POST ai/production", q -> {
            JsonObject pr = q.obj().deepCopy();
            pr.addProperty("userId", q.uid());
            return ok("id", q.store.add("productions", pr));
        });
        r.on("POST ai/production/Voice", q -> {
            JsonObject v = q.obj().deepCopy();
            v.addProperty("userId", q.uid());
            return ok("id", q.store.add("voices", v));
        });
        r.on("GET ai/production/Statistics", q -> ok("count", q.store.where("productions", "userId", q.uid()).size(),
                "voiceCount", q.store.where("voices", "userId", q.uid()).size()));
        r.on("GET ai/production/{key}", q -> {
            JsonObject pr = needIn(q, "productions", q.p("key"));
            JsonObject o = ok();
            for (java.util.Map.Entry<String, JsonElement> e : pr.entrySet()) o.add(e.getKey(), e.getValue());
            return o;
        });
        r.on("GET ai/user/Level/Questions", q -> ok("questions", arr(q.store.list("levelQuestions"))));
        r.on("POST ai/user/Level/Answers", q -> {
            JsonElement given = q.el("answers");
            int right = 0, n = 0;
            if (given != null && given.isJsonArray()) {
                for (JsonElement e : given.getAsJsonArray()) {
                    JsonObject a = e.getAsJsonObject(), qu = q.store.get("levelQuestions", Js.str(a, "questionId"));
                    n++;
                    if (qu != null && String.valueOf(Js.str(qu, "answer")).equals(Js.str(a, "answer"))) right++;
                }
            }
            if (n == 0) return err(-2, "请先作答");
            q.user.addProperty("_level", 1 + right * 3 / Math.max(1, q.store.list("levelQuestions").size()));
            return ok("right", right);
        });
        r.on("GET ai/user/Level", q -> ok("level", Js.num(q.user, "_level", 0)));
        r.on("GET ai/user/Level/{key}", q -> ok("level", Js.num(q.user, "_level", 0), "key", q.p("key")));
        // course orders: a paid order (no review asked) adds its lesson hours to the student, a refund takes them back
        String o = "POST social/order/";
        // an order made with its lines waits for payment (settleOrder, placeOrder... credit it)
        r.on(o + "createOrder", q -> {
            JsonElement lines = q.arg("argu").get("orderInfos");
            if (lines == null || !lines.isJsonArray() || lines.getAsJsonArray().size() == 0) return err(-2, "请选择课程");
            return order(q, q.arg("argu"), "waitPay", 0);
        });
        r.on(o + "placeOrder", q -> order(q, q.arg("argu"), null, 1));
        r.on(o + "submitPayOrder", q -> order(q, q.arg("argu"), null, 1));
        r.on(o + "settleOrder", q -> order(q, q.arg("argu"), null, 1));
        r.on(o + "submitOtherOrder", q -> order(q, q.arg("argu"), null, 1));
        r.on(o + "submitRefundOrder", q -> order(q, q.arg("argu"), null, -1));
        r.on(o + "refundOrder", q -> order(q, q.arg("argu"), null, -1));
        r.on(o + "getOrderDetail", q -> {
            JsonObject ord = q.store.find("orders", "orderNo", need(q, "orderId"));
            if (ord == null) return err(-3, "订单不存在");
            JsonArray items = new JsonArray();
            double total = 0, in = 0, out = 0;
            for (String part : new String[]{"orderInfos", "sourceOrderInfos"}) {
                if (!ord.has(part) || !ord.get(part).isJsonArray()) continue;
                boolean source = part.startsWith("source");
                for (JsonElement e : ord.getAsJsonArray(part)) {
                    JsonObject l = e.getAsJsonObject();
                    JsonObject c = q.store.get("courses", Js.str(l, "courseId"));
                    double price = ManageApi.d(l, "totalPrice");
                    boolean transfer = ord.has("sourceOrderInfos") && ord.get("sourceOrderInfos").isJsonArray() && ord.getAsJsonArray("sourceOrderInfos").size() > 0;
                    if (source) out += price;
                    else if (transfer) in += price;
                    else total += price;
                    String type = source ? "transferOut" : transfer ? "transferIn" : Js.str(l, "buyType") == null ? "firstBuy" : Js.str(l, "buyType");
                    int num = (int) ManageApi.d(l, "period");
                    // a discount is entered as a percentage (100: none) and read as a rate; a minus is an amount
                    double discount = "minus".equals(Js.str(l, "discountType")) ? ManageApi.d(l, "discount") : ManageApi.d(l, "discount") / 100;
                    items.add(Js.obj("goodsTitle", c == null ? Js.str(l, "courseId") : Js.str(c, "title"), "goodsNum", num, "goodsUnitType", Js.str(l, "periodType"),
                            "goodsGiftNum", (int) ManageApi.d(l, "giftPeriod"), "goodsGiftUnitType", Js.str(l, "giftPeriodType"), "totalPrice", money(price),
                            "payPrice", money(ManageApi.d(l, "payPrice")), "discountType", Js.str(l, "discountType"), "discountNum", String.format(java.util.Locale.ROOT, "%.2f", discount),
                            "goodsPrice", money(ManageApi.d(l, "goodPrice")), "orderInfoType", type, "sourceOrderNo", Js.str(l, "sourceOrderId"),
                            "goodsPriceDesc", priceName(c, Js.str(l, "priceId")),
                            "goodsSku", Js.obj("goodsUnitType", Js.str(l, "periodType"), "goodsNum", num, "goodsTotalPrice", money(price),
                                    "goodsPriceDesc", priceName(c, Js.str(l, "priceId")))));
                }
            }
            JsonObject info = Js.obj("totalPrice", money(total + in), "payPrice", money(ManageApi.d(ord, "payPrice")),
                    "transferInPrice", money(in), "transferOutPrice", money(out));
            return ok("order", Js.obj("orderId", Js.str(ord, "orderNo"), "orderInfo", info, "items", items));
        });
        r.on(o + "getOrder", q -> {
            JsonObject ord = q.store.find("orders", "orderNo", need(q, "orderId"));
            return ord == null ? err(-3, "订单不存在") : ok("order", orderOut(ord));
        });
        String e = "POST social/socialEvent/";
        r.on(e + "getCourseOrders", q -> courseOrders(q));
        r.on(e + "queryCourseOrders", q -> courseOrders(q));
        r.on(e + "searchCourses", q -> {
            String uid = need(q, "userId");
            JsonArray out = new JsonArray();
            for (JsonObject per : q.store.where("periods", "userId", uid)) {
                if ("availableOrder".equals(q.p("availableOrder")) && ManageApi.d(per, "availableClassPeriod") <= 0) continue;
                JsonObject c = q.store.get("courses", Js.str(per, "courseId"));
                if (c != null) out.add(Js.obj("id", Js.str(c, "id"), "title", Js.str(c, "title"), "openType", Js.str(c, "openType"), "lectureType", Js.str(c, "lectureType")));
            }
            return ok("courses", out);
        });
    }

    /** The roles whose home entries the user gets: a manager teaches and manages. */
    static List<String> roles(Req q) {
        if (UserApi.is(q.user, "student")) return List.of("student");
        return UserApi.is(q.user, "manager") ? List.of("teacher", "manage") : List.of("teacher");
    }

    /** The home's tiles per role: the user's institution's own homeConfig where it has one, else the seed's. */
    static JsonObject homeConfig(Req q) {
        JsonObject i = UserApi.inst(q);
        return i.has("homeConfig") ? i.getAsJsonObject("homeConfig") : q.store.single("homeConfig");
    }

    /** The word a home tile shows for its action (the seed's homeTitles), else the action's name. */
    static String title(Req q, String action) {
        String t = Js.str(q.store.single("homeTitles"), action);
        return t != null ? t : action;
    }

    /** The home template of areas (one area of tiles per role) as the user sees it. */
    static JsonObject novelty(Req q) {
        JsonArray areas = new JsonArray();
        for (String role : roles(q)) {
            JsonArray subs = new JsonArray();
            for (String a : Js.strings(homeConfig(q).get(role))) {
                String id = role + "-" + a;
                subs.add(Js.obj("id", id, "moduleId", id, "areaId", role, "moduleType", role, "moduleShapeType", "square", "moduleActionType", a,
                        "sourceType", "system", "hasHide", false, "subassemblyTitle", List.of(Js.obj("title", title(q, a), "defaultTitle", title(q, a), "subassemblyId", id))));
            }
            areas.add(Js.obj("areaId", role, "templateId", "home", "areaType", role.equals("manage") ? "schoolManagement" : "top",
                    "areaTitle", Js.str(q.store.single("homeAreaTitles"), role),
                    "moduleType", role, "subassemblys", subs, "hasHide", false));
        }
        JsonObject i = UserApi.inst(q);
        return Js.obj("startImageUrl", "", "logoClickType", "none", "logoClickUrl", "", "homeImageUrl", "", "template",
                Js.obj("templateType", "standard", "instName", Js.str(i, "title"), "instId", Js.num(i, "id", 1), "courseType", "english", "title", Js.str(i, "title"),
                        "defaultTemplateId", "home", "areas", areas));
    }

    /** The name of the course's price plan (e.g. "12 lessons"), or "" when it has none of that id. */
    static String priceName(JsonObject course, String priceId) {
        if (course != null && course.has("coursePrices") && course.get("coursePrices").isJsonArray()) {
            for (JsonElement e : course.getAsJsonArray("coursePrices")) {
                if (String.valueOf(priceId).equals(Js.str(e.getAsJsonObject(), "id"))) return Js.str(e.getAsJsonObject(), "priceName");
            }
        }
        return "";
    }

    static JsonObject orderOut(JsonObject ord) {
        return Js.obj("orderNo", Js.str(ord, "orderNo"), "orderStatus", Js.str(ord, "orderStatus"), "failMessage", Js.str(ord, "failMessage"));
    }

    /**
     * Records an order. sign 1: paid (or given) hours are added to the student's courses, -1: refunded hours are
     * taken off; with needReview the order waits for review first. A transfer takes its source lines off too.
     */
    static JsonObject order(Req q, JsonObject a, String status, int sign) {
        String uid = Js.str(a, "userId");
        if (uid == null || q.store.get("users", uid) == null) return err(-2, "请选择学员");
        JsonObject ord = a.deepCopy();
        ord.addProperty("orderNo", "NO" + q.store.newId());
        ord.addProperty("creatorId", q.uid());
        ord.addProperty("date", LocalDate.now().toString());
        boolean review = "1".equals(Js.str(a, "needReview")) || "true".equals(Js.str(a, "needReview"));
        if (status == null) {
            JsonElement lines = a.get("orderInfos");
            if (lines == null || !lines.isJsonArray() || lines.getAsJsonArray().size() == 0) return err(-2, "请选择课程");
            status = review ? "waitReview" : "complete";
            if (!review) {
                credit(q, uid, lines, sign);
                if (a.get("sourceOrderInfos") != null && a.get("sourceOrderInfos").isJsonArray()) credit(q, uid, a.get("sourceOrderInfos"), -sign);
            }
        }
        ord.addProperty("orderStatus", status);
        q.store.add("orders", ord);
        return ok("order", orderOut(ord));
    }

    static void credit(Req q, String uid, JsonElement lines, int sign) {
        for (JsonElement e : lines.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            String cid = Js.str(line, "courseId");
            JsonObject c = q.store.get("courses", cid);
            if (c == null) continue;
            double n = sign * (ManageApi.d(line, "period") + ManageApi.d(line, "giftPeriod"));
            JsonObject p = CourseApi.period(q.store, uid, cid);
            if (p == null) {
                p = Js.obj("userId", uid, "courseId", cid, "courseTitle", Js.str(c, "title"), "classPeriod", "0", "availableClassPeriod", "0",
                        "consumingClassPeriod", "0", "exceedClassPeriod", "0", "periodType", "ordinary", "endDate", LocalDate.now().plusYears(1).toString());
                q.store.add("periods", p);
            }
            p.addProperty("availableClassPeriod", CourseApi.num(Math.max(0, ManageApi.d(p, "availableClassPeriod") + n)));
            p.addProperty("classPeriod", CourseApi.num(Math.max(0, ManageApi.d(p, "classPeriod") + n)));
            // hours given back (a transfer or refund) leave less of the order that bought them
            JsonObject src = sign < 0 && Js.str(line, "sourceOrderId") != null ? q.store.find("orders", "orderNo", Js.str(line, "sourceOrderId")) : null;
            if (src != null) {
                for (JsonElement se : src.getAsJsonArray("orderInfos")) {
                    JsonObject sl = se.getAsJsonObject();
                    if (cid.equals(Js.str(sl, "courseId"))) sl.addProperty("left", CourseApi.num(Math.max(0, left(sl) + n)));
                }
            }
        }
    }

    /** The hours of an order line not yet given back. */
    static double left(JsonObject line) {
        return Js.str(line, "left") != null ? ManageApi.d(line, "left") : ManageApi.d(line, "period");
    }

    /** A student's courses with the orders that bought their hours (SCourseOrder). */
    static JsonObject courseOrders(Req q) {
        JsonObject a = q.arg("argu");
        String uid = Js.str(a, "userId") != null ? Js.str(a, "userId") : q.uid();
        List<String> only = Js.strings(a.get("courseIds"));
        JsonArray out = new JsonArray();
        for (JsonObject p : q.store.where("periods", "userId", uid)) {
            if (!only.isEmpty() && !only.contains(Js.str(p, "courseId"))) continue;
            JsonArray lines = new JsonArray();
            for (JsonObject ord : q.store.where("orders", x -> uid.equals(Js.str(x, "userId")) && "complete".equals(Js.str(x, "orderStatus")))) {
                for (JsonElement e : ord.getAsJsonArray("orderInfos")) {
                    JsonObject line = e.getAsJsonObject();
                    if (!Js.str(p, "courseId").equals(Js.str(line, "courseId"))) continue;
                    double period = ManageApi.d(line, "period");
                    lines.add(Js.obj("orderId", Js.str(ord, "orderNo"), "avaiable", CourseApi.num(left(line)), "rollinPeriodType", Js.str(line, "periodType"),
                            "price", period > 0 ? ManageApi.d(line, "payPrice") / period : 0));
                }
            }
            out.add(Js.obj("id", Js.str(p, "id"), "courseId", Js.str(p, "courseId"), "title", Js.str(p, "courseTitle"), "classOrderPeriods", lines));
        }
        return ok("courses", out);
    }
}
