/*
 * Reads members from the adapter it is given and, separately, tracks a set of active IM ids. Every
 * lookup tolerates a missing adapter: lists come back empty and finds come back null.
 */
package com.quanevan.tyty.inst.ui.live.ui;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.tyty.inst.ui.live.onlinelist.OnlineListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The screen side of a live room: its members as shown, the raised hand and which members are
 * active (on the stage, allowed to draw).
 */
public class LiveRoomView {
    protected final BaseActivity activity;
    private OnlineListAdapter onlineList;
    private final Set<String> activeUsers = new HashSet<>();

    public LiveRoomView(BaseActivity activity) {
        this.activity = activity;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void setOnlineList(OnlineListAdapter onlineList) {
        this.onlineList = onlineList;
    }

    public List<SLiveOnlineUser> getOnlineUsers() {
        // Returns the adapter's live list. With no adapter it returns a fresh empty list, so any
        // change to that list goes nowhere.
        return onlineList != null ? onlineList.getUsers() : new ArrayList<>();
    }

    public SLiveOnlineUser findUser(String uid) {
        return onlineList != null ? onlineList.find(uid) : null;
    }

    public boolean hasRaisedUser() {
        return getRaisedUser() != null;
    }

    /**
     * The first online member whose hand is up.
     */
    public SLiveOnlineUser getRaisedUser() {
        for (SLiveOnlineUser user : getOnlineUsers()) {
            // Offline members are skipped even with a hand up, and list order decides which raised
            // hand wins.
            if (user != null && user.online && "up_hand".equals(user.handType)) {
                return user;
            }
        }
        return null;
    }

    public void updateUser(String uid, boolean active) {
        if (active) {
            activeUsers.add(uid);
        } else {
            activeUsers.remove(uid);
        }
        if (onlineList != null) {
            // The refresh runs on the UI thread, so updateUser may be called from another thread.
            // The active set is updated even when there is no adapter.
            activity.runOnUiThread(onlineList::refresh);
        }
    }

    public boolean isUserActive(String uid) {
        return activeUsers.contains(uid);
    }
}
