/*
 * The six order states, from cancel to invalid, carried by SOrder.orderStatus.
 */
package com.quanevan.service.order.model;

public enum eOrderStatus {
    cancel,
    close,
    complete,
    reviewRefuse,
    waitReview,
    invalid;
}
