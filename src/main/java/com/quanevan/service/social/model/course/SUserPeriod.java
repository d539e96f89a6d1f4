package com.quanevan.service.social.model.course;

import java.math.BigDecimal;

import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

/**
 * A student's lesson hours: total bought, consumed and still available.
 */
public class SUserPeriod implements Serializable {
    public String userId;
    public SUser user;
    public java.math.BigDecimal total;
    public java.math.BigDecimal consuming;
    public java.math.BigDecimal available;
}
