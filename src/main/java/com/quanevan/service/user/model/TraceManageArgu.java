/*
 * Serializable filter for a list query: date range, student name, institution, level, tracer,
 * stage, status, quick search and tab key.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class TraceManageArgu implements java.io.Serializable {
    public String endDate;
    public String startDate;
    public String studentName;
    public String instId;
    public String level;
    public int tracerAccount;
    public String tracerId;
    public String traceStage;
    public String traceStatus;
    public String quickSearch;
    public String tabKey;
}
