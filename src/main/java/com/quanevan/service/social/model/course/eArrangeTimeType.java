/*
 * Enum of arrangement modes: calendar dates, daily cycle or weekly cycle.
 */
package com.quanevan.service.social.model.course;

public enum eArrangeTimeType {
    calendar,
    cycle_day,
    cycle_week;
}
