package com.quanevan.common.tracking;

/**
 * A span under a label, reported to its marker.
 */
public class TrackSpan implements TrackingSession {
    private final String label;
    private final TrackMarker marker;

    public TrackSpan(String label, TrackMarker marker) {
        this.label = label;
        this.marker = marker;
    }

    @Override
    public void begin() {
        marker.beginItem(label);
    }

    @Override
    public void end() {
        marker.endItem(label);
    }
}
