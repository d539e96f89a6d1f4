package com.quanevan.service.common;

import android.os.Handler;
import android.os.Looper;

import com.quanevan.thread.ThreadPool;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of every service: sends its requests on a background thread and answers on the Handler
 * the service was built with (or the request's own).
 */
public class BaseService {
    protected final Handler handler;
    /** The same Handler under the other name that the services use for it. */
    protected final Handler uiHandler;

    public BaseService(Handler handler) {
        this.handler = handler;
        this.uiHandler = handler;
    }

    /** The service's base URL, for the services that have one. */
    public String getBaseUrl() {
        return null;
    }

    /** The service's own URL under its base, for the services that have one. */
    public String getServiceUrl() {
        return null;
    }

    public <T> void execute(final ServiceRequest<T> request) {
        if (request.handler == null) {
            request.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        }
        ThreadPool.getInstance().execute(request::run);
    }

    /** execute under the other names that the services use for it. */
    public <T> void enqueue(ServiceRequest<T> request) {
        execute(request);
    }

    public <T> void sendRequest(ServiceRequest<T> request) {
        execute(request);
    }

    public <T> void submit(ServiceRequest<T> request) {
        execute(request);
    }

    /**
     * The call of the services that follow one convention: POST getServiceUrl()/method with the
     * arguments as one JSON object, given here as name, value, name, value...
     */
    protected <T> void call(String method, Class<T> responseClass, ServiceCallback<? super T> callback, Object... namedArgs) {
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i + 1 < namedArgs.length; i += 2) {
            body.put(String.valueOf(namedArgs[i]), namedArgs[i + 1]);
        }
        PostRequest<T> request = new PostRequest<>(getServiceUrl(), method, responseClass);
        request.setCallback(callback);
        request.setBody(body);
        execute(request);
    }
}
