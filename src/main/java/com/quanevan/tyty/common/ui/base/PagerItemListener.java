package com.quanevan.tyty.common.ui.base;

/**
 * The same as ListDataProvider (the name the lecture list uses).
 */
public interface PagerItemListener<T> extends ListDataProvider<T> {
}
