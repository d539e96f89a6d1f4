package com.quanevan.tyty.inst.ui.opw.ui.producttionshow.media;

import android.graphics.Bitmap;

/**
 * One picture or video of a student's work: where it is on this device, on the server and in the
 * cache, and a thumbnail for a video.
 */
public class MediaClip {
    public String type;
    public String localPath;
    public String remotePath;
    public String cachePath;
    public String thumbnail;
    public Bitmap bitmap;

    public MediaClip(String type, String localPath) {
        this.type = type;
        this.localPath = localPath;
    }

    public boolean isVideo() {
        return "video".equals(type);
    }

    /**
     * Drops the picture held in memory.
     */
    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
