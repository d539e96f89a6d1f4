/*
 * Asks the external service's getToken endpoint for a token by POSTing a gson_ExternalUserArgu
 * body, with the reply decoded into ExternalResponse and delivered to the callback. Both methods
 * put watermelon in the query's externalType key and differ in how the body is filled and which
 * extra query keys they send.
 */
package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.HttpMethod;
import com.quanevan.service.common.JsonRequest;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.external.ExternalResponse;
import com.quanevan.service.social.model.external.eExternalType;
import com.quanevan.service.social.model.external.gson_ExternalUserArgu;

/**
 * 获取token
 */
public class ExternalService extends BaseService {

    public String getExternalUrl() {
        // Built from ExternalServiceBaseUrl, not the SocialServiceBaseUrl the other services here
        // use.
        return GlobalConfig.ExternalServiceBaseUrl + "/external";
    }

    public ExternalService(Handler handler) {
        super(handler);
    }

    /**
     * 普通获取
     * @param externalType
     * @param callback
     */
    public void requestExternalToken(String userId, String userName, String externalType, String orgId, ServiceCallback<ExternalResponse> callback) {
        JsonRequest<ExternalResponse> request = new JsonRequest<>(getExternalUrl(), "getToken", ExternalResponse.class);
        request.setBody(new gson_ExternalUserArgu(userId, userName, externalType, orgId));
        // The query's externalType is fixed to watermelon. The caller's externalType reaches only
        // the body.
        request.addParam("externalType",eExternalType.watermelon.toString());
        request.setHandler(handler);
        request.setCallback(callback);
        request.setMethod(HttpMethod.post());
        request.prepare();

        sendRequest(request);
    }

    /**
     * The watermelon course's token for the user of the institution on its server: the getToken
     * request with the institution as the org, its code and the server id as parameters.
     */
    public void getExternalToken(String instId, String userId, String institutionCode, String serverIdUser, ServiceCallback<ExternalResponse> callback) {
        JsonRequest<ExternalResponse> request = new JsonRequest<>(getExternalUrl(), "getToken", ExternalResponse.class);
        // userName is passed as null, and instId takes the position that requestExternalToken
        // fills with orgId.
        request.setBody(new gson_ExternalUserArgu(userId, null, eExternalType.watermelon.toString(), instId));
        request.addParam("externalType", eExternalType.watermelon.toString());
        // institutionCode and the server id are added as query keys on top of externalType, and
        // they are sent even when null.
        request.addParam("institutionCode", institutionCode);
        request.addParam("serverId", serverIdUser);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setMethod(HttpMethod.post());
        request.prepare();

        sendRequest(request);
    }
}
