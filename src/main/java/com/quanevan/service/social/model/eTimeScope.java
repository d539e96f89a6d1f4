package com.quanevan.service.social.model;

/**
 * Enum of time scopes, from all time down to week and newest.
 */
public enum eTimeScope {
    all,
    lastWeek,
    lastmonth,
    month,
    newest,
    week;
}
