package com.quanevan.service.user.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class InitSocialResponse extends ServiceResult {
    public List<String> todayLectures;
}
