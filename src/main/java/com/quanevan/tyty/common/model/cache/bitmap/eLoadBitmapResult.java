package com.quanevan.tyty.common.model.cache.bitmap;

/**
 * The outcome of loading a cached picture: loaded, no file, or a file that is not a picture.
 */
public enum eLoadBitmapResult {
    success,
    notfound,
    invalidfile
}
