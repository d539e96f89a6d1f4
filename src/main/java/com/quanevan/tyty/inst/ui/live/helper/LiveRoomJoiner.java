/*
 * Drives entry into a live class room as a chain of asynchronous callbacks: permission requests, a
 * pre-join check, a room lookup by lecture id, IM login with retries, then joining the room's IM
 * group and an optional whiteboard group, ending in LiveRTCActivity.start with the caller's result
 * callback. Lectures of type public_course and live take one chain and every other type takes a
 * parallel chain of equally shaped methods. Each step continues only on success, and a denied
 * camera or audio permission or a failed pre-check simply stops. Failures after the lookup unlock
 * the UI, hide progress and show a toast built from the static last-error fields, which
 * enterLiveRoom resets and logJoinError fills.
 */
package com.quanevan.tyty.inst.ui.live.helper;

import android.Manifest;
import android.text.TextUtils;

import com.b.a.i;
import com.quanevan.common.UI.activity.ActivityResultHost.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FinishAggregator;
import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.V2RoomOnlineResponse;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.UploadLiveLog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.LiveRTCActivity;
import com.quanevan.tyty.inst.ui.live.chat.LiveImManager;
import com.tencent.imsdk.TIMCallBack;

import solid.ren.skinlibrary.b.g;

/**
 * 进入直播间的核心业务逻辑。
 */
public class LiveRoomJoiner {

    /**
     * Code of the most recent join failure, written by logJoinError and read by showErrorToast;
     * being static, it is shared by every join.
     */
    private static int lastErrorCode = 0;
    /**
     * Message paired with lastErrorCode; while it is null, String.format prints it into the toast
     * as the text "null".
     */
    private static String lastErrorMessage = null;

    /**
     * 请求进入直播间。
     */
    public static void enterLiveRoom(final BaseActivity activity, final SLecture lecture, final ActivityResultCallback callback) {
        // Clears values left by an earlier attempt, so a failure that logs no error of its own
        // shows code 0 instead of a stale code.
        lastErrorCode = 0;
        lastErrorMessage = null;

        // Both routes request camera and audio, then phone state, then run JoinPreChecker and the
        // room lookup; they differ only in which callback methods carry the flow.
        boolean isLiveOption = lecture.lectureType == eLectureType.public_course || lecture.lectureType == eLectureType.live;
        if (isLiveOption) {
            requestCameraPermission(activity, lecture, callback);
        } else {
            requestRtcPermissions(activity, lecture, callback);
        }
    }

    /**
     * Records the lecture being entered in the persisted UploadLiveLog.History, first uploading
     * the stored log when it is still pending and belongs to a different lecture.
     */
    private static void logLectureHistory(BaseActivity activity, SLecture lecture) {
        // 上报上节课的日志
        UploadLiveLog.History logHistory = new UploadLiveLog.History(activity);
        logHistory.load();
        if (logHistory.needUpload) {
            // Re-entering the same lecture, or a stored record with no lecture id, skips the
            // upload and the record is simply rewritten below.
            if (logHistory.lectureId != null && !logHistory.lectureId.equals(String.valueOf(lecture.id))) {
                // 上报
                UploadLiveLog.Uploader.getInstance().upload(activity);
            }
        }
        // 开始记录
        logHistory.desc = lecture.description;
        logHistory.lectureId = String.valueOf(lecture.id);
        logHistory.endTime = lecture.endTime;
        // Incremented on every entry, including when the lecture changes, because nothing here
        // resets it.
        logHistory.times++;
        logHistory.needUpload = true;

        // desc ends up holding this formatted summary rather than lecture.description; the teacher
        // is shown by mobile, falling back to nickname when mobile is empty.
        logHistory.desc = String.format(", courseId: %s, startTime: %s, endTime: %s, teacher: %s, teaTxUserId: %s",
                lecture.courseId, lecture.startTime, lecture.endTime,
                (TextUtils.isEmpty(lecture.teacher.mobile) ? lecture.teacher.nickname : lecture.teacher.mobile), lecture.teacher.txImUserId);
        // Saved before the room lookup starts, so the record exists whatever the join outcome
        // turns out to be.
        logHistory.save();
        com.b.a.d.a(String.valueOf(lecture.id));
        LSLogUtils.d("课程：%s, startTime: %s, endTime:%s", lecture.title, lecture.startTime, lecture.endTime);
    }

