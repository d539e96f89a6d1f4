/*
 * Serializable holder of a group id and group name, nothing more.
 */
package com.quanevan.service.social.model.course;

import java.io.Serializable;

public class SCourseClass implements java.io.Serializable {
    public String groupId;
    public String groupName;
}
