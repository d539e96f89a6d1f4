package com.quanevan.service.common;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * What LSHttpClient sent and received for one request.
 */
public class RequestInfo {
    public String url;
    public String method;
    public String body;
    public URL requestUrl;
    public Map<String, List<String>> requestHeaders;
    public String responseCode;
    public Map<String, List<String>> responseHeaders;
}
