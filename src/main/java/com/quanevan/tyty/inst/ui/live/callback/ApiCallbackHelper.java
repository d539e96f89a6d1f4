/*
 * Forwards a course status change to the course service and turns its reply into one success flag
 * for a FinishCallback.
 */
package com.quanevan.tyty.inst.ui.live.callback;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;

public class ApiCallbackHelper {
    public static void updateStatus(String courseId, boolean bOn, final FinishCallback callback) {
        ServiceLocator.CourseApi.setStatus(courseId, bOn, (r, e) -> notifyResult(callback, r, e));
    }

    /**
     * Success needs three things: no exception, a non-null result, and isSucess() true. A null
     * callback drops the outcome.
     */
    private static void notifyResult(FinishCallback callback, ServiceResult r, Exception e) {
        if (callback != null) {
            callback.onFinish(e == null && r != null && r.isSucess());
        }
    }
}
