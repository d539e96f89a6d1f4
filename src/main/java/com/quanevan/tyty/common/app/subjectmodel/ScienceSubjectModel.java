package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "science": the base switches, read from /assets/subjectmode/science.properties.
 */
public class ScienceSubjectModel extends SubjectModelConfig {
    public ScienceSubjectModel() {
        super(eSubjectType.science);
    }
}
