/*
 * Sends one HTTP request per call to a fixed URL and returns the response body as a string. The
 * method, headers, URL, body and response code are recorded in a RequestInfo that the caller can
 * read afterwards. get, put, post and delete all go through request, which sends JSON, while
 * postMultipart sets up its own connection for multipart bodies. A 200 or 401 status returns the
 * body, any other status throws LSHttpException with the code and the body, and a 200 with no
 * stream becomes a JSON ServiceResult error. Each call disconnects its connection before leaving.
 */
package com.quanevan.service.common;

import android.util.Log;

import com.google.gson.Gson;
import com.quanevan.common.app.AppGlobals;
import com.quanevan.service.R;
import com.quanevan.service.common.multipart.MultipartBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.entity.mime.MultipartEntity;

public class LSHttpClient {

    /**
     * suportOutput is true only for POST and PUT, the two modes that enable output and may write a
     * body.
     */
    public static enum HttpMode {
        POST, DELETE, GET, PUT;

        public boolean suportOutput() {
            return this == POST || this == PUT;
        }
    }

    /**
     * Target of every request this instance makes. It is set once in the constructor.
     */
    private String url;
    /**
     * Shared by all calls on this instance, and each request overwrites its fields one by one.
     * After two overlapping calls it can hold values from both.
     */
    protected RequestInfo requestInfo = new RequestInfo();
    /**
     * Used as both the connect timeout and the read timeout, in milliseconds. The default of 90000
     * allows 90 seconds for each phase.
     */
    private int timeout = 90000;
    private static String logTag = LSHttpClient.class.getSimpleName();

