package com.quanevan.service.user.model;

import java.math.BigDecimal;

/**
 * A member of a class with the lesson hours of the class's course.
 */
public class SUserClassPeriod extends SUser {
    public BigDecimal total;
    public BigDecimal consuming;
    public BigDecimal available;
}
