package com.quanevan.tyty.common.activity.player;

/**
 * Told how a video played in the player screen ended (see PlayerResultCallback).
 */
public class VideoPlayCallback extends PlayerResultCallback {
}
