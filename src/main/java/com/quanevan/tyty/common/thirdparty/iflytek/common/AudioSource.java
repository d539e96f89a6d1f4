package com.quanevan.tyty.common.thirdparty.iflytek.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The audio to evaluate: read from a recorded file, until its end or until it is cancelled.
 */
public class AudioSource {
    private final String path;
    private InputStream in;
    private volatile boolean cancelled;

    public AudioSource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Reads up to len bytes; -1 at the end, when the file cannot be read or once cancelled.
     */
    public synchronized int read(byte[] buffer, int offset, int len) {
        if (cancelled) return -1;
        try {
            if (in == null) in = new FileInputStream(path);
            int n = in.read(buffer, offset, len);
            if (n < 0) close();
            return n;
        } catch (IOException e) {
            close();
            return -1;
        }
    }

    public void cancel() {
        cancelled = true;
        close();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private synchronized void close() {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            in = null;
        }
    }
}
