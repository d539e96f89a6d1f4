/*
 * Sends log records to the Aliyun Log Service through a LOGClient that init must create first;
 * until then each send is skipped without error. Callers build an AliLogBase, either a message for
 * a topic or a wrapped throwable. sendAsync queues it on one background thread, while sendSync
 * posts it on the caller's thread. Each post turns the model into a one-entry LogGroup and retries
 * on LogException, for at most three attempts.
 */
package com.quanevan.common.log.alilog;

import com.aliyun.logsdk.LOGClient;
import com.aliyun.logsdk.Log;
import com.aliyun.logsdk.LogException;
import com.aliyun.logsdk.LogGroup;
import com.quanevan.common.log.model.AliLogBase;
import com.quanevan.common.log.model.ThrowableLogItem;
import com.quanevan.common.log.model.eLogTopic;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 阿里日志发送
 */
public class AliLogSender {
    /**
     * A single worker thread, so queued sends run one at a time in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final String appTag;

    public AliLogSender() {
        // Passed as the second argument of every PostLog call.
        appTag = "tyty_android";
    }

    private LOGClient logClient;

    public void init(String accessKeyId, String accessKeySecret, String endpoint,
                     String project) {
        // Replaces any earlier client, so calling init again sends later posts to the new endpoint
        // and project.
        logClient = new LOGClient(endpoint, accessKeyId, accessKeySecret, project);
    }

    public boolean isReady() {
        return logClient != null;
    }

    public void logInfo(String projectName, String msg) {
        logTopicMessage(eLogTopic.infoCollection, projectName, msg);
    }

    public void logTopicMessage(eLogTopic topic,String projectName, String msg){
        MessageLog messageLog = new MessageLog(topic, projectName);
        messageLog.setMessage(msg);
        sendAsync(messageLog);
    }

    public void logThrowable(Throwable e) {
        // Uses topic error with source "throwable", and the throwable's details go in as a log
        // item rather than as key-value fields.
        AliLogBase logModel = new AliLogBase(eLogTopic.error, "throwable");
        ThrowableLogItem throwableLogItem = new ThrowableLogItem(e);
        logModel.addLogItem(throwableLogItem);
        sendAsync(logModel);
    }

    private LogGroup buildLogGroup (AliLogBase logModel) {
        // The group takes the topic's enum name and the model's source, then holds a single Log
        // that the model fills.
        LogGroup lg = new LogGroup(logModel.getLogTopic().name(), logModel.getSource());
        Log log = new Log();
        logModel.fillLog(log);
        lg.PutLog(log);
        return lg;
    }

    private void sendWithRetry(AliLogBase logModel, int counter) {
        // Attempt budget: a start of 3 recurses on failure with 2, then 1, then 0, and 0 returns,
        // so there are at most three posts.
        if (counter == 0) return;

        try {
            // Without a client nothing is sent and no retry is used.
            if (logClient != null) {
                LogGroup logGroup = buildLogGroup(logModel);
                logClient.PostLog(logGroup, appTag);
            }
        } catch (LogException e) {
            if (counter > 0) {
                sendWithRetry(logModel, counter - 1);
            }
            // Runs only after the nested retries return, so a send that fails every time prints
            // one trace per attempt, the last attempt's trace first.
            e.printStackTrace();
        }
    }

    public void sendAsync(AliLogBase logModel) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                sendWithRetry(logModel, 3);
            }
        });
    }

    public void sendSync(AliLogBase logModel) {
        // Runs every attempt on the caller's thread and blocks it until a post succeeds or three
        // attempts fail.
        sendWithRetry(logModel, 3);
    }
}
