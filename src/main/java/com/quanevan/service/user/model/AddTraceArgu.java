/*
 * Follow-up record argument: a type, student and record ids, content, and a planned time and plan.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class AddTraceArgu implements java.io.Serializable {
    public int type;
    public String intendedStudentId;
    public String id;
    public String content;
    public String planTime;
    public String planContent;
}
