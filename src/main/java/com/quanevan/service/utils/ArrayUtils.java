/*
 * Turns an Integer list into an array, with null passed through as null.
 */
package com.quanevan.service.utils;

import java.util.List;

public class ArrayUtils {
    public static Integer[] toIntegerArray(List<Integer> list) {
        return list == null ? null : list.toArray(new Integer[0]);
    }
}
