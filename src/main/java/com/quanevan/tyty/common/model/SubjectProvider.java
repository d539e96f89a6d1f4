package com.quanevan.tyty.common.model;

import com.quanevan.service.user.model.SSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * The subjects of the session's user that the subject switch offers.
 */
public class SubjectProvider {
    /**
     * Subjects that have no works to show (their own content pages instead).
     */
    private static final String[] NO_WORK_SHOW = {"attainment", "watermelon"};
    private final SpecialWritingModeInfo session;

    SubjectProvider(SpecialWritingModeInfo session) {
        this.session = session;
    }

    public List<SSubject> getSubjects() {
        return session.user.courses == null ? new ArrayList<>() : new ArrayList<>(session.user.courses);
    }

    public SSubject getCurrentSubject() {
        return session.user.getCurrentSubject();
    }

    /**
     * The subjects a user can switch to.
     */
    public List<SSubject> getSubjectsCanSwitchForSale() {
        return getSubjects();
    }

    public SSubject getCurrentSubjectCanSwitch() {
        return getCurrentSubject();
    }

    /**
     * The subjects that have works to show (for the works pages).
     */
    public List<SSubject> getSubjectsWithoutWorkShow() {
        List<SSubject> list = new ArrayList<>();
        for (SSubject s : getSubjects()) {
            if (!isNoWorkShow(s)) list.add(s);
        }
        return list;
    }

    public SSubject getCurrentSubjectWithoutWorkShow() {
        SSubject current = getCurrentSubject();
        if (current != null && !isNoWorkShow(current)) return current;
        List<SSubject> list = getSubjectsWithoutWorkShow();
        return list.isEmpty() ? null : list.get(0);
    }

    private static boolean isNoWorkShow(SSubject s) {
        for (String t : NO_WORK_SHOW) {
            if (t.equals(s.courseType)) return true;
        }
        return false;
    }
}
