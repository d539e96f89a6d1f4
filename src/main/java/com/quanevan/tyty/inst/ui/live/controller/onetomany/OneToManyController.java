/*
 * Runs the teacher side of a one-to-many live class. It turns incoming IM mic commands into view
 * and online-list updates, and it moves students on and off the speaking platform by combining
 * server status calls, IM commands and local view changes. It can also ban or unban every mic in
 * the room, and it runs a one-second heartbeat timer. Callbacks for lowering a speaker are queued
 * in finishCallbacks and drained once the mic has been restored. The syncing fields are shared
 * with the timer thread under this controller's monitor, and onDestroy stops the timer.
 */
package com.quanevan.tyty.inst.ui.live.controller.onetomany;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.ilive.bean.CourseIMRecData;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.helper.LiveCallbacks;
import com.quanevan.tyty.inst.ui.live.helper.SendMsgCallback;
import com.quanevan.tyty.inst.ui.live.chat.LiveImManager;
import com.quanevan.tyty.inst.ui.live.controller.LiveController;
import com.quanevan.tyty.inst.ui.live.onlinelist.OnlineListAdapter;
import com.quanevan.tyty.inst.ui.live.ui.LiveRoomView;
import com.quanevan.tyty.inst.ui.live.ui.o2m.LiveMemberManager;
import com.quanevan.tyty.inst.ui.live.ui.o2m.OneToManyView;
import com.quanevan.tyty.inst.ui.live.view.SpeakerListView;
import com.tencent.imsdk.TIMCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import solid.ren.skinlibrary.b.g;

