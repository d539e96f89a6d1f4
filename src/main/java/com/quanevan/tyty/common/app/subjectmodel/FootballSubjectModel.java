package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "football": the base switches, read from /assets/subjectmode/football.properties.
 */
public class FootballSubjectModel extends SubjectModelConfig {
    public FootballSubjectModel() {
        super(eSubjectType.football);
    }
}
