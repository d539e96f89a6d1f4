/*
 * Loads an image into a view and marks it external when the URL lacks the app's image host; url
 * must be non-null.
 */
package com.quanevan.tyty.common.adapter;

import android.widget.ImageView;

import com.quanevan.tyty.common.app.AppInitializer;

public class PhotoLoader {

    public static void loadPhoto(String url, ImageView imageView){
        boolean isext = ( ! url.contains(AppInitializer.appRuntime.imageHost) );
        AppInitializer.imageLoader.loadImage(url, imageView, true, isext );
    }
}
