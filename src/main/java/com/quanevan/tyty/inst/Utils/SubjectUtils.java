package com.quanevan.tyty.inst.Utils;

import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.app.AppInitializer;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps only the subjects that the app can open: those whose course type names a known subject
 * type.
 */
public class SubjectUtils {

    public static boolean isSupported(SSubject subject) {
        if (subject == null || subject.courseType == null) {
            return false;
        }
        for (eSubjectType type : eSubjectType.values()) {
            if (type.toString().equals(subject.courseType)) {
                return true;
            }
        }
        return false;
    }

    public static void filter(List<SSubject> subjects) {
        filterCourses(subjects);
    }

    public static void filterCourses(List<SSubject> courses) {
        if (courses == null) {
            return;
        }
        Iterator<SSubject> iterator = courses.iterator();
        while (iterator.hasNext()) {
            if (!isSupported(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /** Filters each campus's courses and drops the campuses left with none. */
    public static void filterSchools(List<SCampus> campuses) {
        if (campuses == null) {
            return;
        }
        Iterator<SCampus> iterator = campuses.iterator();
        while (iterator.hasNext()) {
            SCampus campus = iterator.next();
            filterCourses(campus.courses);
            if (campus.courses == null || campus.courses.isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * True when the profile lists courses and none of them is of the institution in use, so a
     * campus or subject has to be picked again.
     */
    public static boolean needReselect() {
        List<SSubject> courses = AppInitializer.userSession.user.courses;
        if (courses == null || courses.isEmpty()) {
            return false;
        }
        String current = GlobalConfig.user.institutionCode;
        for (SSubject subject : courses) {
            if (subject.instId != null && subject.instId.equals(current)) {
                return false;
            }
        }
        return true;
    }
}
