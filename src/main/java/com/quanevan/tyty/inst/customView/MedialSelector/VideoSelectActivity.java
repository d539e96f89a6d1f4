/*
 * Points the shared picker at the device's video table and its video title, so
 * MediaSelectBaseActivity lists and returns video file paths.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import android.net.Uri;
import android.provider.MediaStore;

import com.quanevan.tyty.inst.R;

/**
 * Picks videos from the device's videos.
 */
public class VideoSelectActivity extends MediaSelectBaseActivity {
    @Override
    protected Uri contentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_select_video;
    }
}
