/*
 * Puts pictures into ImageViews through Glide. Each public entry point first checks that it runs
 * on the handler's thread; if not, it posts the same call there and returns, so callers may call
 * from any thread. Strings starting with "/" are loaded as files, and others go to Glide as given.
 * The many alias methods funnel into a few loadImage overloads, loadAvatar and the thumbnail
 * loaders. The shared into helper attaches the optional callback.
 */
package com.quanevan.tyty.common.model.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.tyty.common.R;

import java.io.File;

/**
 * Loads pictures (URLs or files on the device) into image views, with a placeholder while
 * loading and when the picture is missing.
 */
public class ImageLoader {
    /**
     * The thread that requests run on, and where loadBitmap delivers its results.
     */
    private final Handler handler;
    private final Resources resources;

    public ImageLoader(Handler handler, Resources resources) {
        this.handler = handler;
        this.resources = resources;
    }

    private static Object source(String url) {
        if (url != null && url.startsWith("/")) return new File(url);
        return url;
    }

    /**
     * Glide takes its requests on the main thread: a call from another thread is handed to the
     * main thread (true: it was, and the caller returns).
     */
    private boolean postedToMain(Runnable call) {
        // Already on the handler's looper: false, and the caller carries on. Otherwise the posted
        // call re-enters the same method, which then passes this check.
        if (handler.getLooper() == android.os.Looper.myLooper()) return false;
        handler.post(call);
        return true;
    }

    private static Context contextOf(ImageView view) {
        // The application context ties requests to the app rather than to the view's activity
        // lifecycle.
        return view.getContext().getApplicationContext();
    }

    public void loadImage(String url, ImageView view) {
        // Placeholder 0 means none.
        loadImage(url, view, 0, null);
    }

    public void loadImage(String url, ImageView view, int placeholderRes) {
        loadImage(url, view, placeholderRes, null);
    }

    public void loadImage(String url, ImageView view, ImageLoadCallback callback) {
        loadImage(url, view, 0, callback);
    }

    public void loadImage(String url, ImageView view, Drawable placeholder) {
        if (view == null || postedToMain(() -> loadImage(url, view, placeholder))) return;
        // The placeholder is set before the url check, so an empty url still replaces the old
        // picture.
        view.setImageDrawable(placeholder);
        if (TextUtils.isEmpty(url)) return;
        // The same drawable shows while loading and on failure.
        Glide.with(contextOf(view)).load(source(url)).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(view);
    }

    public void loadImage(String url, ImageView view, boolean round) {
        loadImage(url, view, round, false);
    }

    /**
     * @param round    shown as a circle
     * @param noCache  read again rather than from the cache (for a file that changes)
     */
    public void loadImage(String url, ImageView view, boolean round, boolean noCache) {
        // Unlike the placeholder overloads, an empty url leaves the view as it was.
        if (view == null || TextUtils.isEmpty(url) || postedToMain(() -> loadImage(url, view, round, noCache))) return;
        Glide.with(contextOf(view)).load(source(url)).apply(withFlags(new RequestOptions(), round, noCache)).into(view);
    }

    private static RequestOptions withFlags(RequestOptions options, boolean round, boolean noCache) {
        if (round) options = options.circleCrop();
        // Skips both Glide's memory and disk caches, so a changed file is read again.
        if (noCache) options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        return options;
    }

    /**
     * Loads the picture; the placeholder (0: none) shows while it loads and when it fails. The
     * callback, if any, hears whether it loaded.
     */
    public void loadImage(String url, ImageView view, int placeholderRes, ImageLoadCallback callback) {
        if (view == null || postedToMain(() -> loadImage(url, view, placeholderRes, callback))) return;
        // With 0, the view keeps its previous picture until the new one arrives.
        if (placeholderRes != 0) view.setImageResource(placeholderRes);
        if (TextUtils.isEmpty(url)) {
            // The callback hears false at once, on the handler's thread.
            if (callback != null) callback.onFinish(false);
            return;
        }
        RequestOptions options = new RequestOptions();
        // Without a placeholder, Glide's defaults apply to loading and error.
        if (placeholderRes != 0) options = options.placeholder(placeholderRes).error(placeholderRes);
        RequestBuilder<Drawable> request = Glide.with(contextOf(view)).load(source(url)).apply(options);
        into(request, view, callback);
    }

    // the same under the names that callers use

