package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "teacher": the base switches, read from /assets/subjectmode/teacher.properties.
 */
public class TeacherSubjectModel extends SubjectModelConfig {
    public TeacherSubjectModel() {
        super(eSubjectType.teacher);
    }
}
