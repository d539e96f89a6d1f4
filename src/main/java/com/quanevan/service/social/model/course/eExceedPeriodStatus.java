package com.quanevan.service.social.model.course;

/**
 * Whether a student's lesson went beyond the bought hours, and whether that was handled.
 */
public enum eExceedPeriodStatus {
    noExceed,
    unHandle,
    handle
}
