/*
 * The two discount kinds an order line uses: discount and minus.
 */
package com.quanevan.service.order.model;

public enum eDiscountType {
    discount,
    minus;
}
