/*
 * Extends the room view with the stage state of a one-to-many class: a set of speaker IM ids, the
 * current speaker shown by name, and per-member maps for mic mute, mic enable and drawing. The
 * speaker row widget and the speaker adapter are attached after construction. Until then, the
 * methods that use them only update state. addAward is static and changes only the member objects
 * it is given.
 */
package com.quanevan.tyty.inst.ui.live.ui.o2m;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.helper.LiveCallbacks;
import com.quanevan.tyty.inst.ui.live.model.LiveAward;
import com.quanevan.tyty.inst.ui.live.onlinelist.OnlineListAdapter;
import com.quanevan.tyty.inst.ui.live.view.SpeakerListView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The screen of a one-to-many class: the member on the stage (the speaker), the waiting row, and
 * each member's mic and brush as the teacher set them.
 */
public class OneToManyView extends com.quanevan.tyty.inst.ui.live.ui.LiveRoomView {
    private SUser speaker;
    private final Set<String> speakers = new HashSet<>();
    /**
     * micMuted holds per-member overrides of allMuted. For drawEnabled, a missing entry counts as
     * false.
     */
    private final Map<String, Boolean> micMuted = new HashMap<>();
    private final Map<String, Boolean> micEnabled = new HashMap<>();
    private final Map<String, Boolean> drawEnabled = new HashMap<>();
    private boolean allMuted;
    private BaseAdapter speakerAdapter;
    private final TextView speakerText;
    private SpeakerListView speakerList;

    public OneToManyView(BaseActivity activity) {
        super(activity);
        speakerText = activity.findViewById(R.id.live_speaker_name);
    }

    /**
     * Each user's lecture flowers grow by count; the local user's award also reaches the home
     * screen's profile (event 52).
     */
    public static void addAward(int count, List<SLiveOnlineUser> users) {
        for (SLiveOnlineUser user : users) {
            int flowers = 0;
            try {
                // An empty or non-numeric count is taken as 0: "3" plus 2 gives "5", and "x" plus
                // 2 gives "2".
                flowers = TextUtils.isEmpty(user.lectureFlower) ? 0 : Integer.parseInt(user.lectureFlower);
            } catch (NumberFormatException ignored) {
            }
            user.lectureFlower = String.valueOf(flowers + count);
            if (TextUtils.equals(user.txImUserId, LiveRoom.myImId())) {
                AppInitializer.appRuntime.eventBus.postDelayed(52, new LiveAward(count, 0), 0);
            }
        }
    }

    public void setSpeakerAdapter(BaseAdapter adapter) {
        this.speakerAdapter = adapter;
        // The adapter is kept even when the list view is not found, so refreshSpeakers still
        // notifies it.
        ListView list = activity.findViewById(R.id.live_speaker_chat_list);
        if (list != null) {
            list.setAdapter(adapter);
        }
    }

    public void refreshSpeakers() {
        if (speakerAdapter != null) {
            speakerAdapter.notifyDataSetChanged();
        }
    }

    public void bindSpeakerList(OnlineListAdapter onlineList, SpeakerListView speakerList, FinishCallback callback) {
        ViewGroup container = activity.findViewById(R.id.live_speaker_container);
        // Adding the row only when it has no parent keeps repeated calls from adding it twice,
        // since Android throws when a view that already has a parent is added again. The callback
        // always reports true.
        if (container != null && speakerList.getParent() == null) {
            container.addView(speakerList);
        }
        this.speakerList = speakerList;
        callback.onFinish(true);
    }

    public void setDrawEnable(String uid, boolean enable) {
        drawEnabled.put(uid, enable);
    }

    public boolean isDrawEnabled(String uid) {
        return Boolean.TRUE.equals(drawEnabled.get(uid));
    }

    /**
     * A null uid sets every mic.
     */
    public void setMicMuted(String uid, boolean muted) {
        if (uid == null) {
            allMuted = muted;
            // Clearing the overrides makes the room-wide value apply to every member until one is
            // set again. Example: (null, true) and then ("a", false) leaves "a" unmuted and every
            // other member muted.
            micMuted.clear();
        } else {
            micMuted.put(uid, muted);
        }
    }

    public boolean isMicMuted(String uid) {
        Boolean muted = micMuted.get(uid);
        return muted != null ? muted : allMuted;
    }

    public void refreshMicState() {
        activity.runOnUiThread(this::refreshSpeakers);
    }

    public void enableMic(String uid, boolean enabled) {
        micEnabled.put(uid, enabled);
    }

    public SUser getSpeaker() {
        return speaker;
    }

    public void showSpeaker(String uid) {
        SLiveOnlineUser user = findUser(uid);
        // The id joins the speaker set even when the member isn't found. In that case the previous
        // speaker stays, and the label still shows that speaker's name.
        speakers.add(uid);
        if (user != null) {
            speaker = user;
            if (speakerList != null) {
                // addItem ignores a member who is already in the row.
                speakerList.addItem(user);
            }
        }
        if (speakerText != null) {
            speakerText.setText(speaker != null ? UserNameFormatter.format(speaker) : "");
        }
    }

    public void lowerSpeaker(String uid, boolean removeFromStage) {
        // With removeFromStage false, the member stays in the speaker set and in the row. Only the
        // current speaker is cleared, and only if the id matches.
        if (removeFromStage) {
            speakers.remove(uid);
            if (speakerList != null) {
                speakerList.removeItem(uid);
            }
        }
        if (speaker != null && TextUtils.equals(speaker.txImUserId, uid)) {
            speaker = null;
            if (speakerText != null) {
                speakerText.setText("");
            }
        }
    }

    public boolean isSpeaker(SLiveOnlineUser user) {
        return user != null && containsSpeaker(user.txImUserId);
    }

    public boolean containsSpeaker(String uid) {
        return speakers.contains(uid);
    }

    public LiveMemberManager createMemberItem(boolean top, SLiveOnlineUser user, LiveCallbacks.SuccessCallback onClick) {
        return new LiveMemberManager(user, top, onClick);
    }
}
