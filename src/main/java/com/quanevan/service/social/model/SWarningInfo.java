/*
 * Serializable, cloneable row of class-period warning data for one user and course, with getters
 * that turn raw strings into display text. buyCourseType drives showRemainDay, showAll and
 * needSplit, and getShowName picks which name to show.
 */
package com.quanevan.service.social.model;

import android.text.TextUtils;

import com.quanevan.service.R;
import com.quanevan.service.social.model.course.eLectureType;

import java.io.Serializable;
import java.text.DecimalFormat;

import solid.ren.skinlibrary.b.g;

public class SWarningInfo implements Serializable, Cloneable {

    public eLectureType lectureType;
    public String openType;// 课程的标识，seriesCourses:系列课程，online:天地人
    public String userId;
    public String username;
    public String nickname;
    public String nicknameNote;
    public String mobile;
    public String exceedClassPeriod; // 超出课时
    public String availableClassPeriod; // 可用课时
    public int remindState;//0:关闭，1:开启
    public String remindValue;//默认0
    public int userType;//1:学生，0:老师
    public boolean isSelected;
    public boolean hasRemindedToday;
    public String available;

    /**
     * Formats exceedClassPeriod with at most two decimals and no trailing zeros: "2.50" gives
     * "2.5", "3.0" gives "3" and "1.234" gives "1.23". A null or non-numeric value throws inside
     * the try and yields "".
     */
    public String getExceedClassPeriod() {
        try {
            DecimalFormat df = new DecimalFormat("0.##");
            return df.format(Double.valueOf(exceedClassPeriod));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * When remindState is 0 this shows a dash. Any other state shows remindValue, or "" when that
     * is null or empty.
     */
    public String getRemindShowText() {
        if (remindState == 0) {
            return "—";
        } else {
            if (!TextUtils.isEmpty(remindValue)) {
                return remindValue;
            }
            return "";
        }
    }

    /**
     * An openType of seriesCourses wins over lectureType. For any other openType, lectureType is
     * read, so it must be set in that case.
     */
    public String getLectureType() {
        if ("seriesCourses".equals(openType))
            return g.c(R.string.title_series_zhkt);

        return lectureType.getTypeName();
    }

    /**
     * 当前课程属于预购课，剩余时间包含余课时
     */
    public boolean showRemainDay() {
        return "duration".equals(buyCourseType);
    }

    /**
     * 当前课程属于包月/包年课程，剩余时间只显示剩余时间 不显示余课时
     */
    public boolean showAll() {
        return "all".equals(buyCourseType);
    }

    /***
     * 当前课程属于预购课/包月/包年，预警时需要引导用户选择精准还是分批预警
     */
    public boolean needSplit() {
        // Covers the values tested by showAll and showRemainDay.
        return "all".equals(buyCourseType) || "duration".equals(buyCourseType);
    }

    //包月/预购课,
    public String buyCourseType;
    public String remainDays;//剩余天数
    public String availableClassDuration;// 有效的课次
    public String exceedClassDuration;// 超过的课次
    public String courseId;// 课程id
    public String courseTitle;// 课程名称

    /**
     * Shallow field copy through Object.clone, and callers must cast the Object result.
     */
    @Override
    public Object clone() {
        SWarningInfo o = null;
        try {
            o = (SWarningInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * 优先显示备注昵称
     */
    public String getShowName() {
        return !TextUtils.isEmpty(nicknameNote) ? nicknameNote : (!TextUtils.isEmpty(nickname) ? nickname : username);
    }
}
