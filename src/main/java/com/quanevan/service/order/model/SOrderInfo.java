package com.quanevan.service.order.model;

import java.io.Serializable;

/**
 * One line of an order: a course (or class) bought with a price plan, a count of periods, gift
 * periods and a discount.
 */
public class SOrderInfo implements Serializable {
    public String courseId;
    public String groupId;
    public String priceId;
    public String sourceOrderId;
    /** Count of periods, as text. */
    public String period;
    public String startDate;
    public ePeriodType periodType;
    public ePeriodType giftPeriodType;
    public double giftPeriod;
    /** Unit price. */
    public double goodPrice;
    public double totalPrice;
    public double payPrice;
    public double discount;
    public eDiscountType discountType;
    public eBuyType buyType;
    public boolean switchOff;
    public eOrderSourceType sourceType;
}
