package com.quanevan.service.order.model;

import java.io.Serializable;

/**
 * A payment of an order.
 */
public class PayInfo implements Serializable {
    public String payPrice;
    public ePayType payType;
}
