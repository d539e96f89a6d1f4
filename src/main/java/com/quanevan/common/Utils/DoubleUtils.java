package com.quanevan.common.Utils;

/**
 * Exact arithmetic on money amounts (see ArithUtils).
 */
public class DoubleUtils {

    /**
     * a - b without binary rounding error.
     */
    public static double subtract(double a, double b) {
        return ArithUtils.sub(a, b);
    }
}
