/*
 * One order row: its title, unit, count, gift count, prices and discount as text, the row type,
 * and the bought SKU.
 */
package com.quanevan.service.order.model;

import java.io.Serializable;

public class OrderItemBean implements java.io.Serializable {
    public String goodsTitle;
    /**
     * The SKU repeats the unit, price text, total and count in its own object, alongside the row's
     * fields of the same names.
     */
    public GoodsSku goodsSku;
    public String goodsUnitType;
    public int goodsNum;
    public String goodsGiftUnitType;
    public int goodsGiftNum;
    public String payPrice;
    public String totalPrice;
    public String discountType;
    public String discountNum;
    public eOrderInfoType orderInfoType;
    public String goodsPriceDesc;
    public String goodsTotalPrice;
    public String sourceOrderNo;
    public String goodsPrice;
    public String profitPrice;

    /** The bought item: its unit (ordinary, month, day), price text, total and count. */
    public static class GoodsSku implements java.io.Serializable {
        public String goodsUnitType;
        public String goodsPriceDesc;
        public String goodsTotalPrice;
        public int goodsNum;
    }
}
