package com.quanevan.service.social.model.course;

import com.quanevan.service.order.model.ePeriodType;

import java.io.Serializable;
import java.util.List;

/**
 * A course a student bought, with the periods of its class orders.
 */
public class SCourseOrder implements Serializable {
    public String id;
    public String courseId;
    public String title;
    public List<ClassOrderPeriodsBean> classOrderPeriods;

    public static class ClassOrderPeriodsBean implements Serializable {
        public String orderId;
        public String avaiable;
        public ePeriodType rollinPeriodType;
        /** The unit price paid. */
        public Double price;
    }
}
