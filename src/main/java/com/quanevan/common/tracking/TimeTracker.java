/*
 * Times named items for one owner object and can log a report when some items are still running
 * after a set delay. beginItem and endItem start and stop items by label, sharing the item list
 * and the ended-item counter under the tracker's lock. createSpan hands out spans with unique
 * labels that are bound to this tracker. flushLog submits a TimeTrackLog only when at least one
 * item has not ended.
 */
package com.quanevan.common.tracking;

import androidx.collection.ArrayMap;

import com.quanevan.common.Utils.timer.ScheduledTask;
import com.quanevan.common.app.AppGlobals;

import java.util.ArrayList;
import java.util.Map;

public class TimeTracker implements Tracker, TrackMarker {
    private long startMillis = 0;
    private String className;
    private String tag;

    private ArrayList<TrackItem> items = new ArrayList<>();
    private Map<String, TrackItem> itemMap = new ArrayMap<>();
    /**
     * Despite the name, counts ended items: endItem adds one and restarting an ended item takes
     * one away, so it never exceeds items.size().
     */
    private int runningCount = 0;
    /**
     * One suffix counter shared by all names, which keeps each span label distinct.
     */
    private int nextIndex = 0;
    private ScheduledTask flushTask;

    public TimeTracker(Object obj, String tag, int longElapsedTimeInSecond) {
        className = obj.getClass().getSimpleName();
        this.tag = tag;

        this.startMillis = System.currentTimeMillis();
        // A delay of 0 or 1 schedules nothing, so only an explicit flushLog call can log; the
        // value goes to the scheduler unchanged.
        if (longElapsedTimeInSecond > 1) {
            flushTask = AppGlobals.appInitializer.scheduler.schedule(
                    new Runnable() {
                        @Override
                        public void run() {
                            flushLog();
                            // Cancels the task after its single flush so it does not run again.
                            flushTask.cancel();
                        }
                    }, longElapsedTimeInSecond);
        }
    }

    @Override
    public String getTag() {
        return tag;
    }

    private String nextLabel(String name) {
        // For example, "load" then "parse" give "load_0" and "parse_1".
        return String.format("%s_%d", name, nextIndex++);
    }

    @Override
    public TrackingSession createSpan(String name) {
        return new TrackSpan(nextLabel(name), this);
    }

    @Override
    public void beginItem(String label) {
        synchronized (this) {
            if (label != null) {
                TrackItem ti = itemMap.get(label);
                if (ti == null) {
                    // new item
                    ti = new TrackItem();
                    ti.name = label;
                    ti.startTime = System.currentTimeMillis();
                    itemMap.put(label, ti);
                    items.add(ti);
                } else {
                    // Only ended items were counted, so taking one away keeps runningCount equal
                    // to the number of ended items.
                    if (ti.endTime != 0) { //已停止的项重新开始，计数减一
                        runningCount--;
                    }
                    ti.endTime = 0;
                    ti.startTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public void endItem(String label) {
        synchronized (this) {
            if (label != null) {
                TrackItem ti = itemMap.get(label);
                // Unknown labels and already ended items are ignored, so a second endItem does not
                // count twice.
                if (ti != null && ti.endTime == 0) {  //只启动的 item 才需要停止
                    ti.endTime = System.currentTimeMillis();
                    runningCount++;
                }
            }
        }
    }

    public boolean allFinished() {
        // For example, begin a, begin b, end a gives a count of 1 against a size of 2, so false;
        // with no items it is true.
        return runningCount == items.size();
    }

    public void flushLog() {
        synchronized (this) {
            // Logs only while work is unfinished, such as the slow case after the scheduled delay;
            // if every item ended, nothing is sent.
            if (!allFinished()) {
                long totalTime = System.currentTimeMillis() - startMillis;
                // Passes the live list, which TimeTrackLog turns into text while the lock is still
                // held.
                TimeTrackLog logModel = new TimeTrackLog(className, tag, totalTime, items);
                AppGlobals.appInitializer.scheduledTask.submit(logModel);
            }
        }
    }

}
