package com.quanevan.service.social.model.course;

import com.quanevan.service.order.model.ePeriodType;

import java.io.Serializable;

/**
 * One price plan of a course: by lesson hours (ordinary), by month or by day; quantity units for
 * totalPrice, price per unit, warning when the plan needs a look.
 */
public class CoursePrice implements Serializable {
    public String id;
    public ePeriodType priceType;
    public String priceName;
    public Double quantity;
    public Double totalPrice;
    public Double price;
    public boolean warning;

    public ePeriodType getPriceType() {
        return priceType;
    }

    public String getPriceName() {
        return priceName;
    }

    public Double getQuantity() {
        return quantity;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public Double getPrice() {
        return price;
    }

    public boolean isWarning() {
        return warning;
    }
}
