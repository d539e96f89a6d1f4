package com.quanevan.common.cominterface;

/**
 * A model with an id.
 */
public interface Identifiable {
    String getID();
}