    /**
     * First step of the public_course/live route: a grant moves on to the phone-state request,
     * while a denial ends the flow without invoking the callback.
     */
    private static void requestCameraPermission(final BaseActivity activity, final SLecture lecture, final ActivityResultCallback callback) {
        PermissionUtils.instance.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                granted -> onCameraPermissionResult(activity, lecture, callback, granted));
    }

    private static void onCameraPermissionResult(BaseActivity activity, SLecture lecture, ActivityResultCallback callback, boolean granted) {
        if (granted) {
            requestPhonePermission(activity, lecture, callback);
        }
    }

    private static void requestPhonePermission(BaseActivity activity, SLecture lecture, ActivityResultCallback callback) {
        PermissionUtils.instance.requestPermissionsWithRationale(activity,
                new String[]{Manifest.permission.READ_PHONE_STATE}, false,
                granted -> onPhonePermissionResult(activity, lecture, callback, granted));
    }

    /**
     * Unlike camera and audio, a missing READ_PHONE_STATE does not stop the join; it is only
     * logged and the pre-check still runs.
     */
    private static void onPhonePermissionResult(BaseActivity activity, SLecture lecture, ActivityResultCallback callback, boolean granted) {
        if (!granted) {
            LSLogUtils.dLive("READ_PHONE_STATE 未授权");
        }

        // A false result from JoinPreChecker ends the flow silently, with no toast and no
        // callback.
        com.quanevan.tyty.common.tools.JoinPreChecker.check(activity, result -> onPhoneStateChecked(activity, lecture, callback, result));
    }

    private static void onPhoneStateChecked(BaseActivity activity, SLecture lecture, ActivityResultCallback callback, boolean success) {
        if (success) {
            fetchRoomAndJoin(activity, lecture, callback);
        }
    }

    /**
     * Same request as requestPhonePermission, but this route continues to fetchRoomForRtc.
     */
    private static void requestPhoneStateAndJoin(BaseActivity activity, SLecture lecture, ActivityResultCallback callback) {
        PermissionUtils.instance.requestPermissionsWithRationale(activity,
                new String[]{Manifest.permission.READ_PHONE_STATE}, false,
                granted -> onPhoneStateRequested(activity, lecture, callback, granted));
    }

    private static void onPhoneStateRequested(BaseActivity activity, SLecture lecture, ActivityResultCallback callback, boolean granted) {
        if (!granted) {
            LSLogUtils.dLive("READ_PHONE_STATE 未授权");
        }

        com.quanevan.tyty.common.tools.JoinPreChecker.check(activity, result -> onSecondPhoneStateChecked(activity, lecture, callback, result));
    }

    private static void onSecondPhoneStateChecked(BaseActivity activity, SLecture lecture, ActivityResultCallback callback, boolean success) {
        if (success) {
            fetchRoomForRtc(activity, lecture, callback);
        }
    }

    /**
     * The room request is sent only if the UI reports itself locked after lockUi; otherwise the
     * method returns without contacting the server.
     */
    private static void fetchRoomAndJoin(final BaseActivity activity, final SLecture lecture, final ActivityResultCallback callback) {
        logLectureHistory(activity, lecture);

        String lectureId = String.valueOf(lecture.id);
        activity.lockUi();
        if (activity.isUiLocked()) {
            ServiceLocator.CourseApi.getRoomOnline(lectureId, (response, error) -> onRoomOnlineResponse(activity, lecture, callback, response, error));
        }
    }

    private static void onRoomOnlineResponse(BaseActivity activity, SLecture lecture, ActivityResultCallback callback, V2RoomOnlineResponse response, Exception error) {
        // A true result from ResponseChecker continues with IM login; loginImWithRetry(2) allows
        // up to three login attempts in all.
        if (ResponseChecker.check(response, error, g.c(R.string.message_tst_enter_live_room))) {
            loginImWithRetry(2, success -> onImReadyForWhiteboard(activity, response, lecture, callback, success));
        } else {
            // On lookup failure the lock taken in fetchRoomAndJoin is released here, since no
            // later step runs to release it.
            activity.unlockUi();
            activity.hideProgress();

            // Records code -1 and the exception message (an empty string when there is no
            // exception) as the last error; the toast is given -1 and 服务器异常 directly.
            logJoinError("LS_API_ERROR", "joinLiveRoom", -1, error != null ? error.getMessage() : "", String.valueOf(lecture.id));
            showErrorToast(activity, -1, "服务器异常");
        }
    }

    private static void onImReadyForWhiteboard(BaseActivity activity, V2RoomOnlineResponse response, SLecture lecture, ActivityResultCallback callback, boolean loginSuccess) {
        // Progress is hidden now, but on success the UI lock stays held until openRtcRoom runs.
        activity.hideProgress();

        // If login succeeded but v2Room is missing, nothing in this attempt has logged an error,
        // so the toast reads "code: 0, null".
        if (!loginSuccess || response.v2Room == null) {
            activity.unlockUi();
            showErrorToast(activity, lastErrorCode, lastErrorMessage);
            return;
        }

        // One waiter per group join; the aggregator's callback continues to openRtcRoom with the
        // aggregated result.
        FinishAggregator aggregator = new FinishAggregator("waitImJoin");
        FinishCallback imWaiter = aggregator.createWaiter("JoinIM");
        FinishCallback wbWaiter = aggregator.createWaiter("JoinWb");
        aggregator.setCallback(result -> openRtcRoom(activity, response, lecture, callback, result));

        joinImGroup(String.valueOf(response.v2Room.txGroupId), "waitJoinIM", imWaiter);
        // When txWhiteBoardId is 0 no whiteboard join is made and its waiter is finished with true
        // at once, so only the IM group join is awaited.
        if (response.v2Room.txWhiteBoardId != 0) {
            joinImGroup(String.valueOf(response.v2Room.txWhiteBoardId), "waitJoinWb", wbWaiter);
        } else {
            wbWaiter.onFinish(true);
        }
    }

    /**
     * Final step of the public_course/live route: the UI is unlocked and progress hidden on both
     * outcomes, then the RTC screen starts or the last error is shown.
     */
    private static void openRtcRoom(BaseActivity activity, V2RoomOnlineResponse response, SLecture lecture, ActivityResultCallback callback, boolean success) {
        activity.unlockUi();
        activity.hideProgress();

        if (success && response.v2Room != null) {
            LiveRTCActivity.start(activity, response.v2Room, lecture, callback);
        } else {
            showErrorToast(activity, lastErrorCode, lastErrorMessage);
        }
    }

    /**
     * Entry for every other lecture type: on a grant the flow moves to requestPhoneStateAndJoin,
     * and a denial ends it silently.
     */
    private static void requestRtcPermissions(BaseActivity activity, SLecture lecture, ActivityResultCallback callback) {
        PermissionUtils.instance.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                granted -> onRtcPermissionResult(activity, lecture, callback, granted));
    }

    private static void onRtcPermissionResult(BaseActivity activity, SLecture lecture, ActivityResultCallback callback, boolean granted) {
        if (granted) {
            requestPhoneStateAndJoin(activity, lecture, callback);
        }
    }

    /**
     * Same as fetchRoomAndJoin, including logLectureHistory and the lock check, but the response
     * goes to onRtcRoomResponse.
     */
    private static void fetchRoomForRtc(BaseActivity activity, SLecture lecture, ActivityResultCallback callback) {
        logLectureHistory(activity, lecture);

        String lectureId = String.valueOf(lecture.id);
        activity.lockUi();
        if (activity.isUiLocked()) {
            ServiceLocator.CourseApi.getRoomOnline(lectureId, (response, error) -> onRtcRoomResponse(activity, lecture, callback, response, error));
        }
    }

    /**
     * Mirrors onRoomOnlineResponse; on success IM login continues to onRtcImReady.
     */
    private static void onRtcRoomResponse(BaseActivity activity, SLecture lecture, ActivityResultCallback callback, V2RoomOnlineResponse response, Exception error) {
        if (ResponseChecker.check(response, error, g.c(R.string.message_tst_enter_live_room))) {
            loginImWithRetry(2, success -> onRtcImReady(activity, response, lecture, callback, success));
        } else {
            activity.unlockUi();
            activity.hideProgress();

            logJoinError("LS_API_ERROR", "joinLiveRoom", -1, error != null ? error.getMessage() : "", String.valueOf(lecture.id));
            showErrorToast(activity, -1, "服务器异常");
        }
    }

    /**
     * Mirrors onImReadyForWhiteboard, except the aggregator hands its result to onWhiteboardReady.
     */
    private static void onRtcImReady(BaseActivity activity, V2RoomOnlineResponse response, SLecture lecture, ActivityResultCallback callback, boolean loginSuccess) {
        activity.hideProgress();

        if (!loginSuccess || response.v2Room == null) {
            activity.unlockUi();
            showErrorToast(activity, lastErrorCode, lastErrorMessage);
            return;
        }

        FinishAggregator aggregator = new FinishAggregator("waitImJoin");
        FinishCallback imWaiter = aggregator.createWaiter("JoinIM");
        FinishCallback wbWaiter = aggregator.createWaiter("JoinWb");
        aggregator.setCallback(result -> onWhiteboardReady(response, activity, lecture, callback, result));

        joinImGroup(String.valueOf(response.v2Room.txGroupId), "waitJoinIM", imWaiter);
        if (response.v2Room.txWhiteBoardId != 0) {
            joinImGroup(String.valueOf(response.v2Room.txWhiteBoardId), "waitJoinWb", wbWaiter);
        } else {
            wbWaiter.onFinish(true);
        }
    }

    /**
     * Final step of the second route, with the same outcome as openRtcRoom: unlock and hide
     * progress, then start LiveRTCActivity or show the last error.
     */
    private static void onWhiteboardReady(V2RoomOnlineResponse response, BaseActivity activity, SLecture lecture, ActivityResultCallback callback, boolean success) {
        if (!success || response.v2Room == null) {
            activity.unlockUi();
            activity.hideProgress();
            showErrorToast(activity, lastErrorCode, lastErrorMessage);
            return;
        }

        activity.unlockUi();
        activity.hideProgress();
        LiveRTCActivity.start(activity, response.v2Room, lecture, callback);
    }

    //登录聊天服务器
    public static void loginImWithRetry(final int leftRetryCount, final FinishCallback callback) {
        // Only error 6208 with retries left triggers a recursive call with one fewer retry. For
        // example, starting at 2 with 6208 every time gives attempts at counts 2, 1 and 0, and the
        // third failure is reported. Any other code fails immediately.
        LiveImManager.loginIm(new TIMCallBack() {
            @Override
            public void onError(int errCode, String s) {
                if (errCode == 6208 && leftRetryCount > 0) {
                    LiveRoomJoiner.loginImWithRetry(leftRetryCount - 1, callback);
                } else {
                    // The log records only whether usersig is empty; its value is masked as ***.
                    String userSig = AppInitializer.userSession.account.usersig;
                    LiveRoomJoiner.logJoinError("LIVE_JOIN_ROOM", "waitIMLogin", errCode, s, TextUtils.isEmpty(userSig) ? "usersig: empty" : "usersig: ***");
                    // logJoinError runs first, so by the time the caller sees false the last-error
                    // fields already hold this error for the toast.
                    callback.onFinish(false);
                }
            }

            @Override
            public void onSuccess() {
                i.a("IM登录成功");
                callback.onFinish(true);
            }
        });
    }

    /**
     * Joins one IM group and reports to the given waiter; taskName only labels the log entry, and
     * the group id is logged as the extra.
     */
    private static void joinImGroup(final String groupId, final String taskName, final FinishCallback callback) {
        LiveImManager.joinImGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Every error code except 10013 is logged and finishes the waiter with false,
                // which makes the aggregated join fail.
                if (10013 != errCode) {
                    logJoinError("LIVE_JOIN_ROOM", taskName, errCode, errMsg, groupId);
                    callback.onFinish(false);
                } else {
                    callback.onFinish(true);  //10013 视为加入成功
                }
            }

            @Override
            public void onSuccess() {
                callback.onFinish(true);
            }
        });
    }

    /**
     * Builds "A: B, code: C, D" from two string resources A and B. For example, code -1 with 服务器异常
     * yields "A: B, code: -1, 服务器异常".
     */
    private static void showErrorToast(BaseActivity activity, int errorCode, String errorMessage) {
        String message = String.format("%s, code: %s, %s", String.format("%s: %s", g.c(R.string.description_jrjs), g.c(R.string.description_s_bai)), errorCode, errorMessage);
        activity.showToast(message);
    }

    /**
     * Each logged error also overwrites the last-error fields, so the latest call decides what
     * later toasts show.
     */
    private static void logJoinError(String tag, String taskName, int errCode, String errMsg, String extra) {
        lastErrorCode = errCode;
        lastErrorMessage = errMsg;

        LSLogUtils.dLiveTag(tag, String.format("task: %s, errCode: %s, errMsg: %s, extra: %s", taskName, errCode, errMsg, extra));
    }
}
