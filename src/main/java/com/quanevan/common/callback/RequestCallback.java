package com.quanevan.common.callback;

/**
 * Told about the requests of a batch as they are made: which one (index of count).
 */
public interface RequestCallback {
    void onRequest(int index, int count);
}
