/*
 * Turns a tracker's elapsed time and item list into an infoCollection log record with source
 * "timetrack", stored as three string fields.
 */
package com.quanevan.common.tracking;

import com.quanevan.common.log.model.AliLogBase;
import com.quanevan.common.log.model.eLogTopic;

import java.util.ArrayList;

public class TimeTrackLog extends AliLogBase {

    public TimeTrackLog(String className, String tag, long totalTime, ArrayList<TrackItem> trackItems) {
        super(eLogTopic.infoCollection, "timetrack");
        addLog("time_logClass", className);
        addLog("long_time_tracking", tag);
        // Converts milliseconds to seconds, so 2500 becomes "2.5".
        addLog("useTime", String.valueOf(totalTime * 0.001));

        StringBuilder sb = new StringBuilder();
        sb.append('{');
        for (TrackItem item : trackItems) {
            sb.append(item.toString());
            sb.append('\n');
        }
        sb.append('}');
        // Each item's text ends with a newline inside the braces, so one item gives "{Finshed
        // time: 0.120000 , load_0\n}" and an empty list gives "{}".
        addLog("itemTimes", sb.toString());
    }
}
