/*
 * Sets up the room-wide chat and hand-raise toggles for teacher and assistant roles, and handles
 * the per-user actions reported by each OnlineUserCell. Each toggle requests the opposite of the
 * current flag in the room info through RoomCommand, shows loading around the call, and toasts the
 * result. Stage changes go through a confirm dialog before the link-mic helper grants or revokes
 * the stage. The hand-raise strip gives the teacher the same path for the current raised hand.
 */
package com.quanevan.tyty.inst.ui.live.onlinelist;

import com.quanevan.common.app.AppGlobals;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.ui.DateChecker;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.controller.room.StudentRoomController;
import com.quanevan.tyty.inst.ui.live.helper.SendMsgCallback;
import solid.ren.skinlibrary.b.a_2;

public class LiveOnlineUserPanel extends BaseOnlineUserPanel<StudentRoomController> implements View.OnClickListener, OnlineUserCell.OnlineUserExtraListener {

    public LiveOnlineUserPanel(final BaseActivity activity, final LiveRoom liveRoom, final RoomCommand roomCommand) {
        super(activity, liveRoom, roomCommand);
    }

    @Override
    void refreshControls() {
        // Teacher and assistant get both the full and the compact toggles. Other roles keep the
        // base panel's controls, and refreshState runs for every role.
        super.refreshControls();
        // 主讲老师和助教有权限打开
        if (liveRoom.isTeacherRole() || liveRoom.isAssistantRole()) {
            chatEnableIv.setOnClickListener(this);
            handEnableIv.setOnClickListener(this);
            chatEnableIv.setVisibility(View.VISIBLE);
            handEnableIv.setVisibility(View.VISIBLE);
            // 隐藏设置
            roomSettingsView.setVisibility(View.GONE);

            chatEnableCompactIv.setOnClickListener(this);
            handEnableCompactIv.setOnClickListener(this);
            chatEnableCompactIv.setVisibility(View.VISIBLE);
            handEnableCompactIv.setVisibility(View.VISIBLE);
            extraControlView.setVisibility(View.GONE);
        }

        refreshState();
    }

    @Override
    public void bindUser(SLiveOnlineUser user, OnlineUserCell cell) {
        cell.bindUser(user, liveRoom.getRoomInfo());
    }

    @Override
    public void onClick(View view) {
        // The full and compact variants of each toggle share one action.
        if (view.getId() == R.id.chat_enable_iv || view.getId() == R.id.chat_enable_compact_iv) {
            toggleChatEnable();
        } else if (view.getId() == R.id.hand_enable_iv || view.getId() == R.id.hand_enable_compact_iv) {
            toggleHandEnable();
        }
    }

    @Override
    void registerListener(OnlineUserCell onlineUserCell) {
        onlineUserCell.setListener(this);
    }

    // 切换举手
    private void toggleHandEnable() {
        // cmdType only labels the log line; the request itself sends the inverse of hasHand.
        final String cmdType = liveRoom.getRoomInfo().hasHand ? "HANDS_BAN" : "HANDS_ALLOW";
        LSLogUtils.dLiveTag("LS_CLICK", String.format("Time: %s, Click RoomHandEnable in list, Do: %s, TeacherIMId: %s",
                DateChecker.getCurrentTime(), cmdType, liveRoom.getTeacher().txImUserId));

        // Without the permission, the room is left unchanged and only a toast shows.
        if (hasStarPermission()) {
            controller.showLoading();
            roomCommand.setHandAllowed(controller, !liveRoom.getRoomInfo().hasHand, new FinishCallback() {
                @Override
                public void onFinish(boolean bSuccess) {
                    // Loading is hidden on both outcomes, and a failed hand toggle shows no toast.
                    controller.hideLoading();
                    if (bSuccess) {
                        refreshState();
                        // hasHand is read after the call returns, so the toast describes whatever
                        // the room info holds at that point.
                        showToast(a_2.c(liveRoom.getRoomInfo().hasHand ? R.string.description_allow_all_handup : R.string.descripiton_mute_all_handup));
                    }
                }
            });
        } else {
            showToast(a_2.c(R.string.message_live_not_star));
        }
    }

