package com.quanevan.common.cominterface;

/**
 * Called once with the data that was asked for (null when it could not be had).
 */
public interface DataCallback<T> extends FinishCallback2<T> {
}
