package com.quanevan.tyty.common.model;

/**
 * How long a subject or course stays valid for a user: without end, until a date, or for a
 * number of days or months.
 */
public enum eValidityType {
    noLimit,
    endDate,
    days,
    months
}
