/*
 * Preset item kinds. Several base names come paired with a sub_-prefixed variant, for example
 * homework and sub_common_homework. Lookups by name must match each spelling exactly.
 */
package com.quanevan.service.apppages.model;

public enum ePreSetType {
    //自定义类型
    homework,
    sub_common_homework,
    evaluationCenter,
    sub_common_evaluationCenter,
    school_schedule,
    sub_common_school_schedule,
    schedule,
    sub_common_schedule,
    course,//约课
    sub_common_arrange_course,
    sub_common_lecture_remark,
    sub_common_course_progress,
    sub_common_member_period,
    classesManage,
    sub_common_classesManage,
    studentCount,
    sub_common_studentCount,
    cluesManage,
    sub_common_cluesManage,
    watermelon_buy_course,//立即购买
    sub_watermelon_buy_course,
    watermelon_course_map,
    sub_watermelon_goto_subject//跳转对应科目
}
