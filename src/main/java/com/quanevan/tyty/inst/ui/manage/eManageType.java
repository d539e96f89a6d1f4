package com.quanevan.tyty.inst.ui.manage;

/**
 * Whom a member list manages: the institution's students, or its staff.
 */
public enum eManageType {
    member, employee
}
