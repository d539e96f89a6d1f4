/*
 * Builds tree-list rows by reflection: for each datum it makes a fresh instance of the given row
 * class, sets its parent group and then its data, and returns the rows in the order of the data.
 */
package com.quanevan.treerecyclerview.factory;

import com.quanevan.treerecyclerview.item.TreeItem;
import com.quanevan.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the rows of a tree list from data: one row of the given type per datum.
 */
public class ItemFactory {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<TreeItem> createItems(List<?> data, Class<? extends TreeItem> type, TreeItemGroup parent) {
        List<TreeItem> items = new ArrayList<>();
        // A null data list gives an empty list, not null.
        if (data == null) return items;
        for (Object d : data) {
            try {
                // The row class needs a constructor with no arguments; without one, the reflective
                // call throws and the catch below turns it into an IllegalArgumentException.
                TreeItem item = type.getDeclaredConstructor().newInstance();
                // The parent is set before the data, so it is already in place when a group's
                // setData builds that group's children.
                item.setParentItem(parent);
                item.setData(d);
                items.add(item);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot make " + type.getName(), e);
            }
        }
        return items;
    }
}
