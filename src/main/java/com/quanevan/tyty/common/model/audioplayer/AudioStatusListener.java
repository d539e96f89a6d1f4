package com.quanevan.tyty.common.model.audioplayer;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

/**
 * Told how playback moves on: the time in the current page (or file), the page, the time over
 * all pages, the player's state, and whether the time counts audio only.
 */
public interface AudioStatusListener {
    /** A listener overrides one of the three; each hands on to the next. */
    default void onProgress(int currentPosition, int pageIndex, int currentTimeAtMultiPage, ePlayerStatus status, boolean withHighlight) {
        onStatusChanged(currentPosition, pageIndex, currentTimeAtMultiPage, status, withHighlight);
    }

    default void onStatusChanged(int currentPosition, int pageIndex, int currentTimeAtMultiPage, ePlayerStatus status, boolean withHighlight) {
    }

    default void onStatusUpdate(int currentPosition, int pageIndex, int currentTimeAtMultiPage, ePlayerStatus status, boolean withHighlight) {
        onProgress(currentPosition, pageIndex, currentTimeAtMultiPage, status, withHighlight);
    }
}
