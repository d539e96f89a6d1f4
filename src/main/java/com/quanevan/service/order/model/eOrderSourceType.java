package com.quanevan.service.order.model;

/**
 * Where an order line comes from: a class's order, the general lesson hours, or a gift.
 */
public enum eOrderSourceType {
    classOrder,
    generalClassPeriod,
    gift;

    /** A gift line is not given back (it is filtered out of the lines to transfer or refund). */
    public static boolean isFilter(eOrderSourceType type) {
        return type == gift;
    }
}