    public LSHttpClient(String url) {
        this.url = url;
        // The URL goes into RequestInfo up front, so it is recorded even when the request fails
        // before connecting.
        this.requestInfo.url = url;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public String get(List<HttpHeader> httpEntityHeaderList) throws IOException, LSHttpException {
        // GET sends an empty body string, but request never writes it because GET does not support
        // output.
        return request("", HttpMode.GET, httpEntityHeaderList, null);
    }

    public String put(String json, List<HttpHeader> httpEntityHeaderList) throws IOException, LSHttpException {
        return request(json, HttpMode.PUT, httpEntityHeaderList, null);
    }

    public String post(String json, List<HttpHeader> httpEntityHeaderList) throws LSHttpException, IOException {
        return request(json, HttpMode.POST, httpEntityHeaderList, null);
    }

    public String postMultipart(List<HttpHeader> httpEntityHeaderList, MultipartBody multipartEntity) throws IOException, LSHttpException {
        // Unlike request, this casts straight to HttpURLConnection, installs no TlsSocketFactory
        // and leaves requestInfo.responseCode and body untouched.
        URL realUrl = new URL(url);
        requestInfo.method = "POST";

        HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
        try {
            connection.setDoInput(true);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // Redirects are not followed, so a 3xx answer reaches the status check below and is
            // thrown as LSHttpException.
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Caller headers are set first. The fixed headers set after them replace any caller
            // header of the same name.
            if (httpEntityHeaderList != null) {
                for (HttpHeader h : httpEntityHeaderList) {
                    connection.setRequestProperty(h.name, h.value);
                }
            }
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Connection", "close");
            // The boundary in this header has to match the one written between parts. Both come
            // from the same MultipartBody, so they agree.
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + multipartEntity.getBoundary());
            // The declared length comes from the body object and has to equal the number of bytes
            // writeTo produces.
            connection.setRequestProperty("Content-Length", String.valueOf(multipartEntity.getContentLength()));

            // Headers are captured before the output stream opens, because getRequestProperties
            // throws IllegalStateException once the connection is connected.
            requestInfo.requestHeaders = connection.getRequestProperties();
            requestInfo.requestUrl = connection.getURL();

            OutputStream os = connection.getOutputStream();
            multipartEntity.writeTo(os);
            os.flush();
            os.close();

            // Reading the status sends the request and waits for the answer. A 200 body comes from
            // the input stream, and any other status reads the error stream, which can be null.
            int responseCode = connection.getResponseCode();
            InputStream is;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
            } else {
                is = connection.getErrorStream();
            }
            requestInfo.responseHeaders = connection.getHeaderFields();

            String returnInfo = "";
            if (is != null)
                returnInfo = readStream(is);
            else if (responseCode == HttpURLConnection.HTTP_OK) {
                // A 200 with no stream becomes a serialized ServiceResult with code -9998 and a
                // message built from R.string.message_tst_has_no_data. A non-200 with no stream
                // keeps the empty string.
                returnInfo = buildErrorBody(-9998, solid.ren.skinlibrary.b.g.c(R.string.message_tst_has_no_data));
            }
            // A 401 is returned like a success, so callers tell the two apart from the body. Every
            // other status throws, including 2xx codes other than 200.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return returnInfo;
            } else {
                throw new LSHttpException(responseCode, returnInfo);
            }
        } finally {
            // Runs on every exit, including the thrown LSHttpException and any IOException.
            connection.disconnect();
        }
    }

    public String delete(List<HttpHeader> httpEntityHeaderList) throws LSHttpException, IOException {
        return request("", HttpMode.DELETE, httpEntityHeaderList, null);
    }

    /**
     * Shared path for get, put, post and delete. If the URL opens a connection that is not HTTP,
     * none of the setup runs and the method returns "".
     */
    public String request(String json, HttpMode mode, List<HttpHeader> httpEntityHeaderList, MultipartEntity multipartEntity) throws LSHttpException, IOException {
        requestInfo.body = json;
        requestInfo.method = mode.toString();

        // Logs the method followed directly by the URL, with no separator between them.
        Log.v(logTag, mode.toString() + url);
        URL realUrl = new URL(url);

        URLConnection urlConnection = realUrl.openConnection();
        urlConnection.setReadTimeout(timeout);
        urlConnection.setConnectTimeout(timeout);

        String returnInfo = "";
        if (urlConnection instanceof HttpURLConnection) {
            HttpURLConnection connection = (HttpURLConnection) urlConnection;
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // Output is enabled only for POST and PUT, so GET and DELETE never open a request
            // body.
            connection.setDoOutput(mode.suportOutput());

            // The method has to be set before connect, because setRequestMethod throws on a
            // connection that is already connected.
            connection.setRequestMethod(mode.toString());//正确的请求类型
            connection.setInstanceFollowRedirects(false);

            if (httpEntityHeaderList != null) {
                for (HttpHeader h : httpEntityHeaderList)
                    connection.setRequestProperty(h.name, h.value);
            }
            // Content-Type is forced to JSON after the caller headers, overriding any caller
            // value, even for GET and DELETE, which carry no body.
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Connection", "close");

            // HTTPS connections get a TlsSocketFactory. If building it throws, the error is
            // printed and the connection keeps its default factory.
            if (urlConnection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
                try {
                    httpsURLConnection.setSSLSocketFactory(new TlsSocketFactory());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Captured before connect, for the same reason as in postMultipart.
            requestInfo.requestHeaders = urlConnection.getRequestProperties();
            requestInfo.requestUrl = connection.getURL();

            // Explicit connect. From here on, the method and the request headers can no longer be
            // changed.
            urlConnection.connect();

            try {
                // The body is written as json's bytes in the platform default charset. A null json
                // with POST or PUT sends no body.
                if (mode.suportOutput() && json != null) {
                    OutputStream os = connection.getOutputStream();
                    os.write(json.getBytes());
                    os.flush();
                    os.close();
                }

                int responseCode;
                try {
                    responseCode = connection.getResponseCode();
                } catch (IOException e) {
                    responseCode = connection.getResponseCode();
                    e.printStackTrace();
                }

                // Kept as text, so a 404 status is stored as "404".
                requestInfo.responseCode = String.valueOf(responseCode);

                InputStream is;
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                } else {
                    is = connection.getErrorStream();
                }

                // Response headers are recorded for every status, not just for 200.
                requestInfo.responseHeaders = connection.getHeaderFields();

                // The Date header of every answer, error or not, is passed to the app's elapsed
                // clock as server time. getDate returns 0 when the header is absent.
                AppGlobals.global.ElapsedClock.setServerTime(connection.getDate());

                if (is != null)
                    returnInfo = readStream(is);
                else if (responseCode == HttpURLConnection.HTTP_OK) {
                    returnInfo = buildErrorBody(-9998, solid.ren.skinlibrary.b.g.c(R.string.message_tst_has_no_data));
                }
                // Same status rule as postMultipart: 200 and 401 return the body, and anything
                // else throws with the body attached.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    return returnInfo;
                } else {
                    throw new LSHttpException(responseCode, returnInfo);
                }
            } finally {
                connection.disconnect();
            }
        }
        // Reached only for non-HTTP connections, which return "".
        return returnInfo;
    }


    /**
     * Reads the whole stream as UTF-8. A read error is printed and then thrown to the caller.
     */
    String readStream(InputStream is) throws IOException {
        // The response is always decoded as UTF-8, whatever charset it declares.
        InputStreamReader in = new InputStreamReader(is, "UTF-8");
        BufferedReader bufferedReader = new BufferedReader(in);
        StringBuilder stringBuffer = new StringBuilder();
        int read;

        // Reads in chunks of 1024 characters until read returns -1. The loop would also stop on 0,
        // but a Reader returns 0 only for a zero-length buffer.
        char[] buf = new char[1024];

        try {
            while ((read = bufferedReader.read(buf)) > 0) {
                stringBuffer.append(buf, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }

        return stringBuffer.toString();
    }

    private String buildErrorBody(int errCode, String errMsg) {
        // Only code and message are set on a fresh ServiceResult, so the JSON parses like a normal
        // service answer.
        ServiceResult result = new ServiceResult();
        result.code = errCode;
        result.message = errMsg;
        return new Gson().toJson(result);
    }

    /**
     * Socket factory that delegates every call to the socket factory of a TLS SSLContext. It
     * chooses no protocol versions or cipher suites of its own.
     */
    private static class TlsSocketFactory extends SSLSocketFactory {

        /**
         * Created when the object is built. getInstance throws NoSuchAlgorithmException if TLS is
         * unavailable, which the constructor declares.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory() throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
                UnrecoverableKeyException {
            super();
            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        }

        @Override
        public String[] getDefaultCipherSuites() {
            // Both cipher suite lists come from the context's own factory, so they match what the
            // created sockets will offer.
            return sslContext.getSocketFactory().getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return sslContext.getSocketFactory().getSupportedCipherSuites();
        }

        /**
         * Every createSocket overload forwards its arguments unchanged to the context's factory
         * and fetches that factory again on each call.
         */
        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(host, port);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return sslContext.getSocketFactory().createSocket(host, port);
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
        }
    }

}
