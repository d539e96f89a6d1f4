/*
 * The nine message-center dot kinds, listed in alphabetical order from activity_center to
 * points_redemption.
 */
package com.quanevan.service.message.model;

public enum eDotType {
    activity_center,
    check_task,
    class_notice,
    inst_moment,
    inst_notice,
    lecture_add,
    lecture_done,
    lecture_start,
    points_redemption;
}
