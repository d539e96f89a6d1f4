package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "german": the base switches, read from /assets/subjectmode/german.properties.
 */
public class GermanSubjectModel extends SubjectModelConfig {
    public GermanSubjectModel() {
        super(eSubjectType.german);
    }
}
