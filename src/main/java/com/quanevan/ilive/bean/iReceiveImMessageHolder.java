package com.quanevan.ilive.bean;

/**
 * Keeps a listener registration alive; release stops its deliveries.
 */
public interface iReceiveImMessageHolder {
    void release();
}
