package com.quanevan.tyty.common.model.bookview;

/**
 * The state of a player: playing, paused, or stopped (not started, or finished).
 */
public enum ePlayerStatus {
    Playing,
    Pause,
    Stop
}
