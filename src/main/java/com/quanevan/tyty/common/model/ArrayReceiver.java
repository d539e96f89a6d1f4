package com.quanevan.tyty.common.model;

import java.util.List;

/**
 * Receives one page of a list: the items, or null and why the request failed.
 */
public interface ArrayReceiver<T> {
    void receiveArray(List<T> items, ExceptionWrapper error);
}
