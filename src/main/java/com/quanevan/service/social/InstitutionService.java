/*
 * Queues institution-scoped requests to the social service's institution endpoint and returns
 * results through ServiceCallback. findUsers, getRole and getUser read
 * GlobalConfig.user.institutionCode at call time and put it into the path or the body. The other
 * calls take their id, code or applicant as an argument, or send none. Every request in the class
 * is marked with requireAuth just before enqueue. getInstitution and the five-argument findUsers
 * only forward to getInstitutionById and the six-argument findUsers.
 */
package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.GetServiceRequest;
import com.quanevan.service.common.PostServiceRequest;
import com.quanevan.service.common.RequestPolicy;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eFindUserOption;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eQueryType;
import com.quanevan.service.social.model.gson_instUserArgu;
import com.quanevan.service.user.model.ConfigResponse;
import com.quanevan.service.user.model.GetInstitutionResponse;

/**
 * Institution-scoped calls. Most of them read institutionCode from GlobalConfig.user at call
 * time, so they need a logged-in session. A null user throws before any request is built.
 */
public class InstitutionService extends BaseService {

    public InstitutionService(Handler mainThreadHandler) {
        super(mainThreadHandler);
    }

    /**
     * Built from GlobalConfig on each call; a base of B gives B + "/institution".
     */
    public String getInstitutionServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/institution";
    }

    /**
     * 机构内搜索用户
     */
    public void findUsers(eFindUserOption option, String searchKey, int startPos, int endPos, ServiceCallback<UserListResponse> serviceCallback) {
        // Fills in eQueryType.all as the query type and forwards everything else unchanged.
        findUsers(option, eQueryType.all, searchKey, startPos, endPos, serviceCallback);
    }

    public void findUsers(eFindUserOption option, eQueryType queryType,String searchKey, int startPos, int endPos, ServiceCallback<UserListResponse> serviceCallback) {
        // Taken fresh on each call, not cached, so a change of the current user's institution
        // applies to the next search.
        String institutionCode = GlobalConfig.user.institutionCode;
        PostServiceRequest<UserListResponse> getServiceRequest = new PostServiceRequest<>(
                getInstitutionServiceUrl(),
                "Users",
                UserListResponse.class);
        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);

        // Path segments are added in this order: the institution code, then the option's toString.
        // A null option throws at toString before the request is queued.
        getServiceRequest.addPath(institutionCode);
        getServiceRequest.addPath(option.toString());
        // queryType is sent by its toString as the qt parameter, so a null query type also throws
        // here. searchKey, startPos and endPos follow as given, with no range check.
        getServiceRequest.addParam("qt", queryType.toString());
        getServiceRequest.addParam("searchKey", searchKey);
        getServiceRequest.addParam("startPos", startPos);
        getServiceRequest.addParam("endPos", endPos);

        getServiceRequest.setPolicy(RequestPolicy.forRead());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    public void getRole(String userId, String userCode, ServiceCallback<ServiceResult> serviceCallback) {
        // Same call-time read as in findUsers; the code is the first of three path segments.
        String institutionCode = GlobalConfig.user.institutionCode;
        GetServiceRequest<ServiceResult> getServiceRequest = new GetServiceRequest<>(
                getInstitutionServiceUrl(),
                "Role",
                ServiceResult.class);
        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        // Segments go in order: institution code, userId, userCode. None is checked, so nulls are
        // passed to addPath as they are.
        getServiceRequest.addPath(institutionCode);
        getServiceRequest.addPath(userId);
        getServiceRequest.addPath(userCode);
        getServiceRequest.setPolicy(RequestPolicy.forUpdate());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    public void getUser(String userId, String userCode, String mobile, ServiceCallback<ServiceResult> serviceCallback) {
        // Read at call time and placed in the request body rather than the path, unlike findUsers
        // and getRole.
        String institutionCode = GlobalConfig.user.institutionCode;
        PostServiceRequest<ServiceResult> fServiceRequest = new PostServiceRequest<>(
                getInstitutionServiceUrl(),
                "User",
                ServiceResult.class);

        fServiceRequest.setHandler(handler);
        fServiceRequest.setCallback(serviceCallback);
        // When userCode is non-null the userId is replaced by null, so only one identifier goes
        // into the body. userCode "S01" with userId "7" sends S01 and a null id, while a null
        // userCode sends id 7. mobile is passed as given.
        gson_instUserArgu argu = new gson_instUserArgu(institutionCode,
                userCode != null ? null : userId,
                userCode,
                mobile);
        fServiceRequest.setBody(argu);
        fServiceRequest.setPolicy(RequestPolicy.forCreate());
        fServiceRequest.requireAuth();
        enqueue(fServiceRequest);
    }

    /**
     * 机构id查询机构
     */
    public void getInstitutionById(String institutionId, ServiceCallback<GetInstitutionResponse> serviceCallback) {
        GetServiceRequest<GetInstitutionResponse> getServiceRequest = new GetServiceRequest<>(
                getInstitutionServiceUrl(),
                "Id",
                GetInstitutionResponse.class);
        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        // Unlike the code-based lookups above, this does not read GlobalConfig.user; the caller's
        // id is the only path segment.
        getServiceRequest.addPath(institutionId);
        getServiceRequest.setPolicy(RequestPolicy.forRead());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    /**
     * 退出机构
     */
    public void exitInstitution(ServiceCallback<ServiceResult> serviceCallback) {
        // No identifier is attached, only the operation path; it pairs a GET request with the
        // delete policy.
        GetServiceRequest<ServiceResult> getServiceRequest = new GetServiceRequest<>(
                getInstitutionServiceUrl(),
                "Exit/Inst",
                ServiceResult.class);
        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        getServiceRequest.setPolicy(RequestPolicy.forDelete());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    public void getConfig(ServiceCallback<ConfigResponse> serviceCallback) {

        // A fixed operation path with no parameters or body, read with the read policy.
        GetServiceRequest<ConfigResponse> getServiceRequest = new GetServiceRequest<>(
                getInstitutionServiceUrl(),
                "Tyty/Config",
                ConfigResponse.class);
        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        getServiceRequest.setPolicy(RequestPolicy.forRead());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }


    public void getInstitutionByCode(String institutionCode, ServiceCallback<GetInstitutionResponse> serviceCallback) {
        // The caller's code is used rather than GlobalConfig.user.institutionCode, so any
        // institution can be looked up by code.
        GetServiceRequest<GetInstitutionResponse> getServiceRequest = new GetServiceRequest<>(
                getInstitutionServiceUrl(),
                "Code/V2",
                GetInstitutionResponse.class);
        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        getServiceRequest.addPath(institutionCode);
        getServiceRequest.setPolicy(RequestPolicy.forRead());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }
    public void getApplicant(String applicant,ServiceCallback<ServiceResult> serviceCallback){
        GetServiceRequest<ServiceResult> getServiceRequest = new GetServiceRequest<>(
                getInstitutionServiceUrl(),
                "Applicant",
                ServiceResult.class);
        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        // The applicant string becomes the single path segment after "Applicant", unchecked.
        getServiceRequest.addPath(applicant);
        getServiceRequest.setPolicy(RequestPolicy.forUpdate());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    /** The institution of the id: the call getInstitutionById makes. */
    public void getInstitution(String institutionId, ServiceCallback<GetInstitutionResponse> serviceCallback) {
        getInstitutionById(institutionId, serviceCallback);
    }
}
