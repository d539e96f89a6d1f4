package com.quanevan.tyty.common.tools;

import com.quanevan.service.user.model.SSubject;

/**
 * The subject chosen with the subject switch of the page in front (null: the user's own current
 * subject).
 */
public class SubjectState {
    private static SubjectState instance;
    private SSubject currentSubject;

    public static synchronized SubjectState getInstance() {
        if (instance == null) instance = new SubjectState();
        return instance;
    }

    public SSubject getCurrentSubject() {
        return currentSubject;
    }

    public void setCurrentSubject(SSubject subject) {
        currentSubject = subject;
    }

    /**
     * Forgets the chosen subject (the page with the switch was left).
     */
    public void reset() {
        currentSubject = null;
    }

    public static synchronized void releaseAll() {
        instance = null;
    }

    public void release() {
        reset();
        releaseAll();
    }
}
