package com.quanevan.tyty.common.activity.player;

/**
 * Told how a video player screen ended: played to the end, cancelled, or failed (each also counts
 * as closed), and its play stats (seconds played, times played).
 */
public class PlayerResultCallback {

    public void onSuccess() {
        onClose();
    }

    public void onCancel() {
        onClose();
    }

    public void onFailed() {
        onClose();
    }

    public void onPlayStat(int value) {
    }

    public void onClose() {
    }
}
