package com.quanevan.tyty.inst.customView.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a TagFlowLayout: a view per item, told when its tag is selected or unselected.
 */
public abstract class TagAdapter<T> {
    private final List<T> items;
    private Runnable onChanged;

    public TagAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    public abstract View getView(FlowLayout parent, int position, T item);

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void onSelected(int position, View view) {
    }

    public void onUnselected(int position, View view) {
    }

    /** Rebuilds the tags from the items. */
    public void notifyDataChanged() {
        if (onChanged != null) {
            onChanged.run();
        }
    }

    void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }
}
