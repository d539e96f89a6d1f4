/*
 * The outer class holds only a nested OrderItemBean, a smaller row type than the top-level class
 * of that name.
 */
package com.quanevan.service.order.model;

import java.io.Serializable;

public class OrderRecordsBean implements java.io.Serializable {

    public static class OrderItemBean implements java.io.Serializable {
        public String goodsUnitType;
        public String goodsTitle;
        public String goodsTotalPrice;
        public String goodsPriceDesc;
        public int goodsNum;
    }
}
