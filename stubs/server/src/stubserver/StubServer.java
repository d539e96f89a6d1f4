/*
 * Stand-in for the app's backend server (test and local use only; the real backend cannot be had here).
 * A small HTTP server on this machine that serves the endpoints that the app's service classes call, on an
 * in-memory store seeded from /seed.json (stubs/server/data/seed.json). Every service base URL of the app
 * points back at it: baseUrl() + "/user", "/social", "/media", "/evaluation", "/management", "/external",
 * "/ai" and "/php" (see Urls); "/oss" is a plain object storage for uploads and "/files" serves the files
 * uploaded to it, else placeholder pictures and sounds; /appui/... is the content host's file of common functions. The same server answers over https at this machine's
 * loopback name (the subjects' domains), with the certificate stubs/server/data/localhost.p12. Started by the
 * tests (StubServer.start()) and by the README (main).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** The code of an answer to a call that needs a login and has none (sent with HTTP 401). */
    static final int NO_AUTH = -401;
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    /** The same server over https, at this machine's loopback name: where the app goes to "https://" + a subject's domain. */
    private final HttpsServer https;
    private final ExecutorService pool;
    final Store store;
    final Router router;
    /** Calls that no route served, for a developer's eye (printed to stderr as they come). */
    public final List<String> unserved = new ArrayList<>();

    protected StubServer(int port) throws IOException {
        store = Store.seeded();
        Store.hydrate(store);
        router = new Router();
        Api.registerAll(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(LOOPBACK_NAME), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.setExecutor(pool);
            server.createContext("/", this::serve);
        }
        subjectDomains(store);
        http.start();
        https.start();
    }

    /** The loopback name of this machine; the https certificate (stubs/server/data/localhost.p12) is made out to it. */
    static final String LOOPBACK_NAME = "localhost";

    /** TLS with the stand-in's own certificate (the tests' JVM trusts it: surefire's javax.net.ssl.trustStore). */
    private static SSLContext tls() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/localhost.p12")) {
            char[] pass = "stand-in".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The subjects (cloud classrooms) live on this server: their domain is its https host:port. */
    private void subjectDomains(Store s) {
        String domain = LOOPBACK_NAME + ":" + https.getAddress().getPort();
        for (JsonObject subject : s.list("subjects")) subject.addProperty("domain", domain);
        s.single("https").addProperty("host", domain);
    }

    /** Starts a server with a fresh store on a free local port. */
    public static StubServer start() {
        try {
            return new StubServer(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For the tests: the store as a new server has it (the seed again, no logins, no uploads); the port stays. */
    public void reset() {
        Store fresh = Store.seeded();
        Store.hydrate(fresh);
        subjectDomains(fresh);
        synchronized (store) {
            store.replaceWith(fresh);
        }
        objects.clear();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to the mobile number (what the phone would show), or null. */
    public String smsCode(String mobile) {
        synchronized (store) {
            return Js.str(store.single("sms"), mobile);
        }
    }

    /** The stand-in on its own, on the given port (else a free one): the README gives the command. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + s.baseUrl());
        Thread.currentThread().join();
    }

    /** A plain picture (16x16, one colour) whose colour comes from the path, so that two pictures of the store differ. */
    private static byte[] png(String path) {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) picture.setRGB(x, y, rgb);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(picture, "png", out);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** One second of silence (8 kHz, 8 bit, mono WAV) for every audio URL of the store. */
    private static byte[] wav() {
        int n = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) 128);
        return b.array();
    }

    /** Files under /files/: an uploaded file, else a placeholder picture (.png, .jpg) or sound (anything else). */
    private void file(HttpExchange ex, String path) throws IOException {
        boolean image = path.endsWith(".png") || path.endsWith(".jpg");
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(path);
        }
        ex.getResponseHeaders().set("Content-Type", image ? (path.endsWith(".png") ? "image/png" : "image/jpeg") : bytes != null ? "application/octet-stream" : "audio/wav");
        if (bytes == null) bytes = image ? png(path) : wav();
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Object storage: the bytes PUT at /oss/<bucket>/<key>, served back by GET at the same path. */
    final Map<String, byte[]> objects = new java.util.concurrent.ConcurrentHashMap<>();

    private void oss(HttpExchange ex, String path) throws IOException {
        byte[] bytes = ex.getRequestMethod().equalsIgnoreCase("PUT") ? ex.getRequestBody().readAllBytes() : objects.get(path);
        if (ex.getRequestMethod().equalsIgnoreCase("PUT")) {
            objects.put(path, bytes);
            bytes = new byte[0];
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    /** The content host's file of the home drawer's common functions (the app reaches it through the start-up answer's CDN entry). */
    static final String COMMON_FUNCTIONS = "/appui/commonusefunc/commonUseFunc.json";

    /** The seed's common functions ({teachFuncs, adminFuncs}), their icons as URLs on this server. */
    private void commonFunctions(HttpExchange ex) throws IOException {
        JsonObject functions;
        synchronized (store) {
            functions = store.single("commonUseFunc").deepCopy();
        }
        absolute(functions, "http://127.0.0.1:" + http.getAddress().getPort());
        byte[] bytes = GSON.toJson(functions).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/files/")) {
            file(ex, ex.getRequestURI().getPath());
            return;
        }
        if (ex.getRequestURI().getPath().startsWith("/oss/")) {
            oss(ex, ex.getRequestURI().getPath());
            return;
        }
        if (ex.getRequestURI().getPath().equals(COMMON_FUNCTIONS)) {
            commonFunctions(ex);
            return;
        }
        int status = 200;
        JsonObject out;
        try {
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            // a call that came over https is answered as one to this server's http address (the URLs in the answer)
            if (ex instanceof HttpsExchange) headers.put("host", "127.0.0.1:" + http.getAddress().getPort());
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = headers.getOrDefault("content-type", "");
            boolean form = type.startsWith("multipart/form-data");
            String body = form ? "" : new String(raw, StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getRawPath();
            Req q = new Req(store, ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), headers, body);
            if (form) q.multipart(raw, type.substring(type.indexOf("boundary=") + 9));
            synchronized (store) {
                Router.Route r = router.match(q);
                if (r == null) {
                    String line = q.method + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body);
                    synchronized (unserved) {
                        unserved.add(line);
                    }
                    System.err.println("[stub-server] no route: " + line);
                    status = 404;
                    out = Api.err(-404, "接口不存在");
                } else {
                    Auth.attach(q);
                    if (!r.open && q.user == null) {
                        status = 401;
                        out = Api.err(NO_AUTH, "请先登录");
                    } else {
                        // a copy: the answer may hold the store's own objects
                        out = r.handler.handle(q).deepCopy();
                        absolute(out, "http://" + q.headers.getOrDefault("host", "127.0.0.1"));
                    }
                }
            }
        } catch (Api.Fail f) {
            out = Api.err(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = Api.err(-500, "服务器错误");
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The store's own files ("/files/...") go out as the full URLs that the app loads. */
    private static void absolute(com.google.gson.JsonElement e, String host) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, com.google.gson.JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (isFile(m.getValue())) m.setValue(new com.google.gson.JsonPrimitive(host + m.getValue().getAsString()));
                else absolute(m.getValue(), host);
            }
        } else if (e.isJsonArray()) {
            com.google.gson.JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isFile(a.get(i))) a.set(i, new com.google.gson.JsonPrimitive(host + a.get(i).getAsString()));
                else absolute(a.get(i), host);
            }
        }
    }

    private static boolean isFile(com.google.gson.JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/");
    }

}
