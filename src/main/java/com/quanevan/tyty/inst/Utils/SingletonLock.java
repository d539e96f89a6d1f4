package com.quanevan.tyty.inst.Utils;

/**
 * The class whose monitor guards the creation of shared single instances.
 */
public final class SingletonLock {
    private SingletonLock() {
    }
}
