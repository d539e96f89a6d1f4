package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.widget.TextView;

import com.quanevan.tyty.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures saved as files.
 */
public class BitmapFileUtils {

    /**
     * Lets the user pick a picture (camera or album); the callback gets its file path.
     */
    public static void pickImage(com.quanevan.common.UI.activity.BaseActivity activity, com.quanevan.common.cominterface.FinishCallback2<String> callback) {
        com.quanevan.tyty.inst.customView.MedialSelector.MediaSelector.create().pickImage(activity, callback);
    }

    /**
     * Writes the bitmap (PNG: lossless; JPEG and WEBP at quality 90); the folder is made. False
     * when it cannot be written.
     */
    public static boolean save(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (file == null || bitmap == null) return false;
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, format == Bitmap.CompressFormat.PNG ? 100 : 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Gives a button the app's button look: the theme colour, rounded, with white text.
     */
    public static void setupButton(TextView button) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(button.getResources().getColor(R.color.ls_color_theme, null));
        bg.setCornerRadius(8 * button.getResources().getDisplayMetrics().density);
        button.setBackground(bg);
        button.setTextColor(Color.WHITE);
    }

    /**
     * Tells the media store about a new picture so the gallery shows it.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    public static boolean saveToFile(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        return save(file, bitmap, format);
    }

    public static boolean saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        return save(file, bitmap, format);
    }

    public static void applyButtonSkin(TextView button) {
        setupButton(button);
    }
}
