package com.quanevan.service.user.model;

import java.io.Serializable;

import com.quanevan.service.social.model.eTarget;

/**
 * Intended students to give to a follow-up teacher (target tracer) or back to the pool.
 */
public class AddTracerArgu implements java.io.Serializable {
    public String tracerId;
    public String tracerName;
    public String[] ids;
    public eTarget target;

    public AddTracerArgu() {
    }

    public AddTracerArgu(String tracerId, String tracerName, String[] ids, eTarget target) {
        this.tracerId = tracerId;
        this.tracerName = tracerName;
        this.ids = ids;
        this.target = target;
    }
}
