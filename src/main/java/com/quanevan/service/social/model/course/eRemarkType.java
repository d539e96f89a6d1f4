/*
 * Enum of remark states, evaluated and unevaluate, for remark attendance.
 */
package com.quanevan.service.social.model.course;

public enum eRemarkType {
    evaluated,
    unevaluate;
}
