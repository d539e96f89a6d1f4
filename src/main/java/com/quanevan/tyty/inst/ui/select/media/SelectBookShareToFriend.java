package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

import solid.ren.skinlibrary.b.g;

/**
 * Shares the content picked in the book picker with one user (a member's profile, "share a
 * book"): the share is recorded for that user, then the picker closes.
 */
public class SelectBookShareToFriend implements ShareListener {
    private final ActivityResultHost host;
    private final String userId;

    SelectBookShareToFriend(ActivityResultHost host, String userId) {
        this.host = host;
        this.userId = userId;
    }

    public static iActivityListenerCreator<ShareListener> forUser(SUser user) {
        return new Creator(user.userId);
    }

    /** The picker's tabs for sharing with a friend: the default ones, with recent reading. */
    public static SelectBookActivity.Parameter defaultOptions() {
        return SelectBookActivity.createDefaultParameter();
    }

    @Override
    public boolean onSelectShare(SShare share, FinishCallback callback) {
        ServiceLocator.socialChannelService.submitShareRecord(share.shareId, userId, (result, e) -> {
            boolean ok = ResponseChecker.check(host.getActivity(), result, e, g.c(R.string.message_tst_get_content));
            if (ok) {
                host.getActivity().showToast(g.c(R.string.message_tst_share_success));
            }
            callback.onFinish(ok);
        });
        return false;
    }

    @Override
    public boolean onOpenShare(SShare share, FinishCallback callback) {
        return false;
    }

    /** The member's profile shares several books at once (SelectBookActivity.startMultiSelect). */
    @Override
    public boolean isMultiSelect() {
        return true;
    }

    static class Creator implements iActivityListenerCreator<ShareListener> {
        final String userId;

        Creator(String userId) {
            this.userId = userId;
        }

        @Override
        public ShareListener create(ActivityResultHost host) {
            return new SelectBookShareToFriend(host, userId);
        }
    }
}
