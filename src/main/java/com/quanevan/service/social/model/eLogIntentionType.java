package com.quanevan.service.social.model;

/**
 * addUser stands for renewal, per its comment, not for adding a user.
 */
public enum eLogIntentionType {
    addUser,//续费
    updatePeriod,//修改课时
    buyCourse,//购买课程
    dropCourse,//退课
    addClass,//添加班级
    removeClass//移出班级
}
