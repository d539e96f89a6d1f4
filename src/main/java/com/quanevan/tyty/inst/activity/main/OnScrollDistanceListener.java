package com.quanevan.tyty.inst.activity.main;

/**
 * Hears how far the home's middle list has scrolled.
 */
public interface OnScrollDistanceListener {
    void onScrollDistance(int distance);
}
