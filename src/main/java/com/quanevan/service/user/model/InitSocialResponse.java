package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.course.TodayLectureResponse;

/**
 * The user's social start data: whether they have a social home, its id, today's lectures.
 */
public class InitSocialResponse extends ServiceResult {
    public boolean hasSocial;
    public String homeId;
    public TodayLectureResponse todayLectures;
}
