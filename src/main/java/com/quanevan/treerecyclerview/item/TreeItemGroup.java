package com.quanevan.treerecyclerview.item;

import java.util.ArrayList;
import java.util.List;

/**
 * A row with child rows made from its data (splitChildren) when the data is set; it can be
 * expanded (children shown) or collapsed.
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {
    private boolean expand;
    private List<TreeItem> childs = new ArrayList<>();

    @Override
    public void setData(D data) {
        super.setData(data);
        List<TreeItem> made = splitChildren(data);
        childs = made == null ? new ArrayList<>() : made;
    }

    protected abstract List<TreeItem> splitChildren(D data);

    public List<TreeItem> getChilds() {
        return childs;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
