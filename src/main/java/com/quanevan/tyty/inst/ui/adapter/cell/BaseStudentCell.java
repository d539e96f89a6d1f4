package com.quanevan.tyty.inst.ui.adapter.cell;

import android.text.TextUtils;
import android.widget.ImageView;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;

/**
 * The base of list-row cells that show a picture (a cover or a user's avatar) beside their
 * columns; the picture falls back to the cell's default image.
 */
public abstract class BaseStudentCell implements AdapterCallback {
    protected final int defaultPhotoRes;
    public ImageView coverView;
    public ImageView avatarView;

    public BaseStudentCell(int defaultPhotoRes) {
        this.defaultPhotoRes = defaultPhotoRes;
    }

    /**
     * Shows the picture at url in the cover (else the avatar) view; an empty url shows the default.
     */
    public void loadPhoto(String url) {
        ImageView target = coverView != null ? coverView : avatarView;
        if (target == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            target.setImageResource(defaultPhotoRes);
        } else {
            AppInitializer.imageLoader.loadImage(url, target, defaultPhotoRes);
        }
    }
}
