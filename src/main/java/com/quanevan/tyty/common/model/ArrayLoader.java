package com.quanevan.tyty.common.model;

/**
 * Something that can produce a list on request: it hands the items (or the failure) to the
 * receiver, now or later. List adapters take one as their source and call it on every reload.
 */
public interface ArrayLoader<T> {
    void load(ArrayReceiver<T> receiver);
}
