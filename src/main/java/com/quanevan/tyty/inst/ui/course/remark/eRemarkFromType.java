package com.quanevan.tyty.inst.ui.course.remark;

/**
 * Where a remark screen is opened from: a class's lectures (teacher side, the course hub) or one
 * student's own remarks (user info).
 */
public enum eRemarkFromType {
    fromClass,
    fromUserInfo
}
