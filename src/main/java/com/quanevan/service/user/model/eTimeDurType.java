/*
 * Unit for a duration count, day or month; SUser and SUserTimeArgu use it.
 */
package com.quanevan.service.user.model;

public enum eTimeDurType {
    day,
    month;
}
