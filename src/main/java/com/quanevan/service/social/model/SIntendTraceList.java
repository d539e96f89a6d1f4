/*
 * Serializable list of follow-up traces. Each SIntendTrace can be turned into a
 * TraceManageList.TraceDetail, the row type the trace management list uses.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

import java.util.List;

/**
 * The follow-up plans (traces) of an intended student.
 */
public class SIntendTraceList implements java.io.Serializable {
    public List<SIntendTrace> list;

    public static class SIntendTrace implements java.io.Serializable {
        public String id;
        public String content;
        public String planTime;
        public String traceStatus;
        public String traceStatusDesc;
        public String tracerName;
        public String tracerNickname;
        public String studentName;
        public boolean isFirstItem;

        /**
         * Copies seven fields into a new object on each call. tracerNickname and isFirstItem are
         * dropped, and the detail's traceStageDesc and intendedStudentId stay null, isSale and
         * isMine stay false, and isRegular stays 0.
         */
        public TraceManageList.TraceDetail toTraceDetail() {
            TraceManageList.TraceDetail detail = new TraceManageList.TraceDetail();
            detail.id = id;
            detail.studentName = studentName;
            detail.traceStatus = traceStatus;
            detail.traceStatusDesc = traceStatusDesc;
            detail.planTime = planTime;
            detail.content = content;
            detail.tracerName = tracerName;
            return detail;
        }
    }
}
