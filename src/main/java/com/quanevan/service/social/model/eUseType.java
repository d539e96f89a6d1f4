/*
 * Enum of two use kinds: course and workcell, named as constants.
 */
package com.quanevan.service.social.model;

public enum eUseType {
    course,
    workcell;
}
