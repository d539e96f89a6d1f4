/*
 * Glide's Transition under the obfuscated name the app calls (com.bumptech.glide.request.b.b_2): the
 * animation of a loaded resource; the app only receives it (null: no animation).
 */
package com.bumptech.glide.request.b;

public interface b_2<R> {
}
