package com.quanevan.service.social.model.course;

import java.io.Serializable;

/**
 * Request body: the argument under the member "LectureRemarkArgu".
 */
public class gson_LectureRemarkArgu implements java.io.Serializable {
    public SLectureRemarkArgu LectureRemarkArgu;

    public gson_LectureRemarkArgu() {
    }

    public gson_LectureRemarkArgu(SLectureRemarkArgu argu) {
        this.LectureRemarkArgu = argu;
    }
}
