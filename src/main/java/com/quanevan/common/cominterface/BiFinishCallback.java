package com.quanevan.common.cominterface;

/**
 * Called once when an asynchronous step ends, with two values.
 */
public interface BiFinishCallback<A, B> {
    void onFinish(A first, B second);
}
