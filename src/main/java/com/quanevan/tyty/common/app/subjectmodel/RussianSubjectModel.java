package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "russian": the base switches, read from /assets/subjectmode/russian.properties.
 */
public class RussianSubjectModel extends SubjectModelConfig {
    public RussianSubjectModel() {
        super(eSubjectType.russian);
    }
}
