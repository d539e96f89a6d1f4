/*
 * Holds one set of media clips with its storage paths, keeping a video at the front of the list
 * and images after it. Counting, lookup and cycling treat index 0 as the video whenever it has
 * type video. The clips list must be assigned before adding, resolving or cycling, since those
 * methods use it without a null check.
 */
package com.quanevan.tyty.inst.ui.opw.ui.producttionshow.media;

import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class ClipList {

    public String title;

    public String localPath;
    public String remotePath;
    public String cachePath;

    public String thumbnail;

    public List<MediaClip> clips;

    public void setPaths(String title, String localPath, String remotePath, String cachePath, String thumbnail) {
        this.title = title;
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.cachePath = cachePath;
        this.thumbnail = thumbnail;
    }

    /**
     * A video is inserted at index 0 because hasVideo and the counts only look at that position.
     */
    public void addClip(MediaClip clip) {
        if (clip.type.equals("video")) {
            clips.add(0, clip); // 视频永远放在图片前面
        } else {
            clips.add(clip);
        }
    }

    public boolean hasVideo() {
        if (clips == null || clips.size() == 0)
            return false;
        return clips.get(0).type.equals("video");
    }

    public int getClipCount() {
        // Counts images only: a video and two images give 3 - 1 = 2.
        return hasVideo() ? clips.size() - 1 : clips.size();
    }

    public MediaClip getVideoClip() {
        return hasVideo() ? clips.get(0) : null;
    }

    public MediaClip getFirstImageClip() {
        if (getClipCount() <= 0) {
            return null;
        }

        return hasVideo() ? clips.get(1) : clips.get(0);
    }

    public boolean isAtLimit() {
        return getClipCount() >= 9;
    }

    /**
     * Falls back in order: the given clip if still present, then the first image, then the video,
     * and null when the list is empty.
     */
    public MediaClip resolveClip(MediaClip clip) {
        if (clip != null && clips.contains(clip)) {
            return clip;
        }

        MediaClip imageClip = getFirstImageClip();
        if (imageClip != null) {
            return imageClip;
        }

        return getVideoClip();
    }

    public MediaClip getNextClip(MediaClip clip) {
        // The loop keeps the last equal index. At the end of the list, cycling wraps to the first
        // image and skips the video: with video, a, b, the clip after b is a. Only a list of a
        // video and one image wraps back to the video.
        if (clips.contains(clip)) {
            int i = 0;
            for (int j = 0; j < clips.size(); j++) {
                if (clips.get(j).equals(clip)) {
                    i = j;
                }
            }
            if (i < clips.size() - 1) {
                return clips.get(i + 1);
            } else {
                if (clips.size() == 2 && hasVideo()) {
                    return getVideoClip();
                } else {
                    return resolveClip(null);
                }
            }
        } else {
            return resolveClip(null);
        }
    }

    public String getDisplayPath() {
        // Prefers the local path, then the remote path, then the cache path, skipping null or
        // empty values.
        return !TextUtils.isEmpty(localPath)
                ? localPath
                : !TextUtils.isEmpty(remotePath)
                ? remotePath
                : cachePath;
    }

    public void pruneMissingFiles() {
        if (clips == null) {
            return;
        }

        // Iterating from the end keeps removals from shifting clips not yet visited. A video is
        // dropped only when it has a thumbnail path whose file is gone.
        for (int i = clips.size() - 1; i >= 0; i--) {
            MediaClip m = clips.get(i);
            if (m.isVideo()) {
                if (!TextUtils.isEmpty(m.thumbnail)) {
                    File f = new File(m.thumbnail);
                    if (!f.exists()) { // 视频文件缩略图
                        clips.remove(m);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(m.localPath) && !new File(m.localPath).exists()) { // 本地文件
                    clips.remove(m);
                } else if (!TextUtils.isEmpty(m.cachePath)) {
                    File f = new File(m.cachePath);
                    if (!f.exists()) { // 缓存文件
                        // A missing cache file keeps the clip but clears its cache path, so the
                        // remote path stays as its source.
                        m.cachePath = null;
                    }
                }
            }
        }
    }

    public void releaseClips() {
        if (clips == null) {
            return;
        }

        for (int i = clips.size() - 1; i >= 0; i--) {
            MediaClip clip = clips.get(i);
            clip.release();
        }
    }
}
