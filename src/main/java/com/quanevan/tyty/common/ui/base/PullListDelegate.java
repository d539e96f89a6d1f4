package com.quanevan.tyty.common.ui.base;

/**
 * The same as ListDataProvider (the name the course user list uses).
 */
public interface PullListDelegate<T> extends ListDataProvider<T> {
}
