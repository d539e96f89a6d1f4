package com.quanevan.tyty.common.ui.base;

/**
 * The same as ListDataProvider (the name the class list subview uses).
 */
public interface PagerDelegate<T> extends ListDataProvider<T> {
}
