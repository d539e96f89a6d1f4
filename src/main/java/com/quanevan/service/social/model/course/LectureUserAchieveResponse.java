/*
 * Service result for a lecture: remark and attendance counts and the list of each student's
 * LectureUserAchieve.
 */
package com.quanevan.service.social.model.course;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class LectureUserAchieveResponse extends ServiceResult {
    public int unRemarkNum;
    public int remarkNum;
    public int studentNumber;
    public int attendanceNumber;
    public List<LectureUserAchieve> lectureUserAchieves;
}
