/*
 * Stand-in for SmartCropper (me.pqpo.smartcropperlib): a(context) = buildImageDetector. There is no edge
 * detector here (it is native code); CropImageView then takes the whole image as the detected area.
 */
package me.pqpo.smartcropperlib;

import android.content.Context;

public final class SmartCropper {
    private static volatile boolean detectorBuilt;

    private SmartCropper() {
    }

    public static void a(Context context) {
        detectorBuilt = true;
    }

    public static boolean isDetectorBuilt() {
        return detectorBuilt;
    }
}
