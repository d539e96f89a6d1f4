package com.quanevan.service.user.model;

import java.io.Serializable;

import java.util.List;

/**
 * The validity to give users: an end date, or a duration counted from activation.
 */
public class SUserTimeArgu implements java.io.Serializable {
    public List<String> userIds;
    public String endDate;
    public eTimeDurType timeDurType;
    public int duration;
    public int activeDays;
    public String activeStart;

    public SUserTimeArgu() {
    }

    public SUserTimeArgu(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /** Valid for activeDays days from activeStart. */
    public void setActiveDay(int activeDays, String activeStart) {
        this.activeDays = activeDays;
        this.activeStart = activeStart;
    }

    /** Valid for duration days or months from activation. */
    public void setActiveDay(eTimeDurType timeDurType, int duration) {
        this.timeDurType = timeDurType;
        this.duration = duration;
    }
}
