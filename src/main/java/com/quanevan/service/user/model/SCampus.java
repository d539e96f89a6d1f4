package com.quanevan.service.user.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A campus and its subjects.
 */
public class SCampus implements Serializable {
    public String instId;
    public String title;
    public List<SSubject> courses;

    public SCampus() {
    }

    /** A campus made of the given subjects (the switchable ones of the session). */
    public SCampus(Context context, List<SSubject> subjects) {
        this.courses = subjects == null ? new ArrayList<>() : new ArrayList<>(subjects);
    }

    public SSubject getSubject(int index) {
        return courses != null && index >= 0 && index < courses.size() ? courses.get(index) : null;
    }
}
