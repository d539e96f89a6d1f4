package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class TraceManageResponse extends ServiceResult {
    public String data;
}
