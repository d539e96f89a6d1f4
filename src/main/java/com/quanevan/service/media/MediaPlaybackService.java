package com.quanevan.service.media;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the mediaPlayback service: POST MediaServiceBaseUrl/mediaPlayback/<method> with the arguments as a JSON object.
 */
public class MediaPlaybackService extends BaseService {
    public MediaPlaybackService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.MediaServiceBaseUrl + "/mediaPlayback";
    }
}
