package com.quanevan.tyty.common.ui.base;

/**
 * The same as ListDataProvider (the name the lecture screens use).
 */
public interface PagedListDelegate<T> extends ListDataProvider<T> {
}
