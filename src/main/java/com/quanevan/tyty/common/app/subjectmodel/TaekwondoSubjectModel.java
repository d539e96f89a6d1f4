package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "taekwondo": the base switches, read from /assets/subjectmode/taekwondo.properties.
 */
public class TaekwondoSubjectModel extends SubjectModelConfig {
    public TaekwondoSubjectModel() {
        super(eSubjectType.taekwondo);
    }
}
