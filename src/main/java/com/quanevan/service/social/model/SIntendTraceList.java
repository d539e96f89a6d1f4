package com.quanevan.service.social.model;

import java.util.List;

/**
 * The follow-up plans (traces) of an intended student.
 */
public class SIntendTraceList {
    public List<SIntendTrace> list;

    public static class SIntendTrace {
        public String id;
        public String content;
        public String planTime;
        public String traceStatus;
        public String traceStatusDesc;
        public String tracerName;
        public String tracerNickname;
        public String studentName;
        public boolean isFirstItem;
}
}
