package com.quanevan.service.social.model.course;

import java.io.Serializable;

import java.math.BigDecimal;

/**
 * What deducting a lesson costs a student: hours beyond those bought, the price of a consumed
 * hour and the hours still available.
 */
public class SCourseDeductionArgu implements java.io.Serializable {
    public BigDecimal exceedPeriod;
    public BigDecimal consumePeriodPrice;
    public BigDecimal availablePeriod;

    public BigDecimal getExceedPeriod() {
        return exceedPeriod;
    }

    public BigDecimal getConsumePeriodPrice() {
        return consumePeriodPrice;
    }

    public BigDecimal getAvailablePeriod() {
        return availablePeriod;
    }
}
