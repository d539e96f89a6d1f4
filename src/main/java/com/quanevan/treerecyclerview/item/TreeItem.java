package com.quanevan.treerecyclerview.item;

import com.quanevan.treerecyclerview.base.ViewHolder;

/**
 * One row of a tree list: its data, its parent group and how it shows.
 */
public abstract class TreeItem<D> {
    protected D data;
    private TreeItemGroup parentItem;

    public void setData(D data) {
        this.data = data;
    }

    public D getData() {
        return data;
    }

    public TreeItemGroup getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        this.parentItem = parentItem;
    }

    public abstract int getLayoutId();

    public abstract void bindView(ViewHolder viewHolder);

    /**
     * Updates a shown row after its state changed; nothing by default.
     */
    public void refreshView(ViewHolder viewHolder) {
    }
}
