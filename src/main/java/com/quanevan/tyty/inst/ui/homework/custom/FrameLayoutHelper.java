package com.quanevan.tyty.inst.ui.homework.custom;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;

import java.io.File;

/**
 * Sizes and loads the pictures of framed works.
 */
public class FrameLayoutHelper {

    /**
     * Sets lp to the largest size of the inner picture's shape that fits the layout.
     */
    public static void fitSize(ViewGroup.LayoutParams lp, int layoutWidth, int layoutHeight, int innerWidth, int innerHeight) {
        float scale = Math.min(layoutWidth / (float) innerWidth, layoutHeight / (float) innerHeight);
        lp.width = Math.round(innerWidth * scale);
        lp.height = Math.round(innerHeight * scale);
    }

    /**
     * Like fitSize, keeping at least minPadding free around the picture and its border.
     */
    public static void resizeToFit(ViewGroup.LayoutParams lp, int parentWidth, int parentHeight, int originWidth, int originHeight, int minPadding, int borderWidth) {
        int room = 2 * (minPadding + borderWidth);
        if (originWidth <= 0 || originHeight <= 0) {
            return;
        }
        fitSize(lp, Math.max(1, parentWidth - room), Math.max(1, parentHeight - room), originWidth, originHeight);
    }

    /**
     * A local file or a URL.
     */
    public static void loadImage(String path, ImageView imageView) {
        if (path != null && new File(path).exists()) {
            loadLocalImage(path, imageView);
        } else {
            AppInitializer.imageLoader.loadImage(path, imageView);
        }
    }

    public static void loadLocalImage(String path, ImageView imageView) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    /**
     * Plays a video in the device's player.
     */
    public static void playVideo(BaseActivity activity, String url, boolean fullScreen) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
