/*
 * Holds the live room's member list and, beside it, per-member state kept as sets of IM ids: muted
 * mics, who is on the platform, who has already been awarded, plus the one member on video. Rows
 * are built in getView, which hands each OnlineUserCell to the CellBinder set from outside, so the
 * adapter itself fills in nothing on a row. The methods that change what a row shows end in
 * refresh(), which is notifyDataSetChanged. setOnline does not, so its caller must refresh
 * afterwards.
 */
package com.quanevan.tyty.inst.ui.live.onlinelist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.tyty.inst.ui.live.ui.o2m.LiveMemberManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The members of a live room with their state in the class (online, on the platform, mic), shown
 * one OnlineUserCell a row.
 */
public class OnlineListAdapter extends BaseAdapter {

    public interface CellBinder {
        void bind(SLiveOnlineUser user, OnlineUserCell cell);
    }

    /**
     * The adapter's own list. getUsers hands out this same list, so callers that iterate or change
     * it see and change the rows directly.
     */
    private final List<SLiveOnlineUser> users = new ArrayList<>();
    /**
     * All three sets are keyed by txImUserId, the same id that find() matches on.
     */
    private final Set<String> mutedMics = new HashSet<>();
    private final Set<String> platformUsers = new HashSet<>();
    private final Set<String> awardedUsers = new HashSet<>();
    private final List<LiveMemberManager> memberItems = new ArrayList<>();
    /**
     * IM id of the member on the platform with video, or null when there is none.
     */
    private String videoUserId;
    private CellBinder binder;

    public void setBinder(CellBinder binder) {
        this.binder = binder;
    }

    public List<SLiveOnlineUser> getUsers() {
        return users;
    }

    /**
     * The incoming list is copied, so later changes to it don't reach the adapter. A null list
     * leaves the adapter empty.
     */
    public void setUsers(List<SLiveOnlineUser> list) {
        users.clear();
        if (list != null) {
            users.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Linear search by IM id in which the first match wins. A null uid returns null without
     * searching.
     */
    public SLiveOnlineUser find(String uid) {
        if (uid == null) return null;
        for (SLiveOnlineUser user : users) {
            if (TextUtils.equals(uid, user.txImUserId)) {
                return user;
            }
        }
        return null;
    }

    public void setOnline(String uid, boolean online) {
        SLiveOnlineUser user = find(uid);
        if (user != null) {
            user.online = online;
        }
    }

    public void removeUser(String uid) {
        SLiveOnlineUser user = find(uid);
        if (user != null) {
            users.remove(user);
        }
        // The id leaves the platform set even if the member wasn't in the list. Its mic and award
        // marks stay.
        platformUsers.remove(uid);
        refresh();
    }

    public boolean isDrawEnabled(String uid) {
        SLiveOnlineUser user = find(uid);
        return user != null && user.drawEnable;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The users on the platform who have not yet been given their award; each is returned once.
     */
    public List<SLiveOnlineUser> getUnawardedUsers() {
        List<SLiveOnlineUser> result = new ArrayList<>();
        // A member marked here is never returned again for the adapter's life, even after leaving
        // and rejoining the platform. An id on the platform but missing from users is skipped and
        // not marked, so it can still be returned once it is found. Example: platform {a, b} and
        // awarded {a} give [b], and a second call gives [].
        for (String uid : platformUsers) {
            SLiveOnlineUser user = find(uid);
            if (user != null && awardedUsers.add(uid)) {
                result.add(user);
            }
        }
        return result;
    }

    /**
     * A null uid sets every member's mic.
     */
    public void setMicMuted(String uid, boolean muted) {
        if (uid == null) {
            mutedMics.clear();
            if (muted) {
                // Only the members listed now are muted, so a member added later starts with an
                // open mic.
                for (SLiveOnlineUser user : users) {
                    mutedMics.add(user.txImUserId);
                }
            }
        } else if (muted) {
            mutedMics.add(uid);
        } else {
            mutedMics.remove(uid);
        }
        refresh();
    }

    public boolean isMicMuted(String uid) {
        return mutedMics.contains(uid);
    }

    public void moveToPlatform(SLiveOnlineUser user, boolean video) {
        platformUsers.add(user.txImUserId);
        user.handType = "speaking";
        if (video) {
            videoUserId = user.txImUserId;
        }
        refresh();
    }

    public void moveFromPlatform(SLiveOnlineUser user, boolean video) {
        platformUsers.remove(user.txImUserId);
        user.handType = "down_hand";
        // The video member is cleared only when the video flag is set and the stored id is this
        // member's.
        if (video && TextUtils.equals(videoUserId, user.txImUserId)) {
            videoUserId = null;
        }
        refresh();
    }

    public boolean isOnPlatform(String uid) {
        return platformUsers.contains(uid);
    }

    public SLiveOnlineUser getVideoUser() {
        return find(videoUserId);
    }

    public void addMemberItem(LiveMemberManager memberItem) {
        memberItems.add(memberItem);
    }

    public List<LiveMemberManager> getMemberItems() {
        return memberItems;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = OnlineUserCell.inflateView(LayoutInflater.from(parent.getContext()), parent, false);
        }
        // The cast needs the row's tag to be its OnlineUserCell. With no binder set, a recycled
        // row keeps its previous content.
        OnlineUserCell cell = (OnlineUserCell) convertView.getTag();
        if (binder != null) {
            binder.bind(users.get(position), cell);
        }
        return convertView;
    }
}
