package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SUser;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class UserListResponse extends ServiceResult {
    public List<SUser> users;
    public String totalRecord;
}
