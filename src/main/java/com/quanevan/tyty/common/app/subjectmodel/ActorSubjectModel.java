package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "actor": the base switches, read from /assets/subjectmode/actor.properties.
 */
public class ActorSubjectModel extends SubjectModelConfig {
    public ActorSubjectModel() {
        super(eSubjectType.actor);
    }
}
