/*
 * Adds to the room controller the stage state that a one-to-many class needs: a SlotLayout mode
 * for the video slots, a SpeakerState that pairs the speaking uid with a set of muted uids, and a
 * speaker list view with its chat adapter. onInit runs from the base attach, so speakerAdapter
 * stays null until attach has run. The send helpers forward to the IM manager, and the stage
 * question is answered by the online list.
 */
package com.quanevan.tyty.inst.ui.live.controller;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.chat.ChatAdapter;
import com.quanevan.tyty.inst.ui.live.helper.LiveCallbacks;
import com.quanevan.tyty.inst.ui.live.onlinelist.OnlineListAdapter;
import com.quanevan.tyty.inst.ui.live.onlinelist.RoomCommand;
import com.quanevan.tyty.inst.ui.live.ui.LiveRoomView;
import com.quanevan.tyty.inst.ui.live.view.SpeakerListView;
import com.tencent.imsdk.TIMCallBack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the one-to-many controller: the room's own view (V), its member list (A), the speaker
 * on the stage and the video slot layout.
 */
public abstract class LiveController<V extends LiveRoomView, A extends OnlineListAdapter> extends LiveRoomController<LiveRoomView, RoomCommand> {

    /**
     * The layout of the student video slots: mode 1 shows the teacher alone, 3 the teacher and
     * the members on the stage.
     */
    public static class SlotLayout {
        /**
         * Starts at 1, so a new controller shows the teacher alone until setMode is called. Any
         * int is stored as given.
         */
        private int mode = 1;

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }
    }

    /**
     * The user who speaks on the stage and the mics muted while they do.
     */
    public static class SpeakerState {
        private String speakingUid;
        /**
         * Because this is a set, muting a uid twice keeps one entry, and unmuting an absent uid
         * does nothing.
         */
        private final Set<String> muted = new HashSet<>();

        public void markSpeaking(String uid) {
            speakingUid = uid;
        }

        public String getSpeakingUid() {
            return speakingUid;
        }

        public boolean isMuted(String uid) {
            return muted.contains(uid);
        }

        public void setMuted(String uid, boolean mute) {
            if (mute) {
                muted.add(uid);
            } else {
                muted.remove(uid);
            }
        }

        /**
         * Called from clearSpeaker. It clears the speaker and every mute in one step.
         */
        public void reset() {
            speakingUid = null;
            muted.clear();
        }
    }

    protected ChatAdapter speakerAdapter;
    protected final SpeakerListView speakerList;
    protected List<FinishCallback> pendingFinishCallbacks;
    protected final SlotLayout slotLayout = new SlotLayout();
    protected final List<String> pendingIds = new ArrayList<>();
    private final SpeakerState speakerState = new SpeakerState();

    public LiveController(BaseActivity activity, LiveRoomView roomView, LiveRoom liveRoom) {
        super(activity, roomView, liveRoom);
        // Built here from the activity before attach, so it exists while speakerAdapter does not
        // yet.
        speakerList = new SpeakerListView(activity);
    }

    @SuppressWarnings("unchecked")
    public V getView() {
        // The unchecked cast assumes the view given to the constructor is a V. A mismatch fails
        // only where the caller uses the result.
        return (V) roomView;
    }

    @SuppressWarnings("unchecked")
    public A getOnlineList() {
        return (A) onlineList;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Needs imManager and the room info, so it runs in onInit, which attach calls after
        // setting imManager, and not in the constructor.
        speakerAdapter = new ChatAdapter(activity, liveRoom.getTeacherId(), imManager.getMessages(), liveRoom.getRoomInfo().classColorType);
    }

    /**
     * Runs the callback on the screen's thread once the room is in place.
     */
    protected void ensureReady(FinishCallback callback) {
        // Always reports true. runOnUiThread runs the callback at once when already on the UI
        // thread and posts it otherwise.
        activity.runOnUiThread(() -> callback.onFinish(true));
    }

    protected SpeakerState speakerState() {
        return speakerState;
    }

    protected void clearSpeaker(String uid) {
        // Only a OneToManyView can lower the speaker on screen; with any other view only the state
        // is reset. The reset happens for whatever uid is given, not only for the uid marked as
        // speaking.
        if (roomView instanceof com.quanevan.tyty.inst.ui.live.ui.o2m.OneToManyView) {
            ((com.quanevan.tyty.inst.ui.live.ui.o2m.OneToManyView) roomView).lowerSpeaker(uid, true);
        }
        speakerState.reset();
    }

    protected void sendCmd(SUser user, eCmdType cmd, TIMCallBack callback) {
        imManager.sendCmdToUser(user, cmd, callback);
    }

    protected void sendCmdToAll(eCmdType cmd, TIMCallBack callback) {
        imManager.sendCmd(cmd, callback);
    }

    protected void sendCmdToUser(String uid, eCmdType cmd, TIMCallBack callback) {
        imManager.sendCmdToUserId(cmd, uid, callback);
    }

    public void setOnCarousel(boolean on, SLiveOnlineUser user, LiveCallbacks.SuccessCallback callback) {
        // Uses the user's IM id, which is the key the carousel set uses.
        putOnCarousel(on, user.txImUserId, callback);
    }

    @Override
    public boolean isUserOnStage(String uid) {
        // Stage membership comes from the online list's platform flag, not from SpeakerState.
        return onlineList.isOnPlatform(uid);
    }
}
