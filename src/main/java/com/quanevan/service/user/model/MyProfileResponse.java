package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * The logged-in user's profile and the campuses with the subjects they belong to.
 */
public class MyProfileResponse extends ServiceResult {
    public SUser user;
    public List<SCampus> schoolsAndCourses;
}
