/*
 * Triggers one short vibration through the system Vibrator service of the given context.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrationUtils {

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        //震动100毫秒
        vibrator.vibrate(100);
    }
}
