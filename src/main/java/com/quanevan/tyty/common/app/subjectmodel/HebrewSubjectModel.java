package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "hebrew": the base switches, read from /assets/subjectmode/hebrew.properties.
 */
public class HebrewSubjectModel extends SubjectModelConfig {
    public HebrewSubjectModel() {
        super(eSubjectType.hebrew);
    }
}
