package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResult;

import java.math.BigDecimal;
import java.util.List;

/**
 * A student's attendance in an arranged course: the lectures and the totals.
 */
public class AttendanceRecordResponse extends ServiceResult {
    public List<SUserAttendanceRecord> records;
    public int attendence;
    public int leave;
    public int absenteeism;
    public BigDecimal consumingPeriod;
    public BigDecimal exceedPeriod;
    public BigDecimal consumingDuration;
    public BigDecimal exceedDuration;
}
