/*
 * Holds one live room's shared state and connects it to two event sources: IM commands registered
 * in bindListeners, and the audio/video room callbacks this class receives as a TRTCCloudListener.
 * Enter and leave events from both sources end in addPendingUser or removePendingUser on the UI
 * thread. Those two keep the online list and a set of departed users in step, and refetch the
 * member list when an unknown user arrives. attach must run before any command goes out: it sets
 * imManager and trtcManager, then runs onInit and bindListeners in that order.
 */
package com.quanevan.tyty.inst.ui.live.controller;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.ilive.bean.CourseIMRecData;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.social.model.course.SV2Room;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.chat.LiveImManager;
import com.quanevan.tyty.inst.ui.live.helper.LiveCallbacks;
import com.quanevan.tyty.inst.ui.live.helper.TrtcManager;
import com.quanevan.tyty.inst.ui.live.onlinelist.OnlineListAdapter;
import com.quanevan.tyty.inst.ui.live.onlinelist.RoomCommand;
import com.quanevan.tyty.inst.ui.live.ui.LiveRoomView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.trtc.TRTCCloudListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Controls one live room: who is in it and in which role, the class commands sent over IM and the
 * room events from the audio/video room. The room's tools (roll call, buzzer, help, online list)
 * work through it.
 */
public abstract class LiveRoomController<V extends LiveRoomView, C extends RoomCommand> extends TRTCCloudListener {

    protected final BaseActivity activity;
    protected final LiveRoom liveRoom;
    protected final LiveRoomView roomView;
    /**
     * Created with the controller and handed to the view in the constructor, so the view and the
     * controller share one list for the controller's whole life.
     */
    protected final OnlineListAdapter onlineList = new OnlineListAdapter();
    protected LiveImManager imManager;
    protected TrtcManager trtcManager;
    protected C roomCommand;

    /**
     * Holds uids that sent LEAVE or left the audio/video room and have not returned. A refetched
     * server list may still show them, so they are kept here to mark offline again.
     */
    private final Set<String> leftUsers = new HashSet<>();
    private final Set<String> carouselUsers = new HashSet<>();
    private LiveCallbacks.SuccessCallback carouselCallback;
    private boolean answerBlocked;

    public LiveRoomController(BaseActivity activity, LiveRoomView roomView, LiveRoom liveRoom) {
        this.activity = activity;
        this.roomView = roomView;
        this.liveRoom = liveRoom;
        // Runs before attach, so the view gets the list while it is still empty.
        roomView.setOnlineList(onlineList);
    }

    /**
     * Joins the controller to the room's IM conversation and audio/video room, then starts it.
     */
    public void attach(LiveImManager imManager, TrtcManager trtcManager) {
        this.imManager = imManager;
        this.trtcManager = trtcManager;
        // onInit runs before bindListeners, so subclasses can build state that their listeners
        // use. Both need the managers set above.
        onInit();
        bindListeners();
    }

    public void setRoomCommand(C roomCommand) {
        this.roomCommand = roomCommand;
    }

    public C getRoomCommand() {
        return roomCommand;
    }

