/*
 * Shows one child view per adapter item and makes each one a toggle. setAdapter hooks the
 * adapter's change signal to showTags, which rebuilds all the children. A click on a child flips
 * its selected state, tells the adapter, then tells the listener.
 */
package com.quanevan.tyty.inst.customView.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout of tags from a TagAdapter: a tap on a tag toggles its selection (the adapter is
 * told) and is reported to the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener tagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // From here on, the adapter's notifyDataChanged rebuilds every tag. A null adapter fails
        // on this line.
        adapter.setOnChanged(this::showTags);
        showTags();
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    private void showTags() {
        // Clearing first keeps a rebuild from stacking new tags after the old ones. Selection set
        // on the old views is lost.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = tagView(position);
            tag.setOnClickListener(v -> onTagClicked(v, position));
            addView(tag);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> View tagView(int position) {
        // The cast only ties the item's type to the adapter it came from, so getView gets an item
        // of the type it expects.
        TagAdapter<T> typed = (TagAdapter<T>) adapter;
        return typed.getView(this, position, typed.getItem(position));
    }

    private void onTagClicked(View tag, int position) {
        // The new state picks the adapter hook: a tag that was unselected ends up selected and
        // gets onSelected. The listener's boolean result is not used.
        tag.setSelected(!tag.isSelected());
        if (tag.isSelected()) {
            adapter.onSelected(position, tag);
        } else {
            adapter.onUnselected(position, tag);
        }
        if (tagClickListener != null) {
            tagClickListener.onTagClick(tag, position, this);
        }
    }
}
