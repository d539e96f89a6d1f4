/*
 * Points the shared picker at the device's image table and its image title, so
 * MediaSelectBaseActivity lists and returns image file paths.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import android.net.Uri;
import android.provider.MediaStore;

import com.quanevan.tyty.inst.R;

/**
 * Picks pictures from the device's images.
 */
public class ImageSelectorActivity extends MediaSelectBaseActivity {
    @Override
    protected Uri contentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_select_image;
    }
}
