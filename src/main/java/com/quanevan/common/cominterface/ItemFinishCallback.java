package com.quanevan.common.cominterface;

/**
 * Called once when one item has been resolved, with its success and the item.
 */
public interface ItemFinishCallback<T> extends ResultCallback<T> {
}
