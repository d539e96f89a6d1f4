package com.quanevan.service.order.model;

public class OrderRecordsBean {

    public static class OrderItemBean {
        public String goodsUnitType;
        public String goodsTitle;
        public String goodsTotalPrice;
        public String goodsPriceDesc;
        public int goodsNum;
    }
}
