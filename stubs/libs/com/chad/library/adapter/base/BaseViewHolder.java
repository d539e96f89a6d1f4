/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.chad.library.adapter.base), with the
 * members the app calls under their real and obfuscated names: a RecyclerView.ViewHolder that caches its
 * views by id and sets text, images, visibility and colours on them.
 */
package com.chad.library.adapter.base;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.Set;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    final Set<Integer> childClickViewIds = new LinkedHashSet<>();
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** getView. */
    public <T extends View> T b(int viewId) {
        return getView(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    /** setText. */
    public BaseViewHolder a(int viewId, CharSequence text) {
        return setText(viewId, text);
    }

    /** A string resource becomes the view's text; any other resource its image. */
    public BaseViewHolder a(int viewId, int resId) {
        Resources res = itemView.getResources();
        if (resId != 0 && "string".equals(res.getResourceTypeName(resId))) return setText(viewId, resId);
        return setImageResource(viewId, resId);
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /** setGone: shown, or gone. */
    public BaseViewHolder a(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** setVisible: shown, or invisible (keeping its space). */
    public BaseViewHolder b(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** setBackgroundColor. */
    public BaseViewHolder b(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /** setBackgroundRes (0 clears it). */
    public BaseViewHolder c(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /** setTextColor. */
    public BaseViewHolder d(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /** addOnClickListener: a click on this child view goes to the adapter's child-click listener. */
    public BaseViewHolder a(int viewId) {
        childClickViewIds.add(viewId);
        View view = getView(viewId);
        if (view != null) {
            if (!view.isClickable()) view.setClickable(true);
            view.setOnClickListener(v -> {
                if (adapter != null) adapter.dispatchChildClick(this, v);
            });
        }
        return this;
    }
}
