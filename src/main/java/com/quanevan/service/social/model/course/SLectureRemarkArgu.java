package com.quanevan.service.social.model.course;

import java.io.Serializable;

import java.util.List;

/**
 * A lecture remark as it is sent: for new remarks the students and attendance it covers, for an
 * edit whether the template changed; the content in record.
 */
public class SLectureRemarkArgu implements java.io.Serializable {
    public List<String> studentIds;
    public String studentId;
    public eRemarkType attendType;
    public boolean isHasAllRemark;
    public boolean hasUpdTemplate;
    public SLectureRemarkContentArgu record;

    public SLectureRemarkArgu(List<String> studentIds, String studentId, eRemarkType attendType, boolean isHasAllRemark) {
        this.studentIds = studentIds;
        this.studentId = studentId;
        this.attendType = attendType;
        this.isHasAllRemark = isHasAllRemark;
    }

    public SLectureRemarkArgu(boolean hasUpdTemplate) {
        this.hasUpdTemplate = hasUpdTemplate;
    }

    public void setRecord(SLectureRemarkContentArgu record) {
        this.record = record;
    }
}
