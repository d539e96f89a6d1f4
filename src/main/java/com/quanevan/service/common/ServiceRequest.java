package com.quanevan.service.common;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.multipart.MultipartBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One call to a service: base URL, operation name, path segments, query parameters, headers and an
 * optional JSON body, answered as an instance of the response class. Every request style of the
 * services (NamedServiceRequest, Get/PostServiceRequest, Query/Json/BodyRequest, Get/PostRequest,
 * ProxyRequest) is this class with another default method; BaseService.execute sends it with
 * LSHttpClient on a background thread and hands the answer to the callback on the Handler.
 * Setters return the request so that they can be chained.
 */
public class ServiceRequest<T> {
    /** The session token is sent in this header on requests that need authentication. */
    public static final String TOKEN_HEADER = "token";

    private static final Gson gson = new Gson();

    protected final String url;
    protected final String name;
    protected final Class<T> responseClass;
    protected final List<String> paths = new ArrayList<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final List<HttpHeader> headers = new ArrayList<>();
    protected Object body;
    protected String rawBody;
    protected LSHttpClient.HttpMode method;
    protected boolean post;
    protected boolean auth;
    protected int timeout;
    protected int retries;
    protected String id;
    protected Handler handler;
    /** Not named callback: an anonymous request built inside a service method reads that method's callback parameter. */
    private ServiceCallback<? super T> resultCallback;
    protected boolean retainCache;
    protected boolean withCookie;
    protected boolean cacheable;
    protected boolean standalone;
    protected Object tracker;
    /** A form with a file, sent as multipart/form-data instead of the JSON body. */
    protected MultipartBody multipart;

    public ServiceRequest(String url, Class<T> responseClass) {
        this(url, null, responseClass);
    }

    public ServiceRequest(String url, String name, Class<T> responseClass) {
        this.url = url;
        this.name = name;
        this.responseClass = responseClass;
    }

    public ServiceRequest<T> setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    /** Attaches the request to the Handler of the service that sends it. */
    public ServiceRequest<T> bind(Handler handler) {
        return setHandler(handler);
    }

    public ServiceRequest<T> setCallback(ServiceCallback<? super T> callback) {
        this.resultCallback = callback;
        return this;
    }

    public ServiceRequest<T> setAuth(AuthMode mode) {
        this.auth = mode != null;
        return this;
    }

    public ServiceRequest<T> requireAuth() {
        this.auth = true;
        return this;
    }

    public ServiceRequest<T> setBody(Object body) {
        this.body = body;
        return this;
    }

    public ServiceRequest<T> setMultipart(MultipartBody multipart) {
        this.multipart = multipart;
        return this;
    }

    public ServiceRequest<T> setRawBody(String rawBody) {
        this.rawBody = rawBody;
        return this;
    }

    public ServiceRequest<T> addHeader(String name, String value) {
        headers.add(new HttpHeader(name, value));
        return this;
    }

    public ServiceRequest<T> setPost() {
        this.post = true;
        return this;
    }

    public ServiceRequest<T> setMethod(LSHttpClient.HttpMode method) {
        this.method = method;
        return this;
    }

    public ServiceRequest<T> appendPath(String segment) {
        paths.add(String.valueOf(segment));
        return this;
    }

    public ServiceRequest<T> addPath(String segment) {
        return appendPath(segment);
    }

    /** The id goes into the URL as the last path segment. */
    public ServiceRequest<T> setId(String id) {
        this.id = id;
        return this;
    }

