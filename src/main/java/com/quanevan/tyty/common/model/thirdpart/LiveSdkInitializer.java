package com.quanevan.tyty.common.model.thirdpart;

import android.content.Context;

/**
 * Keeps the licence key of the live-video player for the session: set once, when the live
 * classes are first opened.
 */
public class LiveSdkInitializer {
    private String liveKey;

    public void init(Context context, String liveKey) {
        this.liveKey = liveKey;
    }

    public boolean isInitialized() {
        return liveKey != null && !liveKey.isEmpty();
    }
}
