package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "scientific": the base switches, read from /assets/subjectmode/scientific.properties.
 */
public class ScientificSubjectModel extends SubjectModelConfig {
    public ScientificSubjectModel() {
        super(eSubjectType.scientific);
    }
}
