/*
 * Uploads a local file to one bucket by streaming it as an HTTP PUT to the address urlOf builds,
 * reporting the bytes sent after each chunk to an optional ProgressListener. The endpoint loses
 * trailing slashes and object keys lose leading ones, so the parts join with single slashes.
 * putObject blocks, so OssUploader runs it on a pool thread.
 */
package com.quanevan.common.ali.oss;

import android.content.Context;

import com.quanevan.common.listener.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One storage bucket of the object storage service: files are put at an object key with an HTTP
 * PUT of the file to "<endpoint>/<bucket>/<objectKey>", and are then found at that address.
 */
public class OssClient {
    private final String accessKey;
    private final String endpoint;
    private final String bucketName;

    public OssClient(Context context, String accessKey, String secretKey, String endpoint, String bucketName) {
        this.accessKey = accessKey;
        this.endpoint = endpoint == null ? "" : endpoint.replaceAll("/+$", "");
        this.bucketName = bucketName;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String urlOf(String objectKey) {
        return endpoint + "/" + bucketName + "/" + objectKey.replaceAll("^/+", "");
    }

    /**
     * Uploads the file (blocking); returns its address, or throws when the upload fails.
     */
    public String putObject(String objectKey, String filePath, ProgressListener listener) throws IOException {
        File file = new File(filePath);
        String url = urlOf(objectKey);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            // Fixed-length mode sends the file's size as Content-Length and streams the body
            // without buffering it, so the bytes written have to match that size.
            conn.setFixedLengthStreamingMode(file.length());
            if (accessKey != null) conn.setRequestProperty("x-oss-access-key", accessKey);
            long done = 0, total = file.length();
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) listener.onProgress(filePath, done, total);
                }
            }
            int code = conn.getResponseCode();
            // Any status outside 200–299, such as 403 or 500, becomes an IOException; the finally
            // block still disconnects.
            if (code / 100 != 2) throw new IOException("upload failed: HTTP " + code);
            return url;
        } finally {
            conn.disconnect();
        }
    }
}
