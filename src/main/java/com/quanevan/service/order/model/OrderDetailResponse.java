/*
 * A response holding one order detail whose prices are all kept as text, not numbers.
 */
package com.quanevan.service.order.model;

import java.io.Serializable;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * An order with its information and its rows.
 */
public class OrderDetailResponse extends ServiceResult {
    public OrderDetail order;

    public static class OrderDetail implements java.io.Serializable {
        public String orderId;
        public OrderInfo orderInfo;
        /**
         * The rows of the order, one OrderItemBean each.
         */
        public List<OrderItemBean> items;
    }

    public static class OrderInfo implements java.io.Serializable {
        public String transferInPrice;
        public String transferOutPrice;
        public String totalPrice;
        public String payPrice;
    }
}
