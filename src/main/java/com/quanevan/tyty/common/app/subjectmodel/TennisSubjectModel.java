package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "tennis": the base switches, read from /assets/subjectmode/tennis.properties.
 */
public class TennisSubjectModel extends SubjectModelConfig {
    public TennisSubjectModel() {
        super(eSubjectType.tennis);
    }
}
