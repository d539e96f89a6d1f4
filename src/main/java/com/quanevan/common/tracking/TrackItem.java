/*
 * One timed label whose text form shows the seconds elapsed, treating an endTime of 0 as still
 * running.
 */
package com.quanevan.common.tracking;

import com.quanevan.common.app.AppGlobals;

/**
 * track手动打点记录项
 */
public class TrackItem {
    public String name;
    public long startTime;
    public long endTime = 0;

    @Override
    public String toString() {
        if (endTime != 0){
            // For example, start 1000 and end 1350 give "Finshed time: 0.350000 , name"; running
            // items are measured up to the current time.
            return String.format("Finshed time: %f , %s",
                    (endTime - startTime) * 0.001, name);
        }else {
            return String.format("Running timeEst: %f , %s",
                    (System.currentTimeMillis() - startTime) * 0.001, name);
        }
    }
}