    public LiveImManager getImManager() {
        return imManager;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    protected void onInit() {
        SV2Room room = liveRoom.getRoomInfo();
        // Seeds the list from the room info already loaded, with no server call.
        onlineList.setUsers(room.onlineUsers);
    }

    protected void bindListeners() {
        imManager.addCmdListener(eCmdType.ENTER, this::onUserEnter);
        imManager.addCmdListener(eCmdType.LEAVE, this::onUserLeave);
    }

    private void onUserEnter(CourseIMRecData data) {
        // The list is changed only on the UI thread, whichever thread delivers the command.
        activity.runOnUiThread(() -> addPendingUser(data.senderId));
    }

    private void onUserLeave(CourseIMRecData data) {
        activity.runOnUiThread(() -> removePendingUser(data.senderId));
    }

    /**
     * A user came into the room: marked online, and the member list is fetched again when the user
     * is not known yet.
     */
    protected void addPendingUser(String uid) {
        if (TextUtils.isEmpty(uid)) return;
        // A return clears the left mark, so a later refetch does not set the user offline again.
        leftUsers.remove(uid);
        if (onlineList.find(uid) == null) {
            // For an unknown uid the whole list is refetched, and the user appears only once the
            // server answers. The uid is not added locally.
            refreshOnlineUsers();
        } else {
            onlineList.setOnline(uid, true);
            onlineList.refresh();
        }
    }

    protected void removePendingUser(String uid) {
        if (TextUtils.isEmpty(uid)) return;
        // The user stays in the list, shown as offline, rather than being removed.
        leftUsers.add(uid);
        onlineList.setOnline(uid, false);
        onlineList.refresh();
    }

    /**
     * Reads the room's members from the server again.
     */
    public void refreshOnlineUsers() {
        // Errors and incomplete responses are dropped without notice, and the current list is
        // kept.
        ServiceLocator.CourseApi.getRoomOnline(liveRoom.getLectureId(), (response, e) -> {
            if (e == null && response != null && response.v2Room != null && response.v2Room.onlineUsers != null) {
                activity.runOnUiThread(() -> {
                    onlineList.setUsers(response.v2Room.onlineUsers);
                    // The server list replaces the local one and may still show departed users
                    // online, so the left marks are applied again. Example: B left, the refetch
                    // returns A and B online, and this loop sets B offline before refresh.
                    for (String uid : leftUsers) {
                        onlineList.setOnline(uid, false);
                    }
                    onlineList.refresh();
                });
            }
        });
    }

    public void onDestroy() {
    }

    @Override
    public void onRemoteUserEnterRoom(String uid) {
        // Both this callback and the IM ENTER command lead to addPendingUser, so one arrival can
        // be handled twice.
        activity.runOnUiThread(() -> addPendingUser(uid));
    }

    @Override
    public void onRemoteUserLeaveRoom(String uid, int reason) {
        activity.runOnUiThread(() -> removePendingUser(uid));
    }

    // ---- roles ----

    public boolean isLecturer(String uid) {
        return liveRoom.isHost(uid);
    }

    public boolean isTeacher(String uid) {
        // Teacher and lecturer are the same check: whether the uid is the room host.
        return isLecturer(uid);
    }

    public boolean isAssistant(String uid) {
        return liveRoom.isAssistant(uid);
    }

    public boolean isStudent() {
        String me = LiveRoom.myImId();
        // Any local user who is neither host nor assistant counts as a student.
        return !isLecturer(me) && !isAssistant(me);
    }

    public SV2Room getRoomInfo() {
        return liveRoom.getRoomInfo();
    }

    public OnlineListAdapter getOnlineUserList() {
        return onlineList;
    }

    public SLiveOnlineUser findOnlineUser(String uid) {
        return onlineList.find(uid);
    }

    public SUser getTeacher() {
        return liveRoom.getTeacher();
    }

    public SLiveOnlineUser getMasterUser() {
        return asOnlineUser(liveRoom.getTeacher());
    }

    public SLiveOnlineUser getAssistantUser() {
        return asOnlineUser(liveRoom.getAssistant());
    }

    private SLiveOnlineUser asOnlineUser(SUser user) {
        if (user == null) return null;
        SLiveOnlineUser known = onlineList.find(user.txImUserId);
        // Prefers the list's entry so its online state is kept. Otherwise it builds a light user
        // from the SUser.
        return known != null ? known : SLiveOnlineUser.transformToLightOnlineUser(user);
    }

    public boolean hasLeft(String uid) {
        return leftUsers.contains(uid);
    }

    public boolean hasLeftRoom(String uid) {
        return hasLeft(uid);
    }

    public boolean isAnswerBlocked() {
        return answerBlocked;
    }

    public void setAnswerBlocked(boolean answerBlocked) {
        this.answerBlocked = answerBlocked;
    }

    /**
     * Overridden by the controllers that put users on the stage.
     */
    public boolean isUserOnStage(String uid) {
        return false;
    }

    // ---- carousel (the row of student videos a user must be in before going on stage) ----

    public boolean isOnCarousel(String uid) {
        return carouselUsers.contains(uid);
    }

    public void setCarouselCallback(LiveCallbacks.SuccessCallback callback) {
        this.carouselCallback = callback;
    }

    protected void putOnCarousel(boolean on, String uid, LiveCallbacks.SuccessCallback callback) {
        if (on) {
            carouselUsers.add(uid);
        } else {
            carouselUsers.remove(uid);
        }
        // A callback passed in wins over the stored one. The stored callback is cleared on every
        // call, so it is used at most once and is dropped when a direct callback is given.
        LiveCallbacks.SuccessCallback done = callback != null ? callback : carouselCallback;
        carouselCallback = null;
        if (done != null) {
            done.onSuccess(uid);
        }
    }

    // ---- commands ----

    public void sendCommand(eCmdType cmd, String uid, TIMCallBack callback) {
        // Before attach, imManager is null, so the command is dropped and the callback is never
        // called.
        if (imManager == null) return;
        // A null uid sends the command to the whole room; any other uid sends it only to that
        // user.
        if (uid == null) {
            imManager.sendCmd(cmd, callback);
        } else {
            imManager.sendCmdToUserId(cmd, uid, callback);
        }
    }

    public void sendCommand(String uid, eCmdType cmd, TIMCallBack callback) {
        sendCommand(cmd, uid, callback);
    }

    public void sendCmd(eCmdType cmd, String arg, TIMCallBack callback) {
        // The arg is used as the target uid.
        sendCommand(cmd, arg, callback);
    }

    public void sendUserCommand(String uid, eCmdType cmd, TIMCallBack callback) {
        sendCommand(cmd, uid, callback);
    }

    public void showLoading() {
        activity.showLoading();
    }

    public void hideLoading() {
        activity.hideLoading();
    }

    public boolean reportResult(ServiceResult result, Exception e, String message) {
        return ResponseChecker.check(activity, result, e, message);
    }

    /**
     * Updates the room status of a user on the server: "speaking" on the stage, "down_hand" off it.
     */
    protected void updateUserStatus(SUser user, String status, com.quanevan.common.cominterface.FinishCallback callback) {
        // The result goes through reportResult, and the callback receives that outcome on the UI
        // thread; a null callback is allowed. This call uses user.userId, not the IM id used
        // elsewhere.
        ServiceLocator.socialService.updateUserStatus(liveRoom.getRoomId(), user.userId, status, (m, e) -> {
            boolean ok = reportResult(m, e, "");
            if (callback != null) {
                activity.runOnUiThread(() -> callback.onFinish(ok));
            }
        });
    }

    public List<SLiveOnlineUser> getUsers() {
        return onlineList.getUsers();
    }
}
