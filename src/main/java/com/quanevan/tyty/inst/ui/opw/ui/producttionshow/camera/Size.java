/*
 * Holds a camera size as two ints, ordered by area with ties broken by the first side; equality
 * and hashing take both sides in order, so 1280x720 and 720x1280 differ.
 */
package com.quanevan.tyty.inst.ui.opw.ui.producttionshow.camera;

/**
 * A camera size, ordered by area (then width).
 */
public class Size implements Comparable<Size> {
    private final int first;
    private final int second;

    public Size(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int first() {
        return first;
    }

    public int second() {
        return second;
    }

    @Override
    public int compareTo(Size other) {
        // Sides are multiplied as long so the product of two large ints cannot overflow.
        int byArea = Long.compare((long) first * second, (long) other.first * other.second);
        return byArea != 0 ? byArea : Integer.compare(first, other.first);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Size)) return false;
        Size s = (Size) o;
        return first == s.first && second == s.second;
    }

    @Override
    public int hashCode() {
        return first * 31 + second;
    }

    @Override
    public String toString() {
        return first + "x" + second;
    }
}