    public void display(String url, ImageView view) { loadImage(url, view); }
    public void display(String url, ImageView view, int placeholderRes) { loadImage(url, view, placeholderRes); }
    public void displayImage(String url, ImageView view) { loadImage(url, view); }
    public void displayImageUrl(String url, ImageView view) { loadImage(url, view); }
    public void displaySnapshot(String url, ImageView view) { loadImage(url, view); }
    public void loadGroupHead(String url, ImageView view) { loadImage(url, view); }
    public void loadGroupPhoto(String url, ImageView view) { loadImage(url, view); }
    public void loadMediaCover(String url, ImageView view) { loadImage(url, view); }
    public void loadPendant(String url, ImageView view) { loadImage(url, view); }
    public void displayImage(String url, ImageView view, Drawable placeholder) { loadImage(url, view, placeholder); }
    public void displayImage(String url, ImageView view, int placeholderRes) { loadImage(url, view, placeholderRes); }
    public void displayWithPlaceholder(String url, ImageView view, int placeholderRes) { loadImage(url, view, placeholderRes); }
    /**
     * Round, with the cache still used.
     */
    public void displayImage(String url, ImageView view, boolean round) { loadImage(url, view, round, false); }
    public void displayImage(String url, ImageView view, boolean round, boolean noCache) { loadImage(url, view, round, noCache); }
    public void load(String url, ImageView view, int placeholderRes, ImageLoadCallback callback) { loadImage(url, view, placeholderRes, callback); }
    /** The picture again, not from the cache (it changed). */
    public void refreshImage(String url, ImageView view) { loadImage(url, view, false, true); }
    public void displayAvatar(String url, ImageView view) { loadAvatar(url, view); }
    public void loadFriendAvatar(String url, ImageView view) { loadAvatar(url, view); }
    public void loadUserHead(String url, ImageView view) { loadAvatar(url, view); }
    public void loadUserPhoto(String url, ImageView view) { loadAvatar(url, view); }
    public void loadGroupImage(String url, ImageView view) { loadImage(url, view); }
    public void loadLocalThumbnail(String path, ImageView view, boolean round, boolean noCache) {
        if (view == null || TextUtils.isEmpty(path) || postedToMain(() -> loadLocalThumbnail(path, view, round, noCache))) return;
        // frame(0) asks for a video's first frame; a still picture loads as usual.
        Glide.with(contextOf(view)).load(source(path)).apply(withFlags(new RequestOptions().frame(0), round, noCache)).into(view);
    }

    /**
     * A user's photo, round, with the default head while loading or when there is none.
     */
    public void loadAvatar(String url, ImageView view) {
        loadAvatar(url, view, null);
    }

    public void loadAvatar(String url, ImageView view, ImageLoadCallback callback) {
        if (view == null || postedToMain(() -> loadAvatar(url, view, callback))) return;
        if (TextUtils.isEmpty(url)) {
            // An empty url shows the default head directly, without a Glide request.
            view.setImageResource(R.drawable.user_head);
            if (callback != null) callback.onFinish(false);
            return;
        }
        // A circle crop, with the default head both while loading and on failure.
        RequestBuilder<Drawable> request = Glide.with(contextOf(view)).load(source(url)).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.user_head).error(R.drawable.user_head));
        into(request, view, callback);
    }

    private static void into(RequestBuilder<Drawable> request, ImageView view, ImageLoadCallback callback) {
        if (callback != null) {
            // The listener is attached only when there is a callback to tell.
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    callback.onFinish(false);
                    // Returning false leaves it to Glide to set the error drawable on the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    callback.onFinish(true);
                    // False here too, so Glide still puts the picture into the view.
                    return false;
                }
            });
        }
        request.into(view);
    }

    /**
     * A frame of a video file (or a picture) on the device.
     */
    public void loadThumbnail(String path, ImageView view) {
        if (view == null || TextUtils.isEmpty(path) || postedToMain(() -> loadThumbnail(path, view))) return;
        Glide.with(contextOf(view)).load(source(path)).apply(new RequestOptions().frame(0)).into(view);
    }

    /**
     * The picture as a bitmap, handed over on the main thread (null when it fails).
     */
    public void loadBitmap(String url, FinishCallback2<Bitmap> callback) {
        // The context is taken before the thread check and is used once the call runs on the
        // handler's thread.
        Context context = com.quanevan.common.app.AppGlobals.Providers.AppContextProvider.get();
        if (postedToMain(() -> loadBitmap(url, callback))) return;
        if (TextUtils.isEmpty(url)) {
            // An empty url answers null right away, without Glide.
            callback.onFinish(null);
            return;
        }
        // A CustomTarget built without a size asks for the picture at its original size.
        Glide.with(context.getApplicationContext()).asBitmap().load(source(url)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The result reaches the callback through the handler's queue, as does a failure.
                handler.post(() -> callback.onFinish(resource));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                handler.post(() -> callback.onFinish(null));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
