package com.quanevan.tyty.inst.ui.opw.ui.producttionshow;

import android.graphics.Bitmap;

/**
 * A view inside a picture frame that shows the framed picture.
 */
public interface ImageDataHolder {
    void setImageData(Bitmap bitmap);
}
