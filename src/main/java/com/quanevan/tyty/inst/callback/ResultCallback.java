package com.quanevan.tyty.inst.callback;

/**
 * Told the result of a step once it has succeeded.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);
}
