/*
 * Stand-in for the app's backend server (test and local use only): login sessions.
 * Login checks the stored password and issues a token; later calls carry it (header "token", or
 * "Authorization: Bearer <token>", or a cookie or query parameter "token").
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

final class Auth {
    private Auth() {
    }

    static void attach(Req q) {
        for (String t : candidates(q)) {
            String uid = q.store.tokens.get(t);
            if (uid != null) {
                q.token = t;
                q.user = q.store.get("users", uid);
                if (q.user != null) return;
            }
        }
    }

    private static String[] candidates(Req q) {
        String auth = q.headers.getOrDefault("authorization", "");
        if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) auth = auth.substring(7);
        String cookie = "";
        for (String c : q.headers.getOrDefault("cookie", "").split(";")) {
            c = c.trim();
            if (c.startsWith("token=")) cookie = c.substring(6);
        }
        return new String[]{q.headers.getOrDefault("token", ""), q.headers.getOrDefault("x-token", ""), auth.trim(), cookie,
                q.query.getOrDefault("token", ""), q.headers.getOrDefault("accesstoken", "")};
    }

    /** The user whose login name (username or mobile) and password match, or null. */
    static JsonObject check(Store s, String login, String password) {
        if (login == null || password == null) return null;
        for (JsonObject u : s.list("users")) {
            if ((login.equals(Js.str(u, "username")) || login.equals(Js.str(u, "mobile"))) && password.equals(Js.str(u, "password"))) return u;
        }
        return null;
    }

    static String issue(Store s, JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(t, Js.str(user, "userId"));
        return t;
    }
}
