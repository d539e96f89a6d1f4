/*
 * Pairs a member with a flag and an optional click handler. Camera state is kept in one static set
 * shared by every instance.
 */
package com.quanevan.tyty.inst.ui.live.ui.o2m;

import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.tyty.inst.ui.live.helper.LiveCallbacks;

import java.util.HashSet;
import java.util.Set;

/**
 * A member shown on the one-to-many stage row, and whose cameras are open there.
 */
public class LiveMemberManager {
    /**
     * Because the set is static, setCameraOpen called from anywhere is seen by every instance's
     * isCameraOpen, and the state lasts as long as the class is loaded.
     */
    private static final Set<String> openCameras = new HashSet<>();

    public final SLiveOnlineUser user;
    public final boolean top;
    private final LiveCallbacks.SuccessCallback onClick;

    public LiveMemberManager(SLiveOnlineUser user, boolean top, LiveCallbacks.SuccessCallback onClick) {
        this.user = user;
        this.top = top;
        this.onClick = onClick;
    }

    public void click() {
        // With no handler a click does nothing. The handler receives the member's IM id.
        if (onClick != null) {
            onClick.onSuccess(user.txImUserId);
        }
    }

    /**
     * Reads the shared set, not this item's member, so any uid can be asked.
     */
    public boolean isCameraOpen(String uid) {
        return openCameras.contains(uid);
    }

    public static void setCameraOpen(String uid, boolean open) {
        if (open) {
            openCameras.add(uid);
        } else {
            openCameras.remove(uid);
        }
    }
}
