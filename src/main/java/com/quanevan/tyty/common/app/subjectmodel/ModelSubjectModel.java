package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "model": the base switches, read from /assets/subjectmode/model.properties.
 */
public class ModelSubjectModel extends SubjectModelConfig {
    public ModelSubjectModel() {
        super(eSubjectType.model);
    }
}
