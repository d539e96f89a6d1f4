package com.quanevan.tyty.common.customView.pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;

/**
 * The doodle pens: their kinds, the drawer of the stroke in progress for the kinds that draw
 * their strokes themselves, and the bitmaps and shaders the pens paint with.
 */
public class PenManager {

    /**
     * Where a pen style list is used: the drawing board or the smart-classroom teaching screen.
     */
    public enum eStyleUsageTag {
        board,
        zhihui
    }

    public enum ePaintType {
        normal,
        colorful,
        carbon,
        hollow,
        steel;

        /**
         * Whether this kind's strokes are drawn by a PenDrawer.
         */
        public boolean needDrawStrategy() {
            return this == steel;
        }
    }

    private final Context context;
    private PenDrawer currentDrawer;

    public PenManager(Context context) {
        this.context = context;
    }

    /**
     * The drawer of the stroke in progress, made for the pen kind on the stroke's first touch.
     */
    public PenDrawer obtainDrawer(ePaintType type, Paint paint) {
        if (currentDrawer == null) {
            currentDrawer = new PenDrawer(type, paint);
        }
        return currentDrawer;
    }

    public PenDrawer getCurrentDrawer() {
        return currentDrawer;
    }

    public boolean isIdle() {
        return currentDrawer == null;
    }

    /**
     * Ends the stroke in progress.
     */
    public void releaseDrawer() {
        currentDrawer = null;
    }

    /**
     * The bitmap scaled to the size on its longer side.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        if (bitmap == null || size <= 0) {
            return bitmap;
        }
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * The bitmap in the colour, keeping its transparency.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }

    /**
     * A rainbow along the stroke.
     */
    public static Shader createColorfulShader() {
        return new LinearGradient(0, 0, 200, 200,
                new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA},
                null, Shader.TileMode.MIRROR);
    }

    public Context getContext() {
        return context;
    }
}
