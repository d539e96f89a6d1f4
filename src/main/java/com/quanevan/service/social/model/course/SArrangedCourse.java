/*
 * Serializable model of one arranged course: course data, the teacher, assistant and student,
 * group membership, period figures held as BigDecimal or String, and its schedule.
 * getArrangeTimesDesc turns arrangeTimes into display text. It runs each start time through
 * string2Calendar and getAMPM and both ends through getTimeDesc, and getWeekday names the day for
 * weekly schedules. The group helpers classify the groups list by size. The nested Period type
 * gives a unit label for a period count whose type is a string.
 */
package com.quanevan.service.social.model.course;

import android.text.TextUtils;

import com.quanevan.service.R;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import solid.ren.skinlibrary.b.g;

/**
 * 安排的一节课
 */

public class SArrangedCourse implements Serializable {
    private static final long serialVersionUID = 6445057985356360136L;
    /*** 安排课程自增ID*/
    public long id;
    /*** 安排课程ID*/
    public String courseId;
    /*** 课程标题*/
    public String title;
    /*** 课程简介*/
    public String desc;
    /*** 最终收费标准*/
    public BigDecimal consuming;
    /*** 老师*/
    public SUser teacher;
    /*** 助教*/
    public SUser assistant;
    /*** 学生*/
    public SUser user;
    /*** 是否包含赠送课时*/
    public boolean hasGratis;
    public String number;
    /**
     * 安排的班级
     */
    public List<SGroupInfo> groups;
    /**
     * 安排的班级
     */
    public SGroupInfo group;
    /*** 最近上课时间*/
    public String startDate;
    /*** 最后上课时间*/
    public String endDate;
    /*** 总课时数量*/
    public String studentNumber;
    /*** 已完成课时数量*/
    public String doneNumber;
    /*** 超课时数量*/
    public BigDecimal exceedPeriod;
    /*** 班级 ID*/
    public List<String> groupIds;
    /*** 课的状态*/
    public eCourseStatus status;
    /*** 课时列表*/
    public List<SLecture> lectures;
    public eCourseOpenType openType;
    /*** 课时形式*/
    public eLectureType lectureType;
    /*** 上课模式*/
    public eAssignType assignType;
    /*** 课程快照*/
    public String snapshotUrl;
    public String destId;
    /*** 已上课时数*/
    public BigDecimal doneClassPeriod;
    /*** 上课总时长*/
    public Integer classDuration;
    /*** 每课时时长*/
    public BigDecimal classPeriod;
    /*** 消耗课时数*/
    public BigDecimal consumingClassPeriod;
    /*** 超课时长*/
    public BigDecimal exceedClassPeriod;
    /*** 可用课时数*/
    public BigDecimal availableClassPeriod;
    public boolean needRecord;
    /*** 安排的时间类型*/
    public eArrangeTimeType arrangeTimeType;
    /*** 定时安排的时间列表*/
    public List<ArrangeTime> arrangeTimes;

    /*** 消耗课时总时长*/
    public String consumingClassDuration;
    /*** 剩余课时总时长*/
    public String availableClassDuration;
    /*** 超课时总时长*/
    public String exceedClassDuration;

    /**
     * Period counts split by unit type for consumed, remaining and exceeded periods; each entry's
     * unit text comes from Period.getPeriodUnit.
     */
    public List<Period> consumingNumberList;
    public List<Period> residueNumberList;
    public List<Period> exceedNumberList;

    public BigDecimal exceedPeriodDuration;

    /**
     * Builds one line per ArrangeTime, each ending in a newline, and returns an empty string when
     * arrangeTimes is null or empty. When arrangeTimeType is neither cycle_day nor cycle_week,
     * every entry is skipped and the result is also empty. Throws ParseException when a startTime
     * does not fit HH:mm:ss.
     */
    public String getArrangeTimesDesc() throws ParseException {
        if (arrangeTimes == null || arrangeTimes.size() == 0)
            return "";
        StringBuilder builder = new StringBuilder("");
        for (ArrangeTime time : arrangeTimes) {

            if (arrangeTimeType == eArrangeTimeType.cycle_day) {
                // The fixed date is prepended only so the time fits the full date-time pattern;
                // only the hour decides the label. Example: startTime 14:30:00 and endTime
                // 16:00:00 give the PM label followed by 14:30-16:00.
                String am_pm = getAMPM(string2Calendar("2099-01-01 " + time.startTime));

                String time_desc = am_pm + getTimeDesc(time.startTime) + "-" + getTimeDesc(time.endTime);

                builder.append(g.c(R.string.description_mt_tian) + " " + time_desc + "\n");
            } else if (arrangeTimeType == eArrangeTimeType.cycle_week) {
                String am_pm = getAMPM(string2Calendar("2099-01-01 " + time.startTime));

                String time_desc = am_pm + getTimeDesc(time.startTime) + "-" + getTimeDesc(time.endTime);

                // Same time text as the daily case, but prefixed by the weekday label instead of
                // the daily label.
                builder.append(getWeekday(time.weekday) + " " + time_desc + "\n");
            }
        }
        return builder.toString();
    }

