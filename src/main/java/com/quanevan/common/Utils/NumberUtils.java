package com.quanevan.common.Utils;

/**
 * Numbers.
 */
public class NumberUtils {
    /**
     * Decimal digits of a number: 0 → 1, 42 → 2, -7 → 1.
     */
    public static int digitCount(int n) {
        return String.valueOf(Math.abs((long) n)).length();
    }
}
