package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "preside": the base switches, read from /assets/subjectmode/preside.properties.
 */
public class PresideSubjectModel extends SubjectModelConfig {
    public PresideSubjectModel() {
        super(eSubjectType.preside);
    }
}
