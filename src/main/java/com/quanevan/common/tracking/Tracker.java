package com.quanevan.common.tracking;

/**
 * Times named spans of one operation.
 */
public interface Tracker {
    String getTag();

    TrackingSession createSpan(String name);
}
