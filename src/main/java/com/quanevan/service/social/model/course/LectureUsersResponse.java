/*
 * Service result with one lecture, its lectureUsers list and a separate hideLectureUsers list.
 */
package com.quanevan.service.social.model.course;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class LectureUsersResponse extends ServiceResult {
    public SLecture lecture;
    public List<SUserLecture> lectureUsers;
    public List<SUserLecture> hideLectureUsers;
}
