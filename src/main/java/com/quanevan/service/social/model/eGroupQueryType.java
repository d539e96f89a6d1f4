/*
 * Enum of group query kinds, from staff only to users outside classes.
 */
package com.quanevan.service.social.model;

public enum eGroupQueryType {
    adminAndTeacher,
    all,
    groupMember,
    notInClassUsers;
}
