/*
 * Stand-in for PhotoView's OnMatrixChangedListener (imported by the app as github.chrisbanes.photoview):
 * told the image's displayed rectangle after each zoom or pan.
 */
package github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
