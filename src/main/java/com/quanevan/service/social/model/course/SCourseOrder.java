package com.quanevan.service.social.model.course;

import com.quanevan.service.order.model.ePeriodType;

public class SCourseOrder {

    public static class ClassOrderPeriodsBean {
        public String avaiable;
        public ePeriodType rollinPeriodType;
    }
}
