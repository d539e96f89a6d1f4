/*
 * Looks up the panel's views on the activity's screen once, in the constructor, then binds to a
 * controller whose OnlineListAdapter fills the list. Each row is bound through registerListener
 * and bindUser, which subclasses supply. refreshState redraws the chat and hand toggles from the
 * room info. Once a controller is set, it also refreshes the list and passes the first online
 * member with a raised hand to updateHandUser, so setController must come before the list or the
 * hand banner can show anything.
 */
package com.quanevan.tyty.inst.ui.live.onlinelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.controller.LiveRoomController;
import com.quanevan.tyty.inst.ui.live.controller.room.StudentRoomController;

import solid.ren.skinlibrary.b.a_2;

/**
 * The member list panel of a live room: a row per member, the room-wide chat and hand toggles
 * and the banner of the member whose hand is up.
 */
public abstract class BaseOnlineUserPanel<T extends LiveRoomController<?, ?>> {
    protected final BaseActivity activity;
    protected final LiveRoom liveRoom;
    protected final RoomCommand roomCommand;
    protected T controller;

    protected final View panelView;
    protected final ListView listView;
    protected final ImageView chatEnableIv;
    protected final ImageView handEnableIv;
    protected final ImageView chatEnableCompactIv;
    protected final ImageView handEnableCompactIv;
    protected final View roomSettingsView;
    protected final View extraControlView;
    protected final View handUserView;
    protected final TextView handUserNameView;
    protected final View handActionView;

    public BaseOnlineUserPanel(BaseActivity activity, LiveRoom liveRoom, RoomCommand roomCommand) {
        this.activity = activity;
        this.liveRoom = liveRoom;
        this.roomCommand = roomCommand;
        panelView = activity.findViewById(R.id.live_online_panel);
        listView = activity.findViewById(R.id.live_online_list);
        chatEnableIv = activity.findViewById(R.id.chat_enable_iv);
        handEnableIv = activity.findViewById(R.id.hand_enable_iv);
        chatEnableCompactIv = activity.findViewById(R.id.chat_enable_compact_iv);
        handEnableCompactIv = activity.findViewById(R.id.hand_enable_compact_iv);
        roomSettingsView = activity.findViewById(R.id.live_room_settings);
        extraControlView = activity.findViewById(R.id.live_extra_control);
        handUserView = activity.findViewById(R.id.live_hand_user);
        handUserNameView = activity.findViewById(R.id.live_hand_user_name);
        handActionView = activity.findViewById(R.id.live_hand_action);
        // findViewById returns null when the layout lacks this button, so the call throws in that
        // case.
        activity.findViewById(R.id.live_online_close).setOnClickListener(v -> hide());
    }

    /**
     * Binds the panel to the room's controller and its member list.
     */
    public void setController(T controller) {
        this.controller = controller;
        OnlineListAdapter adapter = controller.getOnlineUserList();
        adapter.setBinder((user, cell) -> {
            // registerListener runs before bindUser on every bind, so the cell's listeners are set
            // before its content.
            registerListener(cell);
            bindUser(user, cell);
        });
        listView.setAdapter(adapter);
        // Puts the toggles into their default visibility once the controller is known.
        refreshControls();
    }

    public void show() {
        panelView.setVisibility(View.VISIBLE);
        refreshState();
    }

    public void hide() {
        panelView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return panelView.getVisibility() == View.VISIBLE;
    }

    /**
     * Only the teachers see the room-wide toggles; the subclass shows them.
     */
    void refreshControls() {
        // All four toggles are hidden here while the settings and extra controls are shown. A
        // subclass override decides which toggles appear.
        chatEnableIv.setVisibility(View.GONE);
        handEnableIv.setVisibility(View.GONE);
        chatEnableCompactIv.setVisibility(View.GONE);
        handEnableCompactIv.setVisibility(View.GONE);
        roomSettingsView.setVisibility(View.VISIBLE);
        extraControlView.setVisibility(View.VISIBLE);
    }

    public void refreshState() {
        // The flags are read fresh on each call, so the icons follow the current room info.
        boolean chat = liveRoom.getRoomInfo().hasSpeak;
        boolean hand = liveRoom.getRoomInfo().hasHand;
        a_2.a(chatEnableIv, chat ? R.drawable.btn_live_members_msg_on : R.drawable.btn_live_members_msg_disabled);
        a_2.a(chatEnableCompactIv, chat ? R.drawable.btn_live_members_msg_on : R.drawable.btn_live_members_msg_disabled);
        a_2.a(handEnableIv, hand ? R.drawable.btn_live_members_hand_on : R.drawable.btn_live_members_hand_disabled);
        a_2.a(handEnableCompactIv, hand ? R.drawable.btn_live_members_hand_on : R.drawable.btn_live_members_hand_disabled);
        // Without a controller only the icons change; the list and the hand banner wait for
        // setController.
        if (controller != null) {
            controller.getOnlineUserList().refresh();
            // updateHandUser receives null when no online member has a hand up.
            updateHandUser(raisedUser());
        }
    }

    private SLiveOnlineUser raisedUser() {
        for (SLiveOnlineUser user : controller.getOnlineUserList().getUsers()) {
            // Offline members are skipped, and the first match in list order wins. Example: with A
            // offline at up_hand and B online at up_hand, B is returned.
            if (user.online && "up_hand".equals(user.handType)) {
                return user;
            }
        }
        return null;
    }

    protected void applyHandState(SLiveOnlineUser handUser) {
        // Reads handUser without a null check.
        handUserNameView.setText(UserNameFormatter.format(handUser));
        // The platform icon is on only while the hand type is "speaking", the status upStage
        // writes. A member at "up_hand" gets the disabled icon.
        a_2.a(handActionView, "speaking".equals(handUser.handType)
                ? R.drawable.btn_live_members_platform_on : R.drawable.btn_live_members_platform_disabled);
    }

    protected boolean hasStarPermission() {
        return liveRoom.isTeacherRole();
    }

    protected StudentRoomController getLinkMicHelper() {
        // The cast holds only when the bound controller is a StudentRoomController or a subclass
        // of it; otherwise it throws ClassCastException.
        return (StudentRoomController) controller;
    }

    protected void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public abstract void bindUser(SLiveOnlineUser user, OnlineUserCell cell);

    abstract void registerListener(OnlineUserCell cell);

    public abstract void updateHandUser(SLiveOnlineUser handUser);
}
