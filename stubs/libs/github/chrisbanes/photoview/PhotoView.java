/*
 * Stand-in for PhotoView (imported by the app as github.chrisbanes.photoview): an ImageView that zooms and
 * pans its image through its PhotoViewAttacher.
 */
package github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        attacher.setOnMatrixChangeListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) attacher.update();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Once the attacher exists, every scale type asked for becomes MATRIX with a centred fit;
        // PhotoView fits the image by the type given.
        super.setScaleType(attacher == null ? scaleType : ScaleType.MATRIX);
    }
}
