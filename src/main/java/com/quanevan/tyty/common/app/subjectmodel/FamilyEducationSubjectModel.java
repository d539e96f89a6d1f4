package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "family_education": the base switches, read from /assets/subjectmode/family_education.properties.
 */
public class FamilyEducationSubjectModel extends SubjectModelConfig {
    public FamilyEducationSubjectModel() {
        super(eSubjectType.family_education);
    }
}
