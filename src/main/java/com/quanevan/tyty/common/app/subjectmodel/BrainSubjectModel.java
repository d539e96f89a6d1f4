package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "brain": the base switches, read from /assets/subjectmode/brain.properties.
 */
public class BrainSubjectModel extends SubjectModelConfig {
    public BrainSubjectModel() {
        super(eSubjectType.brain);
    }
}