    // 切换禁言
    private void toggleChatEnable() {
        // Unlike the hand toggle, this one has no permission check.
        final String cmdType = liveRoom.getRoomInfo().hasSpeak ? "MESSAGE_BAN" : "MESSAGE_ALLOW";
        LSLogUtils.dLiveTag("LS_CLICK", String.format("Time: %s, Click RoomChatEnable in list, Do: %s, TeacherIMId: %s", DateChecker.getCurrentTime(), cmdType, liveRoom.getTeacher().txImUserId));

        controller.showLoading();
        roomCommand.setChatAllowed(controller, !liveRoom.getRoomInfo().hasSpeak, new FinishCallback() {
            @Override
            public void onFinish(boolean bSuccess) {
                controller.hideLoading();
                if (bSuccess) {
                    refreshState();
                    showToast(a_2.c(liveRoom.getRoomInfo().hasSpeak ? R.string.description_allow_all_chat_message : R.string.descripiton_mute_all_chat_message));
                } else {
                    // The failure text names the action chosen from hasSpeak as read after the
                    // call, followed by the generic failure suffix.
                    showToast(a_2.c(liveRoom.getRoomInfo().hasSpeak ? R.string.descripiton_ykqqyjy : R.string.description_yqxjy) + a_2.c(R.string.message_tst_fail));
                }
            }
        });
    }

    /**
     * 单个设置口令发言
     */
    @Override
    public void onSpeakChanged(final boolean allowed, final SLiveOnlineUser user) {
        // The toast follows the requested value on success. A failure shows the generic failure message.
        roomCommand.setUserChat(controller, user, allowed, new FinishCallback() {
            @Override
            public void onFinish(boolean bSuccess) {
                if (bSuccess) {
                    showToast(a_2.c(allowed ? R.string.description_allow_chat_message : R.string.descripiton_mute_chat_message));
                } else {
                    showToast(a_2.c(R.string.message_tst_fail));
                }
            }
        });
    }

    @Override
    public void onItemDetail(SLiveOnlineUser user) {
        if (hasStarPermission()) {
            // The outcome goes to the empty callback, so no toast follows on either result.
            roomCommand.setUserStatus(user, 5, SendMsgCallback.emptyFinishCallback());
        } else {
            showToast(a_2.c(R.string.message_live_not_star));
        }
    }

    /**
     * 举手邀请上本地小窗口
     */
    @Override
    public void onHandChanged(final boolean agree, final SLiveOnlineUser user) {
        // Only the teacher may act here. An assistant gets an explanatory toast, and any other
        // role gets nothing.
        if (liveRoom.isTeacherRole()) {
            if (hasStarPermission()) {
                confirmLinkMic(agree, user);
            } else {
                showToast(a_2.c(R.string.message_live_not_star));
            }
        } else if (liveRoom.isAssistantRole()) {
            showToast(a_2.c(R.string.message_current_support_main_teacher_operation));
        }
    }

    @Override
    public void onUpPlatform(SLiveOnlineUser user) {
        roomCommand.upPlatform(user);
    }

    private void confirmLinkMic(final boolean agree, final SLiveOnlineUser user) {
        // A user whose handType is "speaking" gets the take-off-stage prompt; anyone else gets the
        // invite prompt. The user's formatted name goes into the prompt.
        String format = a_2.c("speaking".equals(user.handType) ? R.string.message_dig_sure_exit_from_platform : R.string.message_dig_sure_invite_to_platform);
        final String confirmText = String.format(format, UserNameFormatter.format(user));

        // With no current activity, no dialog opens and the action is dropped.
        if (AppGlobals.Providers.AppContextProvider.getCurrentActivity() != null) {
            ConfirmDialog.show(AppGlobals.Providers.AppContextProvider.getCurrentActivity(), liveRoom.getCourse().classColorType, confirmText, null, new ConfirmDialog.DialogClickListener() {
                @Override
                public void onClick(View view) {
                    LSLogUtils.dLiveTag("LS_CLICK", String.format("Time: %s, Click %s in list, TargetUser: %s, TeacherIMId: %s",
                            DateChecker.getCurrentTime(), agree ? "LINK_MIC_AGREE" : "LINK_MIC_CLOSE", user.txImUserId, liveRoom.getTeacher().txImUserId));

                    // The action follows agree, not the handType the prompt used. updateHandUser
                    // keeps the two in step by deriving agree from handType.
                    if (agree) {
                        getLinkMicHelper().grantStage(user, SendMsgCallback.emptyFinishCallback());
                    } else {
                        getLinkMicHelper().revokeStage(user, SendMsgCallback.emptyFinishCallback());
                    }
                }
            });
        }
    }

    // 更新举手
    @Override
    public void updateHandUser(final SLiveOnlineUser handUser) {
        // A null hand user hides the strip.
        if (handUser != null) {
            handUserView.setVisibility(View.VISIBLE);
            if (liveRoom.isTeacherRole()) {
                // Only the teacher gets a click handler. A speaking user passes agree as false, so
                // the tap offers to take them off stage.
                handActionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHandChanged(!"speaking".equals(handUser.handType), handUser);
                    }
                });
            }
            applyHandState(handUser);
        } else {
            handUserView.setVisibility(View.GONE);
        }
    }
}
