package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "psychology": the base switches, read from /assets/subjectmode/psychology.properties.
 */
public class PsychologySubjectModel extends SubjectModelConfig {
    public PsychologySubjectModel() {
        super(eSubjectType.psychology);
    }
}
