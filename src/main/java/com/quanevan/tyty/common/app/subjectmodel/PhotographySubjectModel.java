package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "photography": the base switches, read from /assets/subjectmode/photography.properties.
 */
public class PhotographySubjectModel extends SubjectModelConfig {
    public PhotographySubjectModel() {
        super(eSubjectType.photography);
    }
}
