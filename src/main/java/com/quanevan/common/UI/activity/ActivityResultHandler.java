package com.quanevan.common.UI.activity;

/**
 * The result host (ActivityResultHost) under the name some screens use.
 */
public interface ActivityResultHandler extends ActivityResultHost {

    /**
     * Receives the result of an activity started for a result.
     */
    interface ActivityResultCallback extends ActivityResultHost.ActivityResultCallback {
    }
}
