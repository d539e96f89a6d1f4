package com.quanevan.service.social.model.course;

public class SCourseDeductionArgu {
    public int exceedPeriod;

    public int getExceedPeriod() {
        return exceedPeriod;
    }
    public String consumePeriodPrice;

    public String getConsumePeriodPrice() {
        return consumePeriodPrice;
    }
    public int availablePeriod;

    public int getAvailablePeriod() {
        return availablePeriod;
    }
}
