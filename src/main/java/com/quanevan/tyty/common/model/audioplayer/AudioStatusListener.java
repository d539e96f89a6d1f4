package com.quanevan.tyty.common.model.audioplayer;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

/**
 * Told how playback moves on: the time in the current page (or file), the page, the time over
 * all pages, the player's state, and whether the time counts audio only.
 */
public interface AudioStatusListener {
    void onProgress(int currentPosition, int pageIndex, int currentTimeAtMultiPage, ePlayerStatus status, boolean withHighlight);
}
