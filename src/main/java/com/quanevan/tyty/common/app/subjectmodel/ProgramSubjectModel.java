package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "program": the base switches, read from /assets/subjectmode/program.properties.
 */
public class ProgramSubjectModel extends SubjectModelConfig {
    public ProgramSubjectModel() {
        super(eSubjectType.program);
    }
}
