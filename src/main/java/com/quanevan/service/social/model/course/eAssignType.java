/*
 * Enum of two assignment scopes for a lecture: group or inst.
 */
package com.quanevan.service.social.model.course;

public enum eAssignType {
    group,
    inst;
}
