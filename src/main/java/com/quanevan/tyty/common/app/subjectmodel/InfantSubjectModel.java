package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "infant": the base switches, read from /assets/subjectmode/infant.properties.
 */
public class InfantSubjectModel extends SubjectModelConfig {
    public InfantSubjectModel() {
        super(eSubjectType.infant);
    }
}
