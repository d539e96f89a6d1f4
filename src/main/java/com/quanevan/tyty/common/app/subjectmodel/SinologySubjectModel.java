package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "sinology": the base switches, read from /assets/subjectmode/sinology.properties.
 */
public class SinologySubjectModel extends SubjectModelConfig {
    public SinologySubjectModel() {
        super(eSubjectType.sinology);
    }
}
