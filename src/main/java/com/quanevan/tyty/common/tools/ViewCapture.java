package com.quanevan.tyty.common.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.quanevan.common.app.AppGlobals;

import java.io.File;

/**
 * Pictures of views: the view as it is laid out, saved as a PNG in the app's share folder.
 */
public class ViewCapture {

    /**
     * Saves the view's picture; returns the file's path, or null when the view has no size or the
     * file cannot be written.
     */
    public static String captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File dir = new File(AppGlobals.Providers.AppContextProvider.get().getCacheDir(), "share");
        File file = new File(dir, "capture_" + System.currentTimeMillis() + ".png");
        boolean ok = BitmapFileUtils.save(file, bitmap, Bitmap.CompressFormat.PNG);
        bitmap.recycle();
        return ok ? file.getAbsolutePath() : null;
    }
}
