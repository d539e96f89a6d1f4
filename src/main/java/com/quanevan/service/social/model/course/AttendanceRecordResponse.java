package com.quanevan.service.social.model.course;

import com.quanevan.service.social.model.SUserUsageRecord;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class AttendanceRecordResponse extends ServiceResult {
    public List<SUserUsageRecord> records;
    public int attendence;
    public String leave;
    public String absenteeism;
    public int consumingPeriod;
    public int exceedPeriod;
    public int consumingDuration;
    public int exceedDuration;
}
