/*
 * Holds four web entry URLs for practice pages, one public string field per practice kind.
 */
package com.quanevan.service.social.model;

public class EnterUrl {

    /**
     * 基础分享钟
     */
    public String webClassroomPracticeEnter;
    /**
     * 专业提升课
     */
    public String webAmendPracticeEnter;
    /**
     * 口语打卡
     */
    public String webPunchPracticeEnter;
    /**
     * 全部练习
     */
    public  String webAllExercisesEnter;
}
