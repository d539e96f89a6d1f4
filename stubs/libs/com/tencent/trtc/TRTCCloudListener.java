/*
 * Stand-in for Tencent TRTC's TRTCCloudListener (com.tencent.trtc): the room events the TRTCCloud
 * stand-in reports; every method may be overridden.
 */
package com.tencent.trtc;

public abstract class TRTCCloudListener {
    /** Entered the room: the time it took (ms), or a negative error code. */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onSwitchRole(int errCode, String errMsg) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onSetMixTranscodingConfig(int errCode, String errMsg) {
    }

    public void onError(int errCode, String errMsg, android.os.Bundle extraInfo) {
    }
}
