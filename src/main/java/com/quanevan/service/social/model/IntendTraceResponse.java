package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class IntendTraceResponse extends ServiceResult {
    public String data;
}
