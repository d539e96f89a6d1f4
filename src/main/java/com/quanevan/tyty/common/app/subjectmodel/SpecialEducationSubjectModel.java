package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "special_education": the base switches, read from /assets/subjectmode/special_education.properties.
 */
public class SpecialEducationSubjectModel extends SubjectModelConfig {
    public SpecialEducationSubjectModel() {
        super(eSubjectType.special_education);
    }
}
