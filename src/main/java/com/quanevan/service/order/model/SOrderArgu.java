package com.quanevan.service.order.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order to place: whom it is for, who handled it, the bought lines (and for a transfer the
 * lines given back), the payments and the contract.
 */
public class SOrderArgu implements Serializable {
    public String userId;
    public String handlingUserId;
    public String handlingDate;
    public String performanceUserId;
    public String desc;
    public String orderContractNo;
    public String needReview;
    public eBuyType buyType;
    public eOrderSource orderSource;
    public List<SOrderInfo> orderInfos;
    public List<SOrderInfo> sourceOrderInfos;
    public List<PayInfo> payInfos;
    public List<String> orderContractLink;
    public double payPrice;
    public double realPrice;
}
