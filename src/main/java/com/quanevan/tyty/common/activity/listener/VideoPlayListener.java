package com.quanevan.tyty.common.activity.listener;

import com.quanevan.tyty.common.activity.player.PlayerResultCallback;

/**
 * A video player screen's result under the name some callers give it: onFinish when the player
 * screen closed (however it ended).
 */
public class VideoPlayListener extends PlayerResultCallback {

    @Override
    public void onClose() {
        onFinish();
    }

    public void onFinish() {
    }
}
