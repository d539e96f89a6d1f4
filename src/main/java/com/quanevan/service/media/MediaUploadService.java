/*
 * Client for the mediaUpload call that fetches the Chinese word grades. The request is the method
 * name alone, posted through the inherited call under MediaServiceBaseUrl/mediaUpload, and the
 * reply comes to the callback as a ChineseWordGradeResponse.
 */
package com.quanevan.service.media;

import com.quanevan.service.media.model.ChineseWordGradeResponse;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the mediaUpload service: POST MediaServiceBaseUrl/mediaUpload/<method> with the arguments as a JSON object.
 */
public class MediaUploadService extends BaseService {
    public MediaUploadService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.MediaServiceBaseUrl + "/mediaUpload";
    }

    // CALLS-BEGIN
    public void getChineseWordGrades(ServiceCallback<ChineseWordGradeResponse> callback) {
        // No arguments are sent.
        call("getChineseWordGrades", ChineseWordGradeResponse.class, callback);
    }
    // CALLS-END
}
