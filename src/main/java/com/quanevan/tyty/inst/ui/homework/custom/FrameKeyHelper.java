package com.quanevan.tyty.inst.ui.homework.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quanevan.tyty.common.app.AppInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what a framed picture shows as a PNG and gives back its path, the key under which the
 * framed picture is kept.
 */
public class FrameKeyHelper {

    public static String createKey(View layout, String prefix) {
        return createKey(layout, AppInitializer.appRuntime.imageDir, prefix);
    }

    /**
     * Null when the view has no size yet or the file cannot be written.
     */
    public static String createKey(View layout, String dir, String prefix) {
        if (layout.getWidth() <= 0 || layout.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, prefix + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
