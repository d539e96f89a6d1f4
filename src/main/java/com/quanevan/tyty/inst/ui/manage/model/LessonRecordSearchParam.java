/*
 * Holds the criteria for a lesson record search, as either a keyword pair or a lecture status,
 * each together with a search type. The two factories map onto the two constructors. The keyword
 * form leaves lectureStatus at all, and the status form leaves both keywords null. getStatusText
 * turns the status into a display string.
 */
package com.quanevan.tyty.inst.ui.manage.model;

import com.quanevan.service.R;
import com.quanevan.service.social.model.course.eLectureStatus;

import solid.ren.skinlibrary.b.g;

public class LessonRecordSearchParam {
    private String keyword;
    private String subKeyword;
    private eLessonRecordSearchType searchType;
    private eLectureStatus lectureStatus = eLectureStatus.all;

    public LessonRecordSearchParam(eLectureStatus status, eLessonRecordSearchType searchType) {
        this.lectureStatus = status;
        this.searchType = searchType;
    }

    /**
     * cn is stored as keyword and courseName as subKeyword.
     */
    public LessonRecordSearchParam(String cn, String courseName, eLessonRecordSearchType searchType) {
        this.keyword = cn;
        this.subKeyword = courseName;
        this.searchType = searchType;
    }

    public static LessonRecordSearchParam ofKeyword(String keyword, String subKeyword, eLessonRecordSearchType type) {
        return new LessonRecordSearchParam(keyword, subKeyword, type);
    }

    public static LessonRecordSearchParam ofStatus(eLectureStatus status, eLessonRecordSearchType type) {
        return new LessonRecordSearchParam(status, type);
    }

    public String getStatusText() {
        // Statuses not listed here give an empty string. A null status passed to the status
        // constructor makes this switch throw NullPointerException.
        switch (lectureStatus) {
            case all:
                return g.c(R.string.description_q_bu);
            case done:
                return g.c(R.string.description_c_qin);
            case absent:
                return g.c(R.string.description_k_ke);
            case leave:
                return g.c(R.string.description_q_jia);
            case leave_extra_done:
                return g.c(R.string.description_qjyb);
            case absent_extra_done:
                return g.c(R.string.description_kkyb);
            default:
                return "";
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSubKeyword() {
        return subKeyword;
    }

    public eLectureStatus getLectureStatus() {
        return lectureStatus;
    }

    public eLessonRecordSearchType getSearchType() {
        return searchType;
    }
}
