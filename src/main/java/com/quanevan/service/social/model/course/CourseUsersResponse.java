/*
 * Service result listing SUserCourse entries in courseUsers.
 */
package com.quanevan.service.social.model.course;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class CourseUsersResponse extends ServiceResult {
    public List<SUserCourse> courseUsers;
}