public class OneToManyController extends LiveController<OneToManyView, OnlineListAdapter>
        implements OneToManyContract {

    /**
     * Read once per heartbeat tick on the timer thread and replaced from other threads, so it is
     * volatile. While it is null, no seat list is sent.
     */
    private volatile List<String> syncUserIds;
    /**
     * Non-null exactly while a heartbeat is scheduled; startHeartbeat and stopHeartbeat use it as
     * the running flag.
     */
    private Timer heartbeatTimer;
    /**
     * Together with syncTickCount, guarded by this controller's monitor because the timer thread
     * updates them inside a synchronized block.
     */
    private boolean syncing;
    private int syncTickCount;
    /**
     * Number of one-second ticks between sync notifications. The timer computes syncTickCount
     * modulo this value, so it must not be zero.
     */
    private int syncIntervalTicks = 15;
    /**
     * Callbacks waiting for a speaker to finish being lowered. They are queued by
     * switchPlatformUser and run by runFinishCallbacks.
     */
    private final List<FinishCallback> finishCallbacks = new ArrayList<>();

    public OneToManyController(BaseActivity context, LiveRoomView roomView,
                                LiveRoom classCtrl) {
        super(context, roomView, classCtrl);
    }

    public void addFinishCallback(FinishCallback onFinish) {
        if (onFinish != null) {
            finishCallbacks.add(onFinish);
        }
    }

    /**
     * Calls each queued callback once with the same result and removes it through the iterator, so
     * a callback queued for one lowering is not run again by a later one.
     */
    private void runFinishCallbacks(boolean isOk) {
        if (finishCallbacks == null || finishCallbacks.size() == 0) {
            return;
        }
        Iterator<FinishCallback> iter = finishCallbacks.iterator();
        while (iter.hasNext()){
            FinishCallback onFinish = iter.next();
            if (onFinish != null) {
                onFinish.onFinish(isOk);
            }
            iter.remove();
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        // In the around layout the speaker adapter is refreshed whenever the chat list changes. In
        // the video layout without a fixed layout, the slots start in mode 1.
        if (liveRoom.getLayoutType() == eClassLayoutType.around) {
            getView().setSpeakerAdapter(speakerAdapter);
            imManager.setChatListListener(new LiveImManager.ChatListListener() {
                @Override
                public void chatListNotify(LinkedList chatList) {
                    refreshList(chatList);
                }
            });
        } else if (liveRoom.getLayoutType() == eClassLayoutType.video) {
            if (!liveRoom.hasFixedLayout()) {
                setSlotMode(true, 1);
            }
        }
    }

    /**
     * The chat list itself is not read; the refresh only happens once speakerAdapter exists.
     */
    private void refreshList(LinkedList chatList) {
        if(speakerAdapter!=null){
            speakerAdapter.notifyDataSetChanged();
            getView().refreshSpeakers();
        }

    }

    @Override
    public void initSpeakerList(FinishCallback onFinish) {
        // The bind result is routed through completeSpeakRequest so that pending callbacks and
        // awards are handled before the caller's onFinish.
        getView().bindSpeakerList(getOnlineList(), speakerList, (isSuccess)->{
            completeSpeakRequest(onFinish, isSuccess);
        });
        speakerList.setOnItemListener(new SpeakerListView.OnItemListener() {
            @Override
            public boolean isDrawEnabled(String uid) {
                return getOnlineList().isDrawEnabled(uid);
            }

            @Override
            public void onDrawEnableChanged(String uid, boolean drawEnable) {
                getOnlineList().refresh();
                getView().setDrawEnable(uid, drawEnable);
            }
        });
    }

    /**
     * On success, it reports true to every pending callback, gives users who have no award yet an
     * award of 2, and then clears the pending list so those callbacks fire only once. On failure
     * the pending list is kept. onFinish is always called and must not be null.
     */
    private void completeSpeakRequest(FinishCallback onFinish, boolean isUp) {
        if (isUp) {
            if (pendingFinishCallbacks != null) {
                for (FinishCallback finishCallback : pendingFinishCallbacks) {
                    finishCallback.onFinish(true);
                }
            }

            List<SLiveOnlineUser> unAwardPlusUsers = getOnlineList().getUnawardedUsers();
            if (unAwardPlusUsers != null && unAwardPlusUsers.size() > 0) {
                OneToManyView.addAward(2, unAwardPlusUsers);
            }
            pendingFinishCallbacks = null;
        }
        onFinish.onFinish(isUp);
    }


    @Override
    protected void bindListeners() {
        super.bindListeners();

        // Each mic command is handled only after ensureReady completes.
        imManager.addCmdListener(eCmdType.OPEN_MIC, (data) -> {
            onOpenMic(data);
        });

        imManager.addCmdListener(eCmdType.CLOSE_MIC, (data) -> {
            onCloseMic(data);
        });

        imManager.addCmdListener(eCmdType.MIC_BAN, (data) -> {
            onMicBan(data);
        });

        imManager.addCmdListener(eCmdType.REMOVE_MIC_BAN, (data) -> {
            onRemoveMicBan(data);
        });
    }


    private void onOpenMic(CourseIMRecData data) {
        ensureReady((isSuccess) -> {
            closeMicOfUser(data, isSuccess);
        });
    }

    /**
     * The success flag is ignored; the user named in the command is shown and listed as unmuted.
     */
    private void closeMicOfUser(CourseIMRecData data, boolean success) {
        getView().setMicMuted(data.uid, false);
        getOnlineList().setMicMuted(data.uid, false);
    }

    private void onCloseMic(CourseIMRecData data) {
        ensureReady((isSuccess) -> {
            openMicOfUser(data, isSuccess);
        });
    }

    /**
     * The success flag is ignored; the user named in the command is shown and listed as muted.
     */
    private void openMicOfUser(CourseIMRecData data, boolean success) {
        getView().setMicMuted(data.uid, true);
        getOnlineList().setMicMuted(data.uid, true);
    }

    private void onMicBan(CourseIMRecData data) {
        ensureReady((isSuccess) -> {
            banAllMics(isSuccess);
        });
    }

    private void banAllMics(boolean success) {
        // A null uid applies the mute to every user in the view and in the online list.
        getView().setMicMuted(null, true);
        getOnlineList().setMicMuted(null, true);
    }

    private void onRemoveMicBan(CourseIMRecData data) {
        ensureReady((isSuccess) -> {
            unbanAllMics(isSuccess);
        });
    }

    private void unbanAllMics(boolean success) {
        getView().setMicMuted(null, false);
        getOnlineList().setMicMuted(null, false);
    }

    /**
     * Disables the mic in the view for each online user, skipping null and offline entries. If a
     * user has a raised hand, it then lowers that user with removeCurPlatform set to true and no
     * callback.
     */
    @Override
    public void restoreOnlineState() {
        for (SLiveOnlineUser light : roomView.getOnlineUsers()) {
            if (light == null || !light.online) {
                continue;
            }

            setMicEnabled(light, false);
        }
        getView().refreshMicState();

        if (roomView.hasRaisedUser()) {
            applyPlatformMute(roomView.getRaisedUser(), true, null);
        }
    }

    /**
     * Synchronized on the same monitor the heartbeat uses. user must not be null.
     */
    @Override
    public synchronized void setMicEnabled(SLiveOnlineUser user, boolean enabled) {
        getView().enableMic(user.txImUserId, enabled);
    }


    @Override
    protected void addPendingUser(String uid) {
        // Records the uid locally before the base class handles it.
        pendingIds.add(uid);
        super.addPendingUser(uid);
    }


    @Override
    public void switchSpeaker(SLiveOnlineUser light, FinishCallback onFinish) {
        // Picking the user who is already speaking reports success at once.
        if (getView().getSpeaker() != null) {
            SUser speaker = getView().getSpeaker();
            if (light.txImUserId.equals(speaker.txImUserId)) {
                if (onFinish != null) {
                    onFinish.onFinish(true);
                }
                return;
            }
            // With a current speaker, the new user is raised in audio mode (video false), and the
            // old speaker is lowered only after the server answers the raise.
            moveUserUpPlatform(false, light, (success) -> {
                switchUserAfterLower(speaker, onFinish, success);
            });
        } else {
            // With no current speaker, the user is raised in video mode and onFinish gets the
            // raise result directly.
            moveUserUpPlatform(true, light, onFinish);
        }
    }

    private void switchUserAfterLower(SUser currentSpeaker, FinishCallback onFinish, boolean success) {
        // The raise result is ignored and the lowering always runs. removeCurPlatform is false, so
        // no DOWN_PLATFORM command is sent to the old speaker.
        switchPlatformUser(true, currentSpeaker, false, onFinish);
    }


    @Override
    public SUser getCurrentSpeaker() {
        return getView().getSpeaker();
    }

    /**
     * 将指定用户上台
     *
     * @param light 指定用户
     */
    private void moveUserUpPlatform(boolean video, SLiveOnlineUser light, FinishCallback onFinish) {
        // The server result drives onUpPlatformResult. The list, speaker and slot changes below
        // run at once, without waiting for that response.
        ServiceLocator.socialService.updateUserStatus(liveRoom.getRoomId(), light.userId, "speaking", (m, e) -> {
            onUpPlatformResult(light, onFinish, m, e);
        });

        SLiveOnlineUser one = roomView.findUser(light.txImUserId);
        if (one != null) {
            getOnlineList().moveToPlatform(one, video);
        }
        speakerList.removeItem(light.txImUserId);
        speakerState().markSpeaking(light.txImUserId);

        // On a successful send the room view marks the user as true; send errors are ignored.
        sendCmd(light, eCmdType.UP_PLATFORM, new TIMCallBack() {
            @Override
            public void onSuccess() {
                roomView.updateUser(light.txImUserId, true);
            }

            @Override
            public void onError(int i, String s) {

            }
        });

        // Mode 1 when the raised user is the local user, mode 3 for anyone else.
        if(liveRoom.isLocalUser(light.txImUserId)){
            setSlotMode(true, 1);
        }else {
            setSlotMode(true, 3);
        }
    }

    /**
     * Runs on every server response, success or failure. The speaker is shown, and the mic is
     * opened unless the user is muted in speakerState or is the host.
     */
    private void onUpPlatformResult(SLiveOnlineUser light, FinishCallback onFinish, ServiceResult m, Exception e) {
        getView().showSpeaker(light.txImUserId);
        if (!speakerState().isMuted(light.txImUserId) && !liveRoom.isHost(light.txImUserId)) {
            setMicForUser(SLiveOnlineUser.transformToLightOnlineUser(light), false, SendMsgCallback.emptyFinishCallback());
        }
        if(onFinish != null){
            // The boolean from reportResult becomes the result passed to onFinish.
            final boolean isOk = reportResult(m, e, g.c(R.string.tst_q_qiu));
            onFinish.onFinish(isOk);
        }
    }

    @Override
    public void applyPlatformMute(SUser user, boolean mute, FinishCallback onFinish) {
        // The mute flag is passed as removeCurPlatform, so true also sends DOWN_PLATFORM to the
        // user.
        switchPlatformUser(true, user, mute, onFinish);
    }

    /**
     * 将指定用户下台
     */
    public void switchPlatformUser(boolean video, SUser user, boolean removeCurPlatform, FinishCallback onFinish) {
        // onFinish is not called here. It is queued and runs from restoreMicAfterLower after the
        // down_hand response, along with any callbacks queued earlier.
        addFinishCallback(onFinish);

        getView().lowerSpeaker(user.txImUserId, removeCurPlatform);
        // The reset happens before lowerHand, so restoreMicAfterLower compares the user's mute
        // state after the reset.
        speakerState().reset();
        lowerHand(user, (lowerOk) -> {
            restoreMicAfterLower(user, lowerOk);
        });

        SLiveOnlineUser one = roomView.findUser(user.txImUserId);
        if (one != null) {
            getOnlineList().moveFromPlatform(one, video);
        }

        if (removeCurPlatform) {
            sendCmd(user, eCmdType.DOWN_PLATFORM, new TIMCallBack() {
                @Override
                public void onSuccess() {
                    roomView.updateUser(user.txImUserId, false);
                }

                @Override
                public void onError(int i, String s) {
                }
            });
        }

        SLiveOnlineUser videoUser = getOnlineList().getVideoUser();
        // If no video user remains in a video layout without a fixed layout, the slots go back to
        // mode 1. Otherwise mode 3 is applied, but only when the lowered user is local.
        if (liveRoom.getLayoutType() == eClassLayoutType.video && !liveRoom.hasFixedLayout() && videoUser == null) {
            setSlotMode(true, 1);
        }else {
            setSlotMode(liveRoom.isLocalUser(user.txImUserId), 3);
        }
    }

    private void restoreMicAfterLower(final SUser user, final boolean isOk) {
        // Finishes at once for the host, or when the user's mute state after the reset already
        // matches the room-wide flag. Otherwise the mic is set to the room-wide mute state
        // before the callbacks run.
        if (speakerState().isMuted(user.txImUserId) == liveRoom.getRoomInfo().mute || liveRoom.isHost(user.txImUserId)) {
            runFinishCallbacks(isOk);
            return;
        }
        setMicForUser(SLiveOnlineUser.transformToLightOnlineUser(user), liveRoom.getRoomInfo().mute, (success) -> {
            runFinishCallbacks(success);
        });
    }

    public void setSlotMode(boolean changed, int mode) {
        // The mode is applied only when changed is true.
        if (changed) {
            slotLayout.setMode(mode);
        }
    }

    public void removeCurrentSpeaker() {
        // Lowers the current speaker with DOWN_PLATFORM and no callback.
        if (getView().getSpeaker() != null) {
            applyPlatformMute(getView().getSpeaker(), true, null);
        }
    }

    private void lowerHand(SUser user, FinishCallback onFinish) {
        // The down_hand result is reported through onLowerHandResult.
        ServiceLocator.socialService.updateUserStatus(liveRoom.getRoomId(), user.userId, "down_hand", (m, e) -> {
            onLowerHandResult(onFinish, m, e);
        });
    }

    private void onLowerHandResult(FinishCallback onFinish, ServiceResult m, Exception e) {
        // With a null onFinish the result is not reported at all.
        if (onFinish != null) {
            final boolean isOk = reportResult(m, e, g.c(R.string.tst_q_qiu));
            onFinish.onFinish(isOk);
        }
    }

    @Override
    public void setMicForUser(SLiveOnlineUser light, boolean close, FinishCallback onFinish) {
        // Sends two independent requests: the server permission update, whose result is only
        // reported, and an IM command to the user. onFinish follows only the IM send and must not
        // be null.
        ServiceLocator.socialService.setMicPermission(liveRoom.getRoomId(), light.userId, "personal", close ? "forbid" : "allow", (m, e) -> {
            reportResult(m, e);
        });

        imManager.sendCmdToUserId(close ? eCmdType.CLOSE_MIC : eCmdType.OPEN_MIC, light.txImUserId, new SendMsgCallback(){
            @Override
            public void onSendResult(boolean allOk) {
                onFinish.onFinish(allOk);
            }
        });
    }

    private void reportResult(ServiceResult m, Exception e) {
        // Reports with an empty message.
        reportResult(m, e, "");
    }


    @Override
    public int getSyncIntervalTicks() {
        return syncIntervalTicks;
    }

    @Override
    public boolean isOnPlatform(SLiveOnlineUser user) {
        return getView().isSpeaker(user);
    }

    @Override
    public void showMemberItem(boolean top, SLiveOnlineUser light, LiveCallbacks.SuccessCallback onClick) {
        LiveMemberManager memberItem = getView().createMemberItem(top, light, onClick);
        getOnlineList().addMemberItem(memberItem);
    }

    @Override
    public void setAllMicsBanned(boolean mute, FinishCallback onFinish) {
        // The IM broadcast goes first. Only if every send succeeds is the room-wide permission set
        // on the server; if any send fails, onFinish gets false and no server call is made.
        sendCmdToAll(mute?eCmdType.MIC_BAN:eCmdType.REMOVE_MIC_BAN, new SendMsgCallback(){
            @Override
            public void onSendResult(boolean allOk) {
                if (allOk) {
                    ServiceLocator.socialService.setMicPermission(liveRoom.getRoomId(), null,
                            "all",
                            mute ? "forbid" : "allow", (m, e) -> {
                                onMuteAllResult(mute, onFinish, m, e);
                            });
                }else {
                    onFinish.onFinish(false);
                }
            }

            private void onMuteAllResult(boolean mute, FinishCallback onFinish, ServiceResult m, Exception e) {
                if (reportResult(m, e, "")) {
                    // This room-wide flag is the one restoreMicAfterLower compares against after a
                    // speaker is lowered.
                    liveRoom.getRoomInfo().mute = mute;
                    getOnlineList().setMicMuted(null, mute);
                }
                onFinish.onFinish(reportResult(m, e, ""));
            }
        });
    }

    @Override
    protected void removePendingUser(String uid) {
        // A current speaker is cleared and removed from the online list. Anyone else goes through
        // the base class.
        if (getView().containsSpeaker(uid)) {
            clearSpeaker(uid);
            getOnlineList().removeUser(uid);
        } else {
            super.removePendingUser(uid);
        }
    }

    public void setSyncIntervalTicks(int syncIntervalTicks) {
        this.syncIntervalTicks = syncIntervalTicks;
    }

    public synchronized void setSyncing(boolean syncing) {
        this.syncing = syncing;
        // Resetting the count means the next sync fires one full interval after the toggle.
        this.syncTickCount = 0;
    }

    public void startHeartbeat(SyncTimeListener listener) {
        // A second call while a timer exists is ignored, so only one heartbeat runs. Ticks start
        // at once and repeat every 1000 ms on the Timer's own thread.
        if (heartbeatTimer != null) {
            return;
        }

        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean fire = false;
                // For example, with an interval of 15 and syncing on, the count reaches 15 on the
                // fifteenth tick, is reset to 0 and sets fire. With syncing off, the count does
                // not move.
                synchronized (OneToManyController.this) {
                if (syncing) {
                    syncTickCount++;
                    if (syncTickCount % syncIntervalTicks == 0) {
                        syncTickCount = 0;
                        fire = true;
                    }
                }
                }
                // The listener is called outside the monitor, so a slow listener does not block
                // setSyncing or setMicEnabled.
                if (fire && listener != null) {
                    listener.onSyncTime();
                }
                //用户列表不为空则发送在线心跳
                List<String> ids = syncUserIds;
                if (ids != null) {
                    imManager.sendSeatList(ids, SendMsgCallback.empty());
                } else {
                    LSLogUtils.d("一对多心跳无效同步");
                }
            }
        }, 0, 1000);
    }

    public boolean isHeartbeatRunning() {
        return heartbeatTimer != null;
    }

    public void stopHeartbeat() {
        if (heartbeatTimer == null) {
            return;
        }

        // A cancelled Timer cannot be reused, so the field is cleared and the next startHeartbeat
        // creates a new one.
        heartbeatTimer.cancel();
        heartbeatTimer = null;
    }

    public void setSyncUserIds(List<String> syncUserIds) {
        this.syncUserIds = syncUserIds;
    }

    @Override
    public void toggleDrawPermission(final SLiveOnlineUser user) {
        // The local flag flips before the command is sent and is restored if the send fails.
        final boolean enable = !user.drawEnable;
        user.drawEnable = enable;

        sendCmdToUser(user.txImUserId, enable ? eCmdType.LIVE_AUTHORIZED_BRUSH : eCmdType.LIVE_UNAUTHORIZED_BRUSH, new TIMCallBack() {
            @Override
            public void onSuccess() {
                roomView.updateUser(user.txImUserId, enable);
            }

            @Override
            public void onError(int i, String s) {
                // Restores the flag to its value from before the toggle.
                user.drawEnable = !enable;
            }
        });
    }
    @Override
    public void onDestroy() {
        // Stops the heartbeat before the base class tears down, so no tick keeps running past
        // destroy.
        stopHeartbeat();
        super.onDestroy();
    }

    @Override
    public void onRemoteUserEnterRoom(String uid) {
        super.onRemoteUserEnterRoom(uid);
        // After the base class handles the event, the user is marked false in the room view.
        roomView.updateUser(uid, false);
    }

    @Override
    public void onRemoteUserLeaveRoom(String uid, int reason) {
        super.onRemoteUserLeaveRoom(uid, reason);
        // Leaving marks the user false, just as entering does.
        roomView.updateUser(uid, false);
    }

    /**
     * Called from the heartbeat's Timer thread, not from the UI thread.
     */
    public interface SyncTimeListener {
        void onSyncTime();

    }

}
