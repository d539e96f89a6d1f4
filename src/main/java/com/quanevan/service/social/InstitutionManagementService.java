/*
 * Queues two requests to the management endpoint taken from GlobalConfig.ManagementServiceUrl. One
 * asks for an institution's subject information by id. The other asks whether the exclusive design
 * UI is in use. Neither call uses requireAuth, and the second replaces the read policy with an
 * explicit timeout policy.
 */
package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.apppages.model.UseExclusiveDesignUI;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.PostServiceRequest;
import com.quanevan.service.common.RequestPolicy;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.InstSubjectsInfoRes;

public class InstitutionManagementService extends BaseService {

    public InstitutionManagementService(Handler mainThreadHandler) {
        super(mainThreadHandler);
    }

    /**
     * Private and read on every call, so a change to ManagementServiceUrl applies to the next
     * request.
     */
    private String getManagementServiceUrl() {
        return GlobalConfig.ManagementServiceUrl;
    }

    /**
     * 机构信息
     */
    public void getMultidisciplinaryInstSubjects(String instId, ServiceCallback<InstSubjectsInfoRes> callback) {
        PostServiceRequest<InstSubjectsInfoRes> fServiceRequest = new PostServiceRequest<>(
                getManagementServiceUrl(),
                "inst/Multidisciplinary/V2",
                InstSubjectsInfoRes.class);
        fServiceRequest.setHandler(handler);
        fServiceRequest.setCallback(callback);
        // The institution id becomes a path segment after the operation name; it is not checked
        // for null or empty.
        fServiceRequest.addPath(instId);
        fServiceRequest.setPolicy(RequestPolicy.forRead());
        enqueue(fServiceRequest);
    }

    //获取机构是否使用专有UI
    public void getExclusiveDesignUIStatus(ServiceCallback<UseExclusiveDesignUI> callback) {
        // No argument besides the callback is attached, so only the operation path identifies what
        // is asked.
        PostServiceRequest<UseExclusiveDesignUI> fServiceRequest = new PostServiceRequest<>(
                getManagementServiceUrl(),
                "inst/getInstHasUseExclusiveDesignUI",
                UseExclusiveDesignUI.class);
        fServiceRequest.setHandler(handler);
        fServiceRequest.setCallback(callback);
        // Explicit values are passed to withTimeout here instead of using forRead as the other
        // reads do.
        fServiceRequest.setPolicy(RequestPolicy.withTimeout(15000, 2));
        enqueue(fServiceRequest);
    }
}
