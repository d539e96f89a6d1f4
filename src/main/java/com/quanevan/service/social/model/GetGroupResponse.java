package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class GetGroupResponse extends ServiceResult {
    public String groupId;
    public String group;
}
