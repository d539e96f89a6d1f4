package com.quanevan.service.social.model.course;

import java.io.Serializable;
import java.util.List;

/**
 * Which orders of a student to list: of the given courses, and whether only the available ones.
 */
public class SCourseOrderArgu implements Serializable {
    public String userId;
    public eAvailableOrder availableOrder;
    public List<String> courseIds;

    public SCourseOrderArgu(String userId, eAvailableOrder availableOrder, List<String> courseIds) {
        this.userId = userId;
        this.availableOrder = availableOrder;
        this.courseIds = courseIds;
    }
}