    /**
     * Takes from two characters before the first colon up to the last colon, dropping the seconds:
     * 08:05:00 gives 08:05, while 08:05 gives just 08 because both colons are the same one. Needs
     * at least two characters before the first colon; empty, null or colon-free input returns an
     * empty string.
     */
    public String getTimeDesc(String orginDateStr) {

        if (TextUtils.isEmpty(orginDateStr))
            return "";
        if (orginDateStr.contains(":"))
        {
            return orginDateStr.substring(orginDateStr.indexOf(":") - 2, orginDateStr.lastIndexOf(":"));
        }

        return "";

    }

    //获取指定有效时间字符串时间
    public Calendar string2Calendar(String orginDateStr) throws ParseException {
        // Uses the device's default locale; a new formatter is built on every call.
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(orginDateStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public String getAMPM(Calendar calendar) {
        // Calendar.AM_PM is 0 before noon and 1 from noon on; these map to the AM and PM labels,
        // and the trailing return also gives the AM label.
        int ampm = calendar.get(Calendar.AM_PM);

        switch (ampm) {
            case 0:
                return g.c(R.string.description_s_wu);

            case 1:
                return g.c(R.string.description_x_wu);

        }
        return g.c(R.string.description_s_wu);
    }

    /**
     * Maps 1 through 7 to seven weekday labels in order; any other number gives an empty string,
     * leaving just a space before the time text.
     */
    private String getWeekday(int iWeekday) {
        String szWDay = "";
        switch (iWeekday) {
            case 1:
                szWDay = g.c(R.string.description_z_yi);
                break;
            case 2:
                szWDay = g.c(R.string.description_z_er);
                break;
            case 3:
                szWDay = g.c(R.string.description_z_san);
                break;
            case 4:
                szWDay = g.c(R.string.description_z_si);
                break;
            case 5:
                szWDay = g.c(R.string.description_z_wu);
                break;
            case 6:
                szWDay = g.c(R.string.description_z_liu);
                break;
            case 7:
                szWDay = g.c(R.string.description_z_ri);
                break;
            default:
                break;
        }
        return szWDay;
    }

    public eCourseOpenType getOpenType() {
        return openType;
    }

    public String getDoneClassPeriod() {
        // Rounds to two decimals with rounding mode 4, half-up: 1.005 gives 1.01 and 3 gives 3.00.
        // doneClassPeriod must be non-null.
        return String.valueOf(doneClassPeriod.setScale(2, 4));
    }

    public void setDoneClassPeriod(BigDecimal doneClassPeriod) {
        this.doneClassPeriod = doneClassPeriod;
    }

    public boolean hasMoreGroup() {
        // True only for two or more groups; a null list makes this, onlyOneGroup and noGroup all
        // false.
        return null == groups || groups.size()<=1 ? false : true;
    }

    public boolean onlyOneGroup() {
        return groups!=null && groups.size()==1;
    }

    public boolean noGroup() {
        return groups!=null && groups.size()==0;
    }

    /**
     * Period count whose type is a string; only the values day and ordinary are recognised.
     */
    public static class Period {
        public String periodType;
        public String periodNumber;

        public boolean isOrdinary() {
            return "ordinary".equals(periodType);
        }

        public boolean isDay() {
            return "day".equals(periodType);
        }

        public String getPeriodUnit() {
            // Switching on a null String throws NullPointerException, unlike isOrdinary and isDay;
            // unknown types give an empty unit.
            switch (periodType) {
                case "day":
                    return "天";
                case "ordinary":
                    return "课时";
                default:
                    return "";
            }
        }
    }
}
