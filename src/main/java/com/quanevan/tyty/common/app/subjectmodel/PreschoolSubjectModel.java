package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "preschool": the base switches, read from /assets/subjectmode/preschool.properties.
 */
public class PreschoolSubjectModel extends SubjectModelConfig {
    public PreschoolSubjectModel() {
        super(eSubjectType.preschool);
    }
}
