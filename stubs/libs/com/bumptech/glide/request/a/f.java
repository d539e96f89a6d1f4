/*
 * Glide's SimpleTarget under the obfuscated name the app calls (com.bumptech.glide.request.a.f):
 * a(resource, transition) = onResourceReady. Loads go through the real Glide (com.bumptech.glide.c_2).
 */
package com.bumptech.glide.request.a;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.b.b_2;

public abstract class f<Z> {
    public abstract void a(Z resource, b_2<? super Z> transition);

    public void onLoadFailed(Drawable errorDrawable) {
    }
}
