package com.quanevan.tyty.common.model;

/**
 * Loads one page of a list (from start, count items) and hands it to the receiver.
 */
public interface DataRequester<T> {
    void onRequesterData(int start, int count, ArrayReceiver<T> receiver);
}
