package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "examination": the base switches, read from /assets/subjectmode/examination.properties.
 */
public class ExaminationSubjectModel extends SubjectModelConfig {
    public ExaminationSubjectModel() {
        super(eSubjectType.examination);
    }
}
