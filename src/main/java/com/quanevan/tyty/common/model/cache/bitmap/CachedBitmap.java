/*
 * Holds one picture file and the bitmap decoded from it. load decodes the file only when no live
 * bitmap is held, which is the first time or after recycle. It can shrink the picture to fit an
 * ImageRequirement, and it records the outcome. It then hands the bitmap and the outcome to the
 * callback on the calling thread. getLoadResult reports the last outcome.
 */
package com.quanevan.tyty.common.model.cache.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * A picture kept in a local file (downloaded from url): decoded on request, kept once decoded.
 */
public class CachedBitmap {
    public interface LoadCallback {
        void onLoaded(Bitmap bitmap, eLoadBitmapResult result);
    }

    public final String localPath;
    public final String url;
    private Bitmap bitmap;
    private eLoadBitmapResult loadResult;

    public CachedBitmap(String localPath, String url) {
        this.localPath = localPath;
        this.url = url;
    }

    public void load(ImageRequirement requirement, LoadCallback callback) {
        // A held bitmap is reused as it is, and loadResult keeps its earlier value. A recycled
        // bitmap is dropped so that the file is read again.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = null;
            // A null path or a missing file gives notfound with a null bitmap.
            if (localPath == null || !new File(localPath).isFile()) {
                loadResult = eLoadBitmapResult.notfound;
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (requirement != null && (requirement.maxWidth > 0 || requirement.maxHeight > 0)) {
                    // This pass reads only the picture's size into outWidth and outHeight, so no
                    // pixels are allocated yet.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(localPath, options);
                    int sample = 1;
                    // The sample doubles while halving once more would still meet or pass a set
                    // limit. For a width of 2000 and a maxWidth of 500: 2000/2=1000 gives sample
                    // 2, 2000/4=500 gives 4, and 2000/8=250 stops, so the picture decodes 500
                    // wide. When both limits are set, the dimension needing more shrinking
                    // decides.
                    while ((requirement.maxWidth > 0 && options.outWidth / (sample * 2) >= requirement.maxWidth)
                            || (requirement.maxHeight > 0 && options.outHeight / (sample * 2) >= requirement.maxHeight)) {
                        sample *= 2;
                    }
                    // Fresh options, so the real decode is not left in bounds-only mode.
                    options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                }
                bitmap = BitmapFactory.decodeFile(localPath, options);
                // decodeFile returns null for a file it cannot decode, which is recorded as
                // invalidfile.
                loadResult = bitmap != null ? eLoadBitmapResult.success : eLoadBitmapResult.invalidfile;
            }
        }
        if (callback != null) {
            // The callback runs even on failure, with a null bitmap.
            callback.onLoaded(bitmap, loadResult);
        }
    }

    public eLoadBitmapResult getLoadResult() {
        return loadResult;
    }

    /**
     * After this, the next load decodes the file again.
     */
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
