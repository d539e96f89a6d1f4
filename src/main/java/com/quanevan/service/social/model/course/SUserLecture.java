package com.quanevan.service.social.model.course;

public class SUserLecture {
    public boolean hasCourseEnd;
    public String user;

    public String getUser() {
        return user;
    }
    public String lectureStatus;

    public String getLectureStatus() {
        return lectureStatus;
    }
    public String handerResult;

    public String getHanderResult() {
        return handerResult;
    }
    public boolean autoConsume;

    public boolean isAutoConsume() {
        return autoConsume;
    }
    public int exceedPeriod;

    public int getExceedPeriod() {
        return exceedPeriod;
    }
    public String exceedPeriodStatus;

    public String getExceedPeriodStatus() {
        return exceedPeriodStatus;
    }
    public int consumedPeriod;

    public int getConsumedPeriod() {
        return consumedPeriod;
    }

    public void setHanderResult(String handerResult) {
        this.handerResult = handerResult;
    }
    public String comment;

    public String getComment() {
        return comment;
    }
}
