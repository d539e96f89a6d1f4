package com.quanevan.service.social.model;

import java.io.Serializable;

/**
 * A bought period of a course that is still to be handled.
 */
public class SUserPeriodInfo implements Serializable {
    public String courseId;
    public String title;
    public double available;
}
