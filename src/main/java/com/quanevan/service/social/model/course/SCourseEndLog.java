/*
 * Serializable record of a course-end flag, a creation date string and a nickname.
 */
package com.quanevan.service.social.model.course;

import java.io.Serializable;

public class SCourseEndLog implements java.io.Serializable {
    public boolean hasCourseEnd;
    public String dateCreated;
    public String nickname;
}
