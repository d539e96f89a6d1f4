package com.quanevan.service.social.model.course;

import java.io.Serializable;

import com.quanevan.service.order.model.ePeriodType;

public class SCourseOrder implements java.io.Serializable {

    public static class ClassOrderPeriodsBean implements java.io.Serializable {
        public String avaiable;
        public ePeriodType rollinPeriodType;
    }
}
