package com.quanevan.service.social.model;

import java.io.Serializable;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * The follow-up plans of a lead: planned ones and the record of done ones.
 */
public class IntendTraceResponse extends ServiceResult {
    public Data data;

    public static class Data implements java.io.Serializable {
        public List<SIntendTraceList.SIntendTrace> plan;
        public List<SIntendTraceList.SIntendTrace> list;
    }
}
