package com.quanevan.service.user.model;

/**
 * The state of a follow-up plan: the value sent (mState) and the name shown (mName).
 */
public enum eTraceStatus {
    HANGING("1", "待跟进"),
    COMPLETED("2", "已完成"),
    OVERDUE("3", "已逾期"),
    CANCEL("4", "已取消");

    public final String mState;
    public final String mName;

    eTraceStatus(String state, String name) {
        this.mState = state;
        this.mName = name;
    }
}
