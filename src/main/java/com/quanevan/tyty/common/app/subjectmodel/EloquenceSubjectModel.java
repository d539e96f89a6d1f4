package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "eloquence": the base switches, read from /assets/subjectmode/eloquence.properties.
 */
public class EloquenceSubjectModel extends SubjectModelConfig {
    public EloquenceSubjectModel() {
        super(eSubjectType.eloquence);
    }
}
