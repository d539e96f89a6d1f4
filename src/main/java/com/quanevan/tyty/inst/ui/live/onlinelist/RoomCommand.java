/*
 * Sends room-control commands through a LiveRoomController. Only when a send succeeds does it copy
 * the new setting into the room info or the member objects, and then it reports the result to the
 * caller's FinishCallback. The hand and chat methods take a controller as a parameter and use that
 * one, not the one passed to the constructor. The stored controller serves only setUserStatus,
 * which calls the social service instead of sending a command, and upPlatform.
 */
package com.quanevan.tyty.inst.ui.live.onlinelist;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.social.model.course.SV2Room;
import com.quanevan.tyty.inst.ui.live.controller.LiveRoomController;
import com.quanevan.tyty.inst.ui.live.controller.room.StudentRoomController;
import com.quanevan.tyty.inst.ui.live.helper.SendMsgCallback;

/**
 * The settings a teacher changes from the member list: hands and chat for the whole room or for
 * one member, a member's status and the stage. Each change is told to the room as a class
 * command and kept in the room's state once sent.
 */
public class RoomCommand {
    /**
     * Used by setUserStatus for the room id and by upPlatform for the stage calls.
     */
    private final LiveRoomController<?, ?> controller;

    public RoomCommand(LiveRoomController<?, ?> controller) {
        this.controller = controller;
    }

    public void setHandAllowed(LiveRoomController<?, ?> controller, boolean allowed, FinishCallback callback) {
        controller.sendCommand(allowed ? eCmdType.HANDS_ALLOW : eCmdType.HANDS_BAN, null, new SendMsgCallback() {
            @Override
            public void onSendResult(boolean success) {
                if (success) {
                    // On failure the room flag keeps its old value, but the callback still runs,
                    // with false.
                    controller.getRoomInfo().hasHand = allowed;
                }
                callback.onFinish(success);
            }
        });
    }

    public void setChatAllowed(LiveRoomController<?, ?> controller, boolean allowed, FinishCallback callback) {
        controller.sendCommand(allowed ? eCmdType.MESSAGE_ALLOW : eCmdType.MESSAGE_BAN, null, new SendMsgCallback() {
            @Override
            public void onSendResult(boolean success) {
                if (success) {
                    SV2Room room = controller.getRoomInfo();
                    room.hasSpeak = allowed;
                    // Every listed member's own flag is overwritten to match the room, so earlier
                    // per-member chat settings are lost.
                    for (SLiveOnlineUser user : controller.getOnlineUserList().getUsers()) {
                        user.hasSpeak = allowed;
                    }
                    controller.getOnlineUserList().refresh();
                }
                callback.onFinish(success);
            }
        });
    }

    public void setUserChat(LiveRoomController<?, ?> controller, SLiveOnlineUser user, boolean allowed, FinishCallback callback) {
        // Uses the same command types as the room-wide change, but addressed to this member's IM
        // id instead of null.
        controller.sendCommand(allowed ? eCmdType.MESSAGE_ALLOW : eCmdType.MESSAGE_BAN, user.txImUserId, new SendMsgCallback() {
            @Override
            public void onSendResult(boolean success) {
                if (success) {
                    user.hasSpeak = allowed;
                    controller.getOnlineUserList().refresh();
                }
                callback.onFinish(success);
            }
        });
    }

    /**
     * Records the member's status on the server.
     */
    public void setUserStatus(SLiveOnlineUser user, int status, FinishCallback callback) {
        // The status goes out as its decimal string, so 5 becomes "5". Success needs no exception,
        // a non-null result and its isSucess flag.
        ServiceLocator.socialService.updateUserStatus(controller.getLiveRoom().getRoomId(), user.userId, String.valueOf(status),
                (result, e) -> callback.onFinish(e == null && result != null && result.isSucess()));
    }

    public void upPlatform(SLiveOnlineUser user) {
        // With any other controller type the call does nothing. A member already on the stage is
        // taken off, and otherwise is brought on.
        if (controller instanceof StudentRoomController) {
            StudentRoomController stage = (StudentRoomController) controller;
            if (stage.isUserOnStage(user.txImUserId)) {
                stage.downStage(user, SendMsgCallback.emptyFinishCallback());
            } else {
                stage.upStage(user, SendMsgCallback.emptyFinishCallback());
            }
        }
    }
}
