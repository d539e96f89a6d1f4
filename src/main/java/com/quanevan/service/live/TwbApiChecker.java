/*
 * Probes a fixed remote page with HTTP GET and logs whether it answered 200 and how long it took,
 * running at most one probe at a time. startCheck on the singleton either hands a task to the
 * shared executor or queues it. Each task reports through handleResult, which logs the outcome and
 * calls runNext to start the next queued task or clear checkRunning. The queue and checkRunning
 * are only touched while holding the pendingTasks lock. The sourceUrl passed in is only carried
 * into the log line; the probe itself always hits getCheckUrl().
 */
package com.quanevan.service.live;

import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.thread.TaskExecutor;
import com.quanevan.thread.ThreadExecutor;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

public class TwbApiChecker {

    /**
     * volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private volatile static TwbApiChecker instance;
    private final ThreadExecutor executor = TaskExecutor.getExecutor();
    private final LinkedList<HttpCheckTask> pendingTasks = new LinkedList<>();
    /**
     * True from the moment a task is dispatched until runNext finds the queue empty.
     */
    private boolean checkRunning;
    /**
     * Counts startCheck calls; log lines print its value at logging time, so with queued tasks it
     * may already be ahead of the task being logged.
     */
    private static long requestIndex;

    private TwbApiChecker() {
    }

    public static TwbApiChecker getInstance() {
        if (null == instance) {
            synchronized (TwbApiChecker.class) {
                if (null == instance) {
                    instance = new TwbApiChecker();
                }
            }
        }
        return instance;
    }

    public void startCheck(String sourceUrl) {
        requestIndex ++;
        // When no check is running the task goes straight to the executor. Otherwise it is appended and
        // waits for runNext.
        synchronized (pendingTasks) {
            if (!checkRunning) {
                checkRunning = true;
                executor.execute(createTask(sourceUrl, (result) -> TwbApiChecker.this.handleResult(result)));
            } else {
                pendingTasks.addLast(createTask(sourceUrl, (result) -> TwbApiChecker.this.handleResult(result)));
            }
        }
    }

    private static void logError(String msg) {
        LSLogUtils.dTwbTag("LS_ANDROID_TWB ERROR", String.format("index:%s, CHECK_TWB_API Exception message: %s", requestIndex, msg));
    }

    private interface ResultCallback {
        void call(CheckResult result);
    }

    private static class HttpCheckTask implements Runnable {
        String url;
        ResultCallback callback;
        RequestInfo info;

        public HttpCheckTask(String httpUrl, RequestInfo info, ResultCallback callback) {
            this.url = httpUrl;
            this.info = info;
            this.callback = callback;
        }

        @Override
        public void run() {
            execute(callback);
        }

        private void execute(ResultCallback callback) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                boolean success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                callback.call(new CheckResult(success, info));
            } catch (Exception e) {
                e.printStackTrace();
                // Failure is still reported through handleResult, so runNext fires and the queue
                // keeps draining even when the connection throws.
                callback.call(new CheckResult(false, info));
                logError(e.getMessage());
            } finally {
                if (null != connection) {
                    connection.disconnect();
                }
            }
        }
    }

    private static class CheckResult {
        public CheckResult(boolean success, RequestInfo info) {
            this.success = success;
            this.info = info;
        }

        boolean success;
        RequestInfo info;
    }

    private static class RequestInfo {
        RequestInfo(String url){
            this.url = url;
            this.startTime = System.currentTimeMillis();
        }
        String url;
        long startTime;
    }

    private HttpCheckTask createTask(String sourceUrl, ResultCallback _callback) {
        return new HttpCheckTask(getCheckUrl(), new RequestInfo(sourceUrl), _callback);
    }

    private void handleResult(CheckResult result) {
        if (result == null){
            logError("CHECK_TWB_API response is null.");
        } else {
            // startTime is set when createTask builds RequestInfo inside startCheck, so the figure
            // includes queue wait: a task queued at 1000 ms whose predecessor finishes at 1500 and
            // whose own GET ends at 1800 logs 800 ms, not 300.
            long consumeTime = System.currentTimeMillis() - result.info.startTime;
            LSLogUtils.dTwbTag(result.success ? "LS_ANDROID_TWB INFO" : "LS_ANDROID_TWB ERROR",
                    String.format("index:%s, CHECK_TWB_API status: %s, time: %s ms, origin: %s", requestIndex, result.success, consumeTime, result.info.url));
            runNext();
        }
    }

    // 执行队列中的下一个检查任务
    private void runNext() {
        synchronized (pendingTasks) {
            if (!pendingTasks.isEmpty()) {
                // Dispatching while holding the lock keeps checkRunning true, so a concurrent
                // startCheck queues its task instead of starting a second probe alongside this
                // one.
                executor.execute(pendingTasks.removeFirst());
            } else {
                checkRunning = false;
            }
        }
    }

    private String getCheckUrl() {
        return "https://res.qcloudtiw.com/introduction.html";
    }
}
