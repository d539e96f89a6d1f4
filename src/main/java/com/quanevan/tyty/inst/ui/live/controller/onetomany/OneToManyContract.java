package com.quanevan.tyty.inst.ui.live.controller.onetomany;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.live.helper.LiveCallbacks;

/**
 * What the teacher of a one-to-many class does with the stage, the mics and the brushes. The
 * stage calls of the class tools (roll call, buzzer) are the speaker calls under their names.
 */
public interface OneToManyContract {

    void initSpeakerList(FinishCallback onFinish);

    void restoreOnlineState();

    void setMicEnabled(SLiveOnlineUser user, boolean enabled);

    void switchSpeaker(SLiveOnlineUser user, FinishCallback onFinish);

    SUser getCurrentSpeaker();

    void applyPlatformMute(SUser user, boolean mute, FinishCallback onFinish);

    void setMicForUser(SLiveOnlineUser user, boolean close, FinishCallback onFinish);

    int getSyncIntervalTicks();

    boolean isOnPlatform(SLiveOnlineUser user);

    void showMemberItem(boolean top, SLiveOnlineUser user, LiveCallbacks.SuccessCallback onClick);

    void setAllMicsBanned(boolean mute, FinishCallback onFinish);

    void toggleDrawPermission(SLiveOnlineUser user);

    /**
     * Puts the user on the carousel (or takes them off) and tells the callback with the user's id.
     */
    void setOnCarousel(boolean on, SLiveOnlineUser user, LiveCallbacks.SuccessCallback callback);

    default void requestCarousel(boolean on, SLiveOnlineUser user, LiveCallbacks.SuccessCallback callback) {
        setOnCarousel(on, user, callback);
    }

    default SUser getStageUser() {
        return getCurrentSpeaker();
    }

    default void upStage(SLiveOnlineUser user, FinishCallback onFinish) {
        switchSpeaker(user, onFinish);
    }

    default void downStage(SUser user, boolean removeFromStage, FinishCallback onFinish) {
        applyPlatformMute(user, removeFromStage, onFinish);
    }
}
