package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * A subject (cloud classroom) of a campus that the user can enter: its institution, server and
 * domain.
 */
public class SSubject implements Serializable {
    public SSubject() {
    }

    public SSubject(android.content.Context context) {
    }

    public String courseName;
    public String courseType;
    public String instId;
    public String serverId;
    public String domain;
    public String photoUrl;
}
