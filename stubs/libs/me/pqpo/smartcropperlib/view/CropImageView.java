/*
 * Stand-in for SmartCropper's CropImageView (me.pqpo.smartcropperlib.view): an ImageView showing the
 * bitmap to crop; its crop area is the whole image (no edge detector here) unless set, and a() = crop()
 * returns the part of the bitmap inside the area.
 */
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private Point[] cropPoints;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        cropPoints = bitmap == null ? null : fullImagePoints(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setCropPoints(Point[] points) {
        this.cropPoints = points;
    }

    public Point[] getCropPoints() {
        return cropPoints;
    }

    /** crop(): the bitmap inside the crop area's bounds. */
    public Bitmap a() {
        if (bitmap == null) return null;
        Point[] points = cropPoints != null && cropPoints.length == 4 ? cropPoints : fullImagePoints(bitmap);
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0;
        for (Point p : points) {
            left = Math.min(left, p.x);
            top = Math.min(top, p.y);
            right = Math.max(right, p.x);
            bottom = Math.max(bottom, p.y);
        }
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(bitmap.getWidth(), right);
        bottom = Math.min(bitmap.getHeight(), bottom);
        if (right <= left || bottom <= top) return null;
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    private static Point[] fullImagePoints(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }
}
