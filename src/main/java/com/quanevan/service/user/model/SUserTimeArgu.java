package com.quanevan.service.user.model;

public class SUserTimeArgu {
    public String endDate;
    public String timeDurType;
    public int duration;

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
