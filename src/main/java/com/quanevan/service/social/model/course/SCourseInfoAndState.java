/*
 * Serializable view of one course: its id, title, group and teacher, its status, and its done
 * lecture count beside the total lecture count. isHasClassEnd exposes the end flag through a
 * bean-style getter.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

public class SCourseInfoAndState implements java.io.Serializable {
    public String courseId;
    public boolean hasClassEnd;
    public String title;
    public com.quanevan.service.social.model.SGroupInfo group;
    public com.quanevan.service.user.model.SUser teacher;
    public eCourseStatus courseStatus;
    public int doneLectureCount;
    public int lectureCount;

    public boolean isHasClassEnd() {
        return hasClassEnd;
    }
}
