/*
 * Time type with one constant, active_day.
 */
package com.quanevan.service.user.model;

public enum eTimeType {
    active_day;
}
