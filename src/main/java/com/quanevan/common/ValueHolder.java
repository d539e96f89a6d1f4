package com.quanevan.common;

/**
 * Holds one value that a callback sets and a later step reads.
 */
public class ValueHolder<T> {
    public T value;

    public void set(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
