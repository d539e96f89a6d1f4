package com.quanevan.common.tracking;

/**
 * Receives the begin and end of the labelled items of a tracker.
 */
public interface TrackMarker {
    void beginItem(String label);

    void endItem(String label);
}
