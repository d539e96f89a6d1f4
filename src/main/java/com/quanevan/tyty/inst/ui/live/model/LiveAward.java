package com.quanevan.tyty.inst.ui.live.model;

/**
 * Flowers and stars won in a live class, handed to the home screen (event 52).
 */
public class LiveAward {
    public int flower;
    public int star;

    public LiveAward(int flower, int star) {
        this.flower = flower;
        this.star = star;
    }
}
