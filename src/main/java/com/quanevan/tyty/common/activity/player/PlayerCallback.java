package com.quanevan.tyty.common.activity.player;

/**
 * A video player's result under the player's own names: onPlayerFinished when the video was
 * played to the end, onPlayerClosed whenever the player screen closed.
 */
public class PlayerCallback extends PlayerResultCallback {

    @Override
    public void onSuccess() {
        onPlayerFinished();
        super.onSuccess();
    }

    @Override
    public void onClose() {
        onPlayerClosed();
    }

    public void onPlayerFinished() {
    }

    public void onPlayerClosed() {
    }
}
