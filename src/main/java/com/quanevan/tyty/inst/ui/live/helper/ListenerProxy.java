/*
 * Forwards six of the audio/video room's callbacks to every registered listener in the order they
 * were added; other events are not forwarded. The listeners are kept in a copy-on-write list, so
 * adding or clearing during a dispatch does not disturb the loop already running.
 */
package com.quanevan.tyty.inst.ui.live.helper;

import com.tencent.trtc.TRTCCloudListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every event of the audio/video room on to each listener set on it.
 */
public class ListenerProxy extends TRTCCloudListener {
    private final CopyOnWriteArrayList<TRTCCloudListener> listeners = new CopyOnWriteArrayList<>();

    public void setListener(TRTCCloudListener listener) {
        // Each listener is added once and null is ignored. Apart from clear, there is no way to
        // remove a listener.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clear() {
        listeners.clear();
    }

    @Override
    public void onEnterRoom(long result) {
        for (TRTCCloudListener l : listeners) l.onEnterRoom(result);
    }

    @Override
    public void onExitRoom(int reason) {
        for (TRTCCloudListener l : listeners) l.onExitRoom(reason);
    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        for (TRTCCloudListener l : listeners) l.onSwitchRole(errCode, errMsg);
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        for (TRTCCloudListener l : listeners) l.onRemoteUserEnterRoom(userId);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        for (TRTCCloudListener l : listeners) l.onRemoteUserLeaveRoom(userId, reason);
    }

    @Override
    public void onSetMixTranscodingConfig(int errCode, String errMsg) {
        for (TRTCCloudListener l : listeners) l.onSetMixTranscodingConfig(errCode, errMsg);
    }
}
