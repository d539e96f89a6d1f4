package com.quanevan.tyty.common.activity.listener;

import com.quanevan.tyty.common.activity.player.PlayerResultCallback;

/**
 * A video player screen's result under the name some callers give it: onComplete when the player
 * screen closed (however it ended).
 */
public class VideoPlayerListener extends PlayerResultCallback {

    @Override
    public void onClose() {
        onComplete();
    }

    public void onComplete() {
    }
}
