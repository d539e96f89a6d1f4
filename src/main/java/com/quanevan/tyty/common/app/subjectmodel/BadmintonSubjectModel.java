package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "badminton": the base switches, read from /assets/subjectmode/badminton.properties.
 */
public class BadmintonSubjectModel extends SubjectModelConfig {
    public BadmintonSubjectModel() {
        super(eSubjectType.badminton);
    }
}
