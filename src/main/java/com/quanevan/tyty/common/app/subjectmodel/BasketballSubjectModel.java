package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "basketball": the base switches, read from /assets/subjectmode/basketball.properties.
 */
public class BasketballSubjectModel extends SubjectModelConfig {
    public BasketballSubjectModel() {
        super(eSubjectType.basketball);
    }
}
