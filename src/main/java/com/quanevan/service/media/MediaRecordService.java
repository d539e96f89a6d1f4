package com.quanevan.service.media;

import com.quanevan.service.media.model.RazResponse;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the mediaRecord service: POST MediaServiceBaseUrl/mediaRecord/<method> with the arguments as a JSON object.
 */
public class MediaRecordService extends BaseService {
    public MediaRecordService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.MediaServiceBaseUrl + "/mediaRecord";
    }

    // CALLS-BEGIN
    public void getRazActiveCodes(ServiceCallback<RazResponse> callback) {
        call("getRazActiveCodes", RazResponse.class, callback);
    }
    // CALLS-END
}
