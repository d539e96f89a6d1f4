/*
 * Glide (served, com.github.bumptech.glide:glide) under the obfuscated names the app calls:
 * c_2.b(context) = Glide.with(context), .g() = asBitmap(), .a(url) = load(url), .a(target) = into(target)
 * with a request.a.f target. Each call goes to the real Glide.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class c_2 {
    private final Context context;

    private c_2(Context context) {
        this.context = context;
    }

    /** Glide.with(context). */
    public static c_2 b(Context context) {
        return new c_2(context);
    }

    /** asBitmap(). */
    public Builder g() {
        return new Builder(Glide.with(context).asBitmap());
    }

    /** A bitmap request: a(url) = load, a(target) = into. */
    public static final class Builder {
        private RequestBuilder<Bitmap> request;

        Builder(RequestBuilder<Bitmap> request) {
            this.request = request;
        }

        public Builder a(String url) {
            request = request.load(url);
            return this;
        }

        public <Y extends com.bumptech.glide.request.a.f<Bitmap>> Y a(Y target) {
            request.into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    target.a(resource, null);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    target.onLoadFailed(errorDrawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
            return target;
        }
    }
}
