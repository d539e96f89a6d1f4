package com.quanevan.common.Utils.callback;

/**
 * Told when playing begins (true) or ends (false).
 */
public interface PlayingCallback {
    void onPlayingChanged(boolean playing);
}
