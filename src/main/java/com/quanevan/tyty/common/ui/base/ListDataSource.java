package com.quanevan.tyty.common.ui.base;

/**
 * The same as ListDataProvider (the name a class list uses).
 */
public interface ListDataSource<T> extends ListDataProvider<T> {
}
