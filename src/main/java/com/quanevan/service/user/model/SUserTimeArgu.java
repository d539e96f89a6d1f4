package com.quanevan.service.user.model;

import java.util.List;

public class SUserTimeArgu {
    public List<String> userIds;

    public SUserTimeArgu() {
    }

    public SUserTimeArgu(List<String> userIds) {
        this.userIds = userIds;
    }

    public String endDate;
    public String timeDurType;
    public int duration;

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
