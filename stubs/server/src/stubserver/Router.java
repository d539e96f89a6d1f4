/*
 * Stand-in for the app's backend server (test and local use only): maps a method and path to a handler.
 * A pattern is "METHODS path": METHODS is "*" or e.g. "GET,POST"; path segments are literals (compared
 * without case), {name} (one segment, read with q.p("name")) or ** (the rest). The match with the most
 * literal segments wins.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Router {
    interface Handler {
        JsonObject handle(Req q);
    }

    static final class Route {
        final List<String> methods;
        final String[] parts;
        final Handler handler;
        final boolean open;
        final int literals;

        Route(String pattern, boolean open, Handler handler) {
            String[] mp = pattern.trim().split("\\s+", 2);
            methods = Arrays.asList(mp[0].toUpperCase().split(","));
            parts = Arrays.stream(mp[1].split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
            this.handler = handler;
            this.open = open;
            int n = 0;
            for (String p : parts) if (!p.startsWith("{") && !p.equals("**")) n++;
            literals = n;
        }

        boolean matches(Req q) {
            if (!methods.contains("*") && !methods.contains(q.method)) return false;
            List<String> s = q.seg;
            int i = 0;
            for (; i < parts.length; i++) {
                String p = parts[i];
                if (p.equals("**")) {
                    q.vars.put("rest", String.join("/", s.subList(Math.min(i, s.size()), s.size())));
                    return true;
                }
                if (i >= s.size()) return false;
                if (p.startsWith("{")) q.vars.put(p.substring(1, p.length() - 1), s.get(i));
                else if (!p.equalsIgnoreCase(s.get(i))) return false;
            }
            return i == s.size();
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** A call that needs a logged-in user. */
    void on(String pattern, Handler h) {
        routes.add(new Route(pattern, false, h));
    }

    /** A call that anyone may make. */
    void open(String pattern, Handler h) {
        routes.add(new Route(pattern, true, h));
    }

    Route match(Req q) {
        Route best = null;
        for (Route r : routes) {
            q.vars.clear();
            if (r.matches(q) && (best == null || r.literals > best.literals)) best = r;
        }
        q.vars.clear();
        if (best != null) best.matches(q);
        return best;
    }
}
