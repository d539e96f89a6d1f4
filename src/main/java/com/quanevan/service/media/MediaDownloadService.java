/*
 * Client for the mediaDownload calls on the media service base URL, which work on codes tied to
 * content. Each method hands a method name, the response class, the callback and alternating
 * name/value pairs to the inherited call and returns nothing. The reply reaches the callback typed
 * as one of the Ng response models.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.NgActiveResponse;
import com.quanevan.service.media.model.NgCodeInfoResponse;
import com.quanevan.service.media.model.NgCodeResponse;
import com.quanevan.service.media.model.gson.eActiveOrigin;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the mediaDownload service: POST MediaServiceBaseUrl/mediaDownload/<method> with the arguments as a JSON object.
 */
public class MediaDownloadService extends BaseService {
    public MediaDownloadService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.MediaServiceBaseUrl + "/mediaDownload";
    }

    // CALLS-BEGIN
    public void getNgCodes(String contentId, eContentType contentType, String srcCode, ServiceCallback<NgCodeResponse> callback) {
        call("getNgCodes", NgCodeResponse.class, callback, "contentId", contentId, "contentType", contentType, "srcCode", srcCode);
    }

    public void activateCode(eContentType contentType, String contentId, String code, eActiveOrigin origin, ServiceCallback<NgActiveResponse> callback) {
        // Both activateCode overloads post the same method name, so the server can tell them apart
        // only by the argument names. This one sends contentType, contentId, code and origin.
        call("activateCode", NgActiveResponse.class, callback, "contentType", contentType, "contentId", contentId, "code", code, "origin", origin);
    }

    public void activateCode(String code, eActiveOrigin origin, String bookType, String srcCode, ServiceCallback<NgActiveResponse> callback) {
        // This overload sends code, origin, bookType and srcCode with no content reference. Java
        // picks between the two overloads by the argument types in order.
        call("activateCode", NgActiveResponse.class, callback, "code", code, "origin", origin, "bookType", bookType, "srcCode", srcCode);
    }

    public void getCodeInfo(String code, eContentType contentType, String contentId, ServiceCallback<NgCodeInfoResponse> callback) {
        // The code goes first, then the content it is asked about.
        call("getCodeInfo", NgCodeInfoResponse.class, callback, "code", code, "contentType", contentType, "contentId", contentId);
    }
    // CALLS-END
}
