package com.quanevan.service.media;

import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.common.tracking.Tracker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SShowDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Show details by media id: loaded from the media service (latest show) and kept, so that they
 * can be read again without the network.
 */
public class ShowService {
    private final MediaService mediaService;
    private final Map<String, SShowDetails> shows = new HashMap<>();

    public ShowService(MediaService mediaService) {
        this.mediaService = mediaService;
    }

    /** Loads the latest show of the media; the callback gets it, or null when it could not be had. */
    public void loadShowDetails(String mediaId, eContentType contentType, Tracker tracker, FinishCallback2<SShowDetails> callback) {
        mediaService.getLatestShow(mediaId, contentType, (response, e) -> {
            SShowDetails show = e == null && response != null && response.isSucess() ? response.show : null;
            if (show != null) {
                synchronized (shows) {
                    shows.put(mediaId, show);
                }
            }
            callback.onFinish(show);
        });
    }

    /** The show details loaded before for the media, or null. */
    public SShowDetails getShowDetails(String mediaId) {
        synchronized (shows) {
            return shows.get(mediaId);
        }
    }
}
