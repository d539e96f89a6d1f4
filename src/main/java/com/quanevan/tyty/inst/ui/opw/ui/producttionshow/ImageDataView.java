/*
 * An ImageView that also keeps the bitmap last given to setImageData, so getImageData can read it
 * back. A null bitmap clears both the shown image and the stored one.
 */
package com.quanevan.tyty.inst.ui.opw.ui.producttionshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture inside a SimpleFrameView.
 */
public class ImageDataView extends ImageView implements ImageDataHolder {
    private Bitmap bitmap;

    public ImageDataView(Context context) {
        super(context);
    }

    public ImageDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageData(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public Bitmap getImageData() {
        return bitmap;
    }
}
