package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "fencing": the base switches, read from /assets/subjectmode/fencing.properties.
 */
public class FenCingSubjectModel extends SubjectModelConfig {
    public FenCingSubjectModel() {
        super(eSubjectType.fencing);
    }
}
