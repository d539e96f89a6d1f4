package com.quanevan.tyty.common.ui.base;

/**
 * The same as ListDataProvider (the name the bookmark list uses).
 */
public interface ListItemBinder<T> extends ListDataProvider<T> {
}
