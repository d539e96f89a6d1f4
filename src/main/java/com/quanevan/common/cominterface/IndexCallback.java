package com.quanevan.common.cominterface;

/**
 * Called with an index or a code, such as an activity's result code.
 */
public interface IndexCallback {
    void onFinish(int index);
}
