package com.quanevan.service.user.model;

public enum eTraceState {
    FORMALIZED,
    mState;
}
