package com.quanevan.tyty.inst.ui.live.helper2;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.helper.LiveRoomJoiner;

import solid.ren.skinlibrary.b.g;

/**
 * Starts the live class of the lecture that the teaching screen is held for.
 */
public class LiveHelper {
    private final LiveContext context;

    public LiveHelper(LiveContext context) {
        this.context = context;
    }

    /**
     * Without a lecture there is no live class to join, which a toast says.
     */
    public void open() {
        BaseActivity activity = context.getActivity();
        String lectureId = context.getLectureId();
        if (TextUtils.isEmpty(lectureId)) {
            activity.showToast(g.c(R.string.message_live_no_lecture));
            return;
        }
        activity.showLoading();
        ServiceLocator.socialEventService.getLecture(lectureId, (response, e) -> {
            activity.hideLoading();
            if (ResponseChecker.check(activity, response, e, g.c(R.string.message_tst_enter_live_room)) && response.lecture != null) {
                LiveRoomJoiner.enterLiveRoom(activity, response.lecture, (requestCode, data) -> {
                });
            }
        });
    }
}
