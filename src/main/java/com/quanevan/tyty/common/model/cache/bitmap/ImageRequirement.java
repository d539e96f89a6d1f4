package com.quanevan.tyty.common.model.cache.bitmap;

/**
 * The size a picture is wanted at; 0 (the default) is the full picture.
 */
public class ImageRequirement {
    public int maxWidth;
    public int maxHeight;

    public ImageRequirement() {
    }

    public ImageRequirement(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
}
