/*
 * Serializable holder of TraceDetail rows. TraceDetail is also used directly by
 * TraceManageResponse and is built by SIntendTrace.toTraceDetail.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

import java.util.List;

/**
 * A page of follow-up plans across students.
 */
public class TraceManageList implements java.io.Serializable {
    public List<TraceDetail> list;

    /**
     * One trace row. isRegular is an int rather than a boolean, and rows built by toTraceDetail
     * leave the stage, the flags and intendedStudentId unset.
     */
    public static class TraceDetail implements java.io.Serializable {
        public String id;
        public String studentName;
        public String traceStageDesc;
        public String traceStatusDesc;
        public String planTime;
        public String content;
        public String tracerName;
        public boolean isSale;
        public boolean isMine;
        public int isRegular;
        public String intendedStudentId;
        public String traceStatus;
    }
}
