package com.quanevan.tyty.common.model.image;

/**
 * Told whether an image could be loaded into its view.
 */
public interface ImageLoadListener extends ImageLoadCallback {
}
