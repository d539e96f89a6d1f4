/*
 * Stand-in for Umeng push's alias tracking (com.umeng.message.UTrack): only its callback type is used.
 */
package com.umeng.message;

public final class UTrack {
    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
