package com.quanevan.tyty.common.tools;

import android.view.View;

/**
 * Saves a picture of a view (see ViewCapture).
 */
public class ViewSnapshotUtil {

    /**
     * Returns the saved file's path, or null when the view has no size or the file cannot be written.
     */
    public static String saveSnapshot(View view) {
        return ViewCapture.captureView(view);
    }
}
