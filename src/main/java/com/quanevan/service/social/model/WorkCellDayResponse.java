package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class WorkCellDayResponse extends ServiceResult {
    public int days;
}
