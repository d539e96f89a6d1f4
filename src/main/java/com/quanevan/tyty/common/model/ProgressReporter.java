package com.quanevan.tyty.common.model;

import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.musicplaylist.PlayRecordArgu;

/**
 * Tells the server what the user played last (the play history the music player reads back):
 * the item, its kind and the position reached.
 */
public class ProgressReporter {

    public void report(String playerId, eContentType contentType, int position) {
        if (playerId == null || ServiceLocator.socialSearchService == null) {
            return;
        }
        ServiceLocator.socialSearchService.recordPlay(
                new PlayRecordArgu(null, playerId, contentType == null ? null : contentType.name(), position),
                (result, e) -> {
                    // the history is informative: a failed report is not retried
                });
    }
}
