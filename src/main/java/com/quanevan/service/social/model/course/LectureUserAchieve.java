/*
 * Serializable record of a user's results in a lecture: flowers, answer right rate, study minutes
 * and speak count, plus a checked flag and an operate type.
 */
package com.quanevan.service.social.model.course;

import java.io.Serializable;

import com.quanevan.service.user.model.SUser;

public class LectureUserAchieve implements java.io.Serializable {
    public com.quanevan.service.user.model.SUser user;
    public boolean isChecked;
    public eDataOper operateType;
    public int flower;
    public int answerRightRate;
    public int studyMinute;
    public int speakCount;
}
