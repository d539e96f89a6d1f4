package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "french": the base switches, read from /assets/subjectmode/french.properties.
 */
public class FrenchSubjectModel extends SubjectModelConfig {
    public FrenchSubjectModel() {
        super(eSubjectType.french);
    }
}
