package com.quanevan.service.order.model;

public class OrderItemBean {
    public String goodsTitle;
    public String goodsSku;
    public String goodsUnitType;
    public int goodsNum;
    public String goodsGiftUnitType;
    public int goodsGiftNum;
    public String payPrice;
    public String totalPrice;
    public String discountType;
    public String discountNum;
    public String orderInfoType;
    public String goodsPriceDesc;
    public String goodsTotalPrice;
    public String sourceOrderNo;
    public String goodsPrice;
    public String profitPrice;
}
