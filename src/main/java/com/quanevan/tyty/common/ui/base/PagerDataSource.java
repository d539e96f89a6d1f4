package com.quanevan.tyty.common.ui.base;

/**
 * The same as ListDataProvider (the name the finished-course list uses).
 */
public interface PagerDataSource<T> extends ListDataProvider<T> {
}
