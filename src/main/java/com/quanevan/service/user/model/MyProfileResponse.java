package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * The logged-in user's profile: the campuses with their subjects (or the subjects alone when the
 * account has no campus list), the level-test reminder, and whether the account has expired.
 */
public class MyProfileResponse extends ServiceResult {
    public static final int USER_EXPIRED = -1005;

    public SUser user;
    /** The same user, under the name the home reads its level from. */
    public SUser userProfile;
    public List<SCampus> schoolsAndCourses;
    public List<SSubject> courses;
    public Remind remind;

    public boolean isUserExpired() {
        return code == USER_EXPIRED;
    }
}
