package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "caafl": the base switches, read from /assets/subjectmode/caafl.properties.
 */
public class CaaflSubjectModel extends SubjectModelConfig {
    public CaaflSubjectModel() {
        super(eSubjectType.caafl);
    }
}
