package com.quanevan.ilive.bean;

/**
 * The registration that a conversation holds weakly: it forwards to its listener until released.
 */
public class ImMessageReceiver implements iReceiveCustomMessageListener, iReceiveImMessageHolder {
    private iReceiveCustomMessageListener listener;

    public ImMessageReceiver(iReceiveCustomMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(CourseIMRecData data) {
        iReceiveCustomMessageListener l = listener;
        if (l != null) {
            l.onReceive(data);
        }
    }

    @Override
    public void release() {
        listener = null;
    }
}
