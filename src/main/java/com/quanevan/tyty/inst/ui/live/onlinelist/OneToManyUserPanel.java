package com.quanevan.tyty.inst.ui.live.onlinelist;

import android.view.View;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.controller.onetomany.OneToManyController;
import com.quanevan.tyty.inst.ui.live.helper.SendMsgCallback;
import com.quanevan.tyty.inst.ui.live.ui.o2m.LiveMemberManager;

import solid.ren.skinlibrary.b.a_2;

/**
 * The member list of a one-to-many class: each member's row with its mic, camera and brush (the
 * operator row of OnlineUserCell), the stage, and the room settings with the mic ban for all.
 */
public class OneToManyUserPanel extends BaseOnlineUserPanel<OneToManyController> implements OnlineUserCell.OnlineUserOperateListener {
    private final ImageView micEnableIv;

    public OneToManyUserPanel(BaseActivity activity, LiveRoom liveRoom, RoomCommand roomCommand) {
        super(activity, liveRoom, roomCommand);
        micEnableIv = activity.findViewById(R.id.mic_enable_iv);
    }

    /**
     * The room settings (the mic ban for all) are the teacher's.
     */
    @Override
    void refreshControls() {
        super.refreshControls();
        roomSettingsView.setVisibility(liveRoom.isTeacherRole() ? View.VISIBLE : View.GONE);
        micEnableIv.setOnClickListener(v -> toggleMicBan());
        refreshState();
    }

    @Override
    public void refreshState() {
        super.refreshState();
        a_2.a(micEnableIv, liveRoom.getRoomInfo().mute ? R.drawable.btn_live_members_microphone_disabled : R.drawable.btn_live_members_microphone_on);
    }

    private void toggleMicBan() {
        boolean mute = !liveRoom.getRoomInfo().mute;
        controller.showLoading();
        controller.setAllMicsBanned(mute, success -> activity.runOnUiThread(() -> {
            controller.hideLoading();
            if (success) {
                refreshState();
                showToast(a_2.c(mute ? R.string.live_mic_all_banned : R.string.live_mic_all_allowed));
            }
        }));
    }

    @Override
    public void bindUser(SLiveOnlineUser user, OnlineUserCell cell) {
        cell.bindUser(user, liveRoom.getRoomInfo(), new LiveMemberManager(user, false, null), !controller.getOnlineList().isMicMuted(user.txImUserId));
    }

    @Override
    void registerListener(OnlineUserCell cell) {
        cell.setListener(this);
    }

    @Override
    public void updateHandUser(SLiveOnlineUser handUser) {
        handUserView.setVisibility(View.GONE);
    }

    @Override
    public void onSpeakChanged(boolean allowed, SLiveOnlineUser user) {
        roomCommand.setUserChat(controller, user, allowed, success -> {
            if (success) {
                showToast(a_2.c(allowed ? R.string.description_allow_chat_message : R.string.descripiton_mute_chat_message));
            }
        });
    }

    /**
     * The stage column brings the member on the stage or takes him off it.
     */
    @Override
    public void onHandChanged(boolean up, SLiveOnlineUser user) {
        if (up) {
            controller.switchSpeaker(user, SendMsgCallback.emptyFinishCallback());
        } else {
            controller.applyPlatformMute(user, true, SendMsgCallback.emptyFinishCallback());
        }
    }

    @Override
    public void onItemDetail(SLiveOnlineUser user) {
        roomCommand.setUserStatus(user, 5, SendMsgCallback.emptyFinishCallback());
    }

    /**
     * The row's brush icon.
     */
    @Override
    public void onUpPlatform(SLiveOnlineUser user) {
        controller.toggleDrawPermission(user);
    }

    @Override
    public void onPermissionChanged(boolean isOpenCamera, SLiveOnlineUser user) {
        LiveMemberManager.setCameraOpen(user.txImUserId, isOpenCamera);
        controller.getOnlineList().refresh();
    }

    /**
     * The row's mic: micOn is the mic as the row shows it, so a tap closes an open mic.
     */
    @Override
    public void onBoardPaintChanged(boolean micOn, SLiveOnlineUser user) {
        controller.setMicForUser(user, micOn, success -> activity.runOnUiThread(() -> {
            if (success) {
                controller.getOnlineList().setMicMuted(user.txImUserId, micOn);
                controller.getView().setMicMuted(user.txImUserId, micOn);
            }
        }));
    }
}
