package com.quanevan.common.tracking;

/**
 * One timed span: begin() starts it, end() stops it.
 */
public interface TrackingSession {
    void begin();

    void end();
}
