package com.quanevan.service.media.model;

public enum eTaskStatus {
    doing,
    no_start,
    done,
    // a handed-in work's check states, as the check list's filter names them
    check,
    redo,
    review;
}
