package com.quanevan.service.user.model;

/**
 * Which follow-up plans a list shows: everybody's or the user's own (the tabKey sent).
 */
public enum eTraceManagerArg {
    ALL("all"),
    MINE("mine");

    public final String mName;

    eTraceManagerArg(String name) {
        this.mName = name;
    }
}
