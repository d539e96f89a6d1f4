package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "career_education": the base switches, read from /assets/subjectmode/career_education.properties.
 */
public class CareerEducationSubjectModel extends SubjectModelConfig {
    public CareerEducationSubjectModel() {
        super(eSubjectType.career_education);
    }
}
