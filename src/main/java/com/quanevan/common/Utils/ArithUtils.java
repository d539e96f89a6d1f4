/*
 * Adds and subtracts doubles through BigDecimal so that decimal amounts come out as written.
 */
package com.quanevan.common.Utils;

import java.math.BigDecimal;

/**
 * Money sums without binary rounding errors.
 */
public class ArithUtils {
    public static double add(double a, double b) {
        // valueOf goes through each double's decimal string, so add(0.1, 0.2) gives 0.3, not
        // 0.30000000000000004.
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }
}
