package com.quanevan.service.social.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class GetAchievementResponse extends ServiceResult {
    public String star;
    public int flower;
    public String thumb;
    public List<String> totalPoints;
    public int userLevel;
}
