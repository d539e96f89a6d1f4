/*
 * Names the four entry points from which a workcell is opened, one constant each.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public enum eWorkcellEnterType implements Serializable {
    webPunchPracticeEnter, // 点阵笔练习
    webClassroomPracticeEnter,// 课堂练习
    webAllExercisesEnter,// 所有练习
    webAmendPracticeEnter // 修业练习


}
