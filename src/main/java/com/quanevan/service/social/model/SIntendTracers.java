package com.quanevan.service.social.model;

import java.io.Serializable;

import java.util.List;

/**
 * The follow-up teachers of the institution, and whether unassigned leads go to a shared pool.
 */
public class SIntendTracers implements java.io.Serializable {
    public List<SIntendTracer> list;
    public boolean poolOn;

    public static class SIntendTracer implements java.io.Serializable {
        public String tracerId;
        public String tracerName;
    }
}
