package com.quanevan.service.user.model;

/**
 * The trace type of a lead that became a student.
 */
public enum eTraceState {
    FORMALIZED("formalized");

    public final String mState;

    eTraceState(String state) {
        this.mState = state;
    }
}
