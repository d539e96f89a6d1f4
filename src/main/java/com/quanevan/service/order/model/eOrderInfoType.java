package com.quanevan.service.order.model;

/**
 * What an order row is: a first purchase, a renewal, or a course transferred in or out.
 */
public enum eOrderInfoType {
    firstBuy,
    renewal,
    transferIn,
    transferOut
}
