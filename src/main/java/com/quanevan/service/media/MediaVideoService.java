package com.quanevan.service.media;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the mediaVideo service: POST MediaServiceBaseUrl/mediaVideo/<method> with the arguments as a JSON object.
 */
public class MediaVideoService extends BaseService {
    public MediaVideoService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.MediaServiceBaseUrl + "/mediaVideo";
    }
}