    /** Query parameter; a null value is left out. */
    public ServiceRequest<T> addParam(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public ServiceRequest<T> addQuery(String key, String value) {
        return addParam(key, value);
    }

    public ServiceRequest<T> setOptions(RequestOptions options) {
        applyOptions(options.method, options.timeout, options.retries);
        return this;
    }

    public ServiceRequest<T> setOptions(ProxyOptions options) {
        applyOptions(options.method, options.timeout, options.retries);
        return this;
    }

    public ServiceRequest<T> setPolicy(RequestPolicy policy) {
        applyOptions(policy.method, policy.timeout, policy.retries);
        return this;
    }

    private void applyOptions(LSHttpClient.HttpMode method, int timeout, int retries) {
        if (method != null) {
            this.method = method;
        }
        this.timeout = timeout;
        this.retries = retries;
    }

    public ServiceRequest<T> setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public ServiceRequest<T> setRetainCache(boolean retainCache) {
        this.retainCache = retainCache;
        return this;
    }

    public ServiceRequest<T> setWithCookie(boolean withCookie) {
        this.withCookie = withCookie;
        return this;
    }

    public ServiceRequest<T> setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public ServiceRequest<T> setStandalone(boolean standalone) {
        this.standalone = standalone;
        return this;
    }

    public ServiceRequest<T> setTracker(Object tracker) {
        this.tracker = tracker;
        return this;
    }

    /** The URL, method and body are worked out when the request is sent, so nothing is left to do. */
    public ServiceRequest<T> prepare() {
        return this;
    }

    public ServiceRequest<T> applyDefaults() {
        return this;
    }

    public Handler getHandler() {
        return handler;
    }

    public ServiceCallback<? super T> getCallback() {
        return resultCallback;
    }

    /** Method used when neither setPost, setMethod, options nor a policy chose one. */
    protected LSHttpClient.HttpMode defaultMethod() {
        return (body != null || rawBody != null) ? LSHttpClient.HttpMode.PUT : LSHttpClient.HttpMode.GET;
    }

    public LSHttpClient.HttpMode getMethod() {
        if (method != null) {
            return method;
        }
        return post ? LSHttpClient.HttpMode.POST : defaultMethod();
    }

    public String buildUrl() {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        if (name != null && !name.isEmpty()) {
            appendSegment(sb, name);
        }
        for (String p : paths) {
            appendSegment(sb, encode(p));
        }
        if (id != null) {
            appendSegment(sb, encode(id));
        }
        if (!params.isEmpty()) {
            sb.append(sb.indexOf("?") >= 0 ? '&' : '?');
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    private static void appendSegment(StringBuilder sb, String segment) {
        boolean slashEnd = sb.length() > 0 && sb.charAt(sb.length() - 1) == '/';
        boolean slashStart = segment.startsWith("/");
        if (slashEnd && slashStart) {
            sb.append(segment.substring(1));
        } else if (slashEnd || slashStart) {
            sb.append(segment);
        } else {
            sb.append('/').append(segment);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("%2F", "/");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public String buildBody() {
        if (rawBody != null) {
            return rawBody;
        }
        return body == null ? null : gson.toJson(body);
    }

    public List<HttpHeader> buildHeaders() {
        List<HttpHeader> list = new ArrayList<>();
        String token = GlobalConfig.user.token;
        if (auth && token != null && !token.isEmpty()) {
            list.add(new HttpHeader(TOKEN_HEADER, token));
        }
        list.addAll(headers);
        return list;
    }

    /**
     * Sends the request on the calling thread. An IOException is retried as many times as the
     * options allow. An HTTP error answer throws LSHttpException.
     */
    public T send() throws IOException, LSHttpException {
        LSHttpClient client = new LSHttpClient(buildUrl());
        if (timeout > 0) {
            client.setTimeout(timeout);
        }
        String json = buildBody();
        LSHttpClient.HttpMode mode = getMethod();
        List<HttpHeader> list = buildHeaders();
        for (int attempt = 0; ; attempt++) {
            try {
                String text = multipart != null ? client.postMultipart(list, multipart) : client.request(json, mode, list, null);
                if (text.trim().isEmpty() && responseClass != String.class) {
                    // an answer without data is "no data" (-9998), as LSHttpClient makes of a 200 without a body
                    com.google.gson.JsonObject noData = new com.google.gson.JsonObject();
                    noData.addProperty("code", -9998);
                    noData.addProperty("message", solid.ren.skinlibrary.b.g.c(com.quanevan.service.R.string.message_tst_has_no_data));
                    text = noData.toString();
                }
                return parse(text);
            } catch (IOException e) {
                if (attempt >= retries) {
                    throw e;
                }
            }
        }
    }

    /** Parses an answer body; an empty body gives null. */
    @SuppressWarnings("unchecked")
    public T parse(String text) {
        if (responseClass == String.class) {
            return (T) text;
        }
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return gson.fromJson(text, responseClass);
    }

    /** Sends the request and hands the answer or the error to the callback on the Handler. */
    void run() {
        T result = null;
        Exception error = null;
        try {
            result = send();
        } catch (LSHttpException e) {
            error = e;
            try {
                result = parse(e.body);
            } catch (JsonParseException ignored) {
                // the error body is no JSON answer: only the exception is delivered
            }
        } catch (Exception e) {
            error = e;
        }
        deliver(result, error);
    }

    private void deliver(final T result, final Exception error) {
        final ServiceCallback<? super T> cb = resultCallback;
        if (cb == null) {
            return;
        }
        if (handler == null) {
            cb.onFinish(result, error);
        } else {
            handler.post(() -> cb.onFinish(result, error));
        }
    }
}
