package com.quanevan.service.order.model;

import java.io.Serializable;

/**
 * A placed order and its state.
 */
public class SOrder implements Serializable {
    public String orderNo;
    public String failMessage;
    public eOrderStatus orderStatus;
}
