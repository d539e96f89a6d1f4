package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "moral_education": the base switches, read from /assets/subjectmode/moral_education.properties.
 */
public class MoralEducationSubjectModel extends SubjectModelConfig {
    public MoralEducationSubjectModel() {
        super(eSubjectType.moral_education);
    }
}
