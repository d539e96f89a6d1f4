/*
 * Builds and queues friend requests against the social service's friend endpoint, and each result
 * comes back through a ServiceCallback. Every public call follows the same order. It creates a Get
 * or PostServiceRequest from getFriendServiceUrl, an operation name and a response class. It then
 * attaches any body or parameters and sets the inherited handler, the callback and a
 * RequestPolicy. Finally it calls requireAuth and hands the request to enqueue. The class adds no
 * fields of its own, so nothing carries over from one call to the next. addFriend is only a second
 * entry point to requestFriend.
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
import com.quanevan.service.social.model.FriendRequestResponse;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.gson_FriendRequest;
import com.quanevan.service.social.model.gson_RespondFriendOperate;

public class FriendService extends BaseService {

    /**
     * The handler goes up to BaseService, and every request built below gets it through
     * setHandler.
     */
    public FriendService(Handler mainThreadHandler) {
        super(mainThreadHandler);
    }

    /**
     * Read from GlobalConfig on each call, not cached, so a changed SocialServiceBaseUrl applies
     * to the next request; a base of B gives B + "/friend".
     */
    public String getFriendServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/friend";
    }

    /**
     * 申请好友
     *
     * @param userId        好友的id
     * @param content       申请内容
     * @param serviceResult 返回
     */
    public void requestFriend(String userId, String content, ServiceCallback<ServiceResult> serviceResult) {
        PostServiceRequest<ServiceResult> fServiceRequest = new PostServiceRequest<>(
                getFriendServiceUrl(),
                "RequestFriend",
                ServiceResult.class);
        // The user id and message go into the nested FriendRequest object of the wrapper; neither
        // value is checked here, so null or empty strings go to setBody as given.
        gson_FriendRequest argu = new gson_FriendRequest();
        argu.FriendRequest.userId = userId;
        argu.FriendRequest.content = content;
        fServiceRequest.setBody(argu);
        fServiceRequest.setHandler(handler);
        fServiceRequest.setCallback(serviceResult);
        // Create policy for this POST, while the two listing calls below use the read policy.
        fServiceRequest.setPolicy(RequestPolicy.forCreate());
        fServiceRequest.requireAuth();
        enqueue(fServiceRequest);
    }

    /**
     * 获取我的好友请求
     */
    public void getMyFriendRequests(ServiceCallback<FriendRequestResponse> serviceCallback) {
        // Takes no arguments besides the callback; only the operation name and the auth marking
        // identify whose requests are read.
        GetServiceRequest<FriendRequestResponse> getServiceRequest = new GetServiceRequest<>(
                getFriendServiceUrl(),
                "MyFriendRequests",
                FriendRequestResponse.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        getServiceRequest.setPolicy(RequestPolicy.forRead());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    /**
     * 回复好友请求
     */
    public void respondFriendRequest(String requestId, String respondType, ServiceCallback<ServiceResult> serviceCallback) {

        // An anonymous subclass sets the body in its instance initializer, which runs right after
        // the PostServiceRequest constructor; requestId and respondType are captured from the
        // effectively final parameters and passed on without checks.
        PostServiceRequest<ServiceResult> postServiceRequest = new PostServiceRequest<ServiceResult>(
                getFriendServiceUrl(),
                "RespondRequestFriend",
                ServiceResult.class) {
            {
                gson_RespondFriendOperate respondFriendOperate = new gson_RespondFriendOperate();
                respondFriendOperate.RespondOperate.requestId = requestId;
                respondFriendOperate.RespondOperate.respondType = respondType;
                setBody(respondFriendOperate);
            }
        };

        postServiceRequest.setHandler(handler);
        postServiceRequest.setCallback(serviceCallback);
        postServiceRequest.setPolicy(RequestPolicy.forCreate());
        postServiceRequest.requireAuth();
        enqueue(postServiceRequest);
    }

    /**
     * 获取所有的好友
     */
    public void getMyFriends(int start, int end, ServiceCallback<UserListResponse> serviceCallback) {
        GetServiceRequest<UserListResponse> getServiceRequest = new GetServiceRequest<>(
                getFriendServiceUrl(),
                "MyFriends",
                UserListResponse.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        // start and end go out as startPos and endPos exactly as given; nothing here checks that
        // start is not past end or that either is non-negative.
        getServiceRequest.addParam("startPos", start);
        getServiceRequest.addParam("endPos", end);
        getServiceRequest.setPolicy(RequestPolicy.forRead());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    public void unbindFriend(String friendId, ServiceCallback<ServiceResult> serviceCallback) {
        // The friend id is joined to the operation name with a slash, so friendId "42" gives
        // "UnbindFriend/42"; a null id yields "UnbindFriend/null" through string concatenation
        // rather than an exception.
        PostServiceRequest<ServiceResult> getServiceRequest = new PostServiceRequest<>(
                getFriendServiceUrl(),
                "UnbindFriend" + "/" + friendId,
                ServiceResult.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        // A POST request that carries the delete policy, unlike the other posts in this class.
        getServiceRequest.setPolicy(RequestPolicy.forDelete());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    /** Asks the user to be a friend: the request requestFriend sends. */
    public void addFriend(String userId, String content, ServiceCallback<ServiceResult> serviceResult) {
        requestFriend(userId, content, serviceResult);
    }
}
