package com.quanevan.service.social.model;

/**
 * A user's role in a group or the institution (managers are groupAdmin).
 */
public enum eGroupRole {
    groupSuperAdmin,
    groupAdmin,
    groupHeadTeacher,
    groupTeacher,
    groupEducator,
    groupAssistant,
    groupSaler,
    groupStudent,
    groupParent,
    groupGuest;
}
