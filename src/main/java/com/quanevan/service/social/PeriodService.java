/*
 * Queues period requests to the social service's period endpoint. deduct and notDeduct post the
 * same kind of gson_UserPeriodArgu body to "deduction" and "notDeduction". getAttendanceRecords
 * reads a paged list of attendance records for a role and an arrangement id. The two posts are
 * queued without a requireAuth call, while the attendance read makes one.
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
import com.quanevan.service.social.model.UserPeriodArgu;
import com.quanevan.service.social.model.course.AttendanceRecordResponse;
import com.quanevan.service.social.model.gson_UserPeriodArgu;

public class PeriodService extends BaseService {

    public PeriodService(Handler mainThreadHandler) {
        super(mainThreadHandler);
    }

    public String getPeriodServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/period";
    }

    public void deduct(UserPeriodArgu argu, ServiceCallback<ServiceResult> serviceCallback) {
        PostServiceRequest<ServiceResult> getServiceRequest = new PostServiceRequest<>(
                getPeriodServiceUrl(),
                "deduction",
                ServiceResult.class);
        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        // Each call wraps argu in a new gson_UserPeriodArgu; notDeduct builds its body the same
        // way and differs only in the operation name.
        getServiceRequest.setBody(new gson_UserPeriodArgu(argu));
        getServiceRequest.setPolicy(RequestPolicy.forCreate());
        // Create policy and no requireAuth, the same as notDeduct.
        enqueue(getServiceRequest);

    }

    public void notDeduct(UserPeriodArgu argu, ServiceCallback<ServiceResult> serviceCallback) {
        PostServiceRequest<ServiceResult> getServiceRequest = new PostServiceRequest<>(
                getPeriodServiceUrl(),
                "notDeduction",
                ServiceResult.class);
        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        getServiceRequest.setBody(new gson_UserPeriodArgu(argu));
        getServiceRequest.setPolicy(RequestPolicy.forCreate());
        enqueue(getServiceRequest);
    }

    public void getAttendanceRecords(String role, String arrangedId, int start, int end, ServiceCallback<AttendanceRecordResponse> serviceCallback) {
        GetServiceRequest<AttendanceRecordResponse> getServiceRequest = new GetServiceRequest<>(
                getPeriodServiceUrl(),
                "class/period/record/user",
                AttendanceRecordResponse.class);
        // Segments are added in order: role, the literal "arranged", then arrangedId. For role
        // "teacher" and id "9" they come after the operation as teacher, arranged, 9.
        getServiceRequest.addPath(role);
        getServiceRequest.addPath("arranged");
        getServiceRequest.addPath(arrangedId);
        // start and end are sent as given, with no ordering or sign check.
        getServiceRequest.addParam("startPos", start);
        getServiceRequest.addParam("endPos", end);
        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceCallback);
        getServiceRequest.setPolicy(RequestPolicy.forRead());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }
}
