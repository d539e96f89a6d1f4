package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "physics": the base switches, read from /assets/subjectmode/physics.properties.
 */
public class PhysicSubjectModel extends SubjectModelConfig {
    public PhysicSubjectModel() {
        super(eSubjectType.physics);
    }
}
