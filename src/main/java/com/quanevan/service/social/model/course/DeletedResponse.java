package com.quanevan.service.social.model.course;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class DeletedResponse extends ServiceResult {
    public List<String> groupNames;

    public List<String> getGroupNames() {
        return groupNames;
    }
}
