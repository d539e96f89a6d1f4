/*
 * Tracks the single user on the stage seat and keeps three things in step: the stageUser field,
 * the online list's platform position, and the local audio/video role. The teacher side goes
 * through upStage and downStage. These write the status on the server and, only on success, update
 * local state and send UP_PLATFORM or DOWN_PLATFORM to the named user. That user's client applies
 * the same change on receipt and switches itself to anchor or back to audience.
 */
package com.quanevan.tyty.inst.ui.live.controller.room;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.ilive.bean.CourseIMRecData;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.controller.LiveRoomController;
import com.quanevan.tyty.inst.ui.live.helper.SendMsgCallback;
import com.quanevan.tyty.inst.ui.live.onlinelist.RoomCommand;
import com.quanevan.tyty.inst.ui.live.ui.LiveRoomView;
import com.tencent.trtc.TRTCCloudDef;

/**
 * The controller of a class with one stage seat beside the teacher: the teacher brings a student
 * up (the student then speaks and is seen by all) and takes them down again.
 */
public class StudentRoomController extends LiveRoomController<LiveRoomView, RoomCommand> {
    private SUser stageUser;

    public StudentRoomController(BaseActivity activity, LiveRoomView roomView, LiveRoom liveRoom) {
        super(activity, roomView, liveRoom);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Registered on top of the base class's ENTER and LEAVE listeners.
        imManager.addCmdListener(eCmdType.UP_PLATFORM, this::onUpPlatform);
        imManager.addCmdListener(eCmdType.DOWN_PLATFORM, this::onDownPlatform);
    }

    private void onUpPlatform(CourseIMRecData data) {
        activity.runOnUiThread(() -> {
            SLiveOnlineUser user = findOnlineUser(data.uid);
            if (user != null) {
                // A new UP_PLATFORM replaces any earlier stage user, so at most one user holds the
                // seat.
                stageUser = user;
                onlineList.moveToPlatform(user, true);
            }
            // The role switch runs even when the user is missing from the list, and only on the
            // client of the named user.
            if (liveRoom.isLocalUser(data.uid) && trtcManager != null) {
                trtcManager.switchRole(TRTCCloudDef.TRTCRoleAnchor, null);
            }
        });
    }

    private void onDownPlatform(CourseIMRecData data) {
        activity.runOnUiThread(() -> {
            SLiveOnlineUser user = findOnlineUser(data.uid);
            if (user != null) {
                onlineList.moveFromPlatform(user, true);
            }
            // Cleared only when the command names the current stage user, so a DOWN_PLATFORM for
            // anyone else leaves the seat as it is.
            if (stageUser != null && TextUtils.equals(stageUser.txImUserId, data.uid)) {
                stageUser = null;
            }
            if (liveRoom.isLocalUser(data.uid) && trtcManager != null) {
                trtcManager.switchRole(TRTCCloudDef.TRTCRoleAudience, null);
            }
        });
    }

    public SUser getStageUser() {
        return stageUser;
    }

    @Override
    public boolean isUserOnStage(String uid) {
        // Matched by IM id. A null stageUser means nobody is on stage.
        return stageUser != null && TextUtils.equals(stageUser.txImUserId, uid);
    }

    /**
     * Brings the user onto the stage: the server records them as speaking, the room is told.
     */
    public void upStage(SUser user, FinishCallback callback) {
        // If the server refuses, nothing changes locally and no command is sent, but the callback
        // still receives false.
        updateUserStatus(user, "speaking", ok -> {
            if (ok) {
                stageUser = user;
                SLiveOnlineUser member = findOnlineUser(user.txImUserId);
                if (member != null) {
                    onlineList.moveToPlatform(member, true);
                }
                // sendCommand with a uid targets that one user, so only the named client receives
                // UP_PLATFORM.
                sendCommand(eCmdType.UP_PLATFORM, user.txImUserId, SendMsgCallback.empty());
            }
            if (callback != null) callback.onFinish(ok);
        });
    }

    public void downStage(SUser user, FinishCallback callback) {
        updateUserStatus(user, "down_hand", ok -> {
            if (ok) {
                // The seat is cleared only if this user holds it.
                if (isUserOnStage(user.txImUserId)) {
                    stageUser = null;
                }
                SLiveOnlineUser member = findOnlineUser(user.txImUserId);
                if (member != null) {
                    onlineList.moveFromPlatform(member, true);
                }
                sendCommand(eCmdType.DOWN_PLATFORM, user.txImUserId, SendMsgCallback.empty());
            }
            if (callback != null) callback.onFinish(ok);
        });
    }

    public void grantStage(SUser user, FinishCallback callback) {
        upStage(user, callback);
    }

    public void revokeStage(SUser user, FinishCallback callback) {
        downStage(user, callback);
    }
}
