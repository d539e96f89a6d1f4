/*
 * Wraps the appPages calls, one public method per remote method. Each method hands
 * BaseService.call the method name, the answer class, the callback and its arguments as
 * alternating names and values. call puts those pairs, in order, into a LinkedHashMap body and
 * builds a PostRequest, which requires the session token. It then runs the request on the
 * ThreadPool.
 */
package com.quanevan.service.apppages;

import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.CustomNoveltyConfigResponse;

import com.quanevan.service.apppages.model.ManagerModuleSubDataResponse;
import com.quanevan.service.apppages.model.PictureBgResponse;
import com.quanevan.service.apppages.model.PictureFrameResponse;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the appPages service: POST SocialServiceBaseUrl/appPages/<method> with the arguments as a JSON object.
 */
public class AppPagesService extends BaseService {
    /**
     * Requests that have no Handler get this one; when it is null, BaseService gives them a
     * main-looper Handler instead.
     */
    public AppPagesService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/appPages";
    }

    // CALLS-BEGIN
    public void getSubassemblies(String moduleId, String role, String templateType, ServiceCallback<ManagerModuleSubDataResponse> callback) {
        // The arguments go into the body as moduleId, role, templateType, in that order; a null
        // argument is still put in with a null value.
        call("getSubassemblies", ManagerModuleSubDataResponse.class, callback, "moduleId", moduleId, "role", role, "templateType", templateType);
    }

    public void getPictureFrames(int startPos, int endPos, ServiceCallback<PictureFrameResponse> callback) {
        // The ints are boxed into the body map under startPos and endPos.
        call("getPictureFrames", PictureFrameResponse.class, callback, "startPos", startPos, "endPos", endPos);
    }

    public void getPictureBackgrounds(int startPos, int endPos, ServiceCallback<PictureBgResponse> callback) {
        call("getPictureBackgrounds", PictureBgResponse.class, callback, "startPos", startPos, "endPos", endPos);
    }

    public void getCustomConfig(ServiceCallback<CustomConfigResponse> callback) {
        // No arguments, so the request body is an empty map.
        call("getCustomConfig", CustomConfigResponse.class, callback);
    }

    public void getNoveltyConfig(ServiceCallback<CustomNoveltyConfigResponse> callback) {
        call("getNoveltyConfig", CustomNoveltyConfigResponse.class, callback);
    }
    // CALLS-END
}
