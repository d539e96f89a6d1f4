package com.quanevan.service.common.log.alilog;

import com.quanevan.common.log.alilog.AliLogSender;
import com.quanevan.common.log.model.AliLogBase;
import com.quanevan.common.log.model.eLogTopic;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's analytics and error log: each call becomes one log entry sent by the log sender
 * (which drops entries until it is initialised with the log service's keys).
 */
public class AnalyticsLogService {
    /** Longest part of a file that uploadLog sends. */
    private static final int MAX_FILE_CHARS = 64 * 1024;

    public final AliLogSender sender = new AliLogSender();

    public void log(eLogTopic topic, String source, String action, String message) {
        AliLogBase log = new AliLogBase(topic, source);
        log.addLog("action", action);
        log.addLog("message", message);
        send(log);
    }

    public void record(eLogTopic topic, String id, String action, String data) {
        AliLogBase log = new AliLogBase(topic, action);
        log.addLog("id", id);
        log.addLog("data", data);
        send(log);
    }

    public void record(AliLogBase log) {
        send(log);
    }

    public void send(AliLogBase log) {
        sender.sendAsync(log);
    }

    /** send under the name the live room's log calls it by. */
    public void report(AliLogBase log) {
        send(log);
    }

    /** Sends the text of a log file (its first 64 KB), e.g. a crash log. */
    public void uploadLog(eLogTopic topic, String source, String action, String filePath) {
        String text;
        try {
            text = new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            text = "unreadable: " + e;
        }
        if (text.length() > MAX_FILE_CHARS) {
            text = text.substring(0, MAX_FILE_CHARS);
        }
        log(topic, source, action, text);
    }
}
