package com.quanevan.service.social.model;

import java.io.Serializable;

import com.quanevan.service.user.model.SUser;

import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskStatus;

import java.util.List;

public class SAssignment implements java.io.Serializable {
    public String assignmentId;
    public List<SElement> elements;
    public eTaskStatus taskStatus;
    /** When the work was handed in (yyyy-MM-dd HH:mm:ss). */
    public String date;

    /** An assignment the app can show: it has an id. */
    public boolean isValid() {
        return assignmentId != null;
    }
    public SUser toUser;
}
