package com.quanevan.tyty.common.tools;

import android.view.View;

/**
 * A picture of a view saved as a PNG (see ViewCapture).
 */
public class ViewSnapshot {

    /**
     * Returns the saved file's path, or null when the view has no size or the file cannot be written.
     */
    public static String capture(View view) {
        return ViewCapture.captureView(view);
    }
}
