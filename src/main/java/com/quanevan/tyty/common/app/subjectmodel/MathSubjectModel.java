package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "math": the base switches, read from /assets/subjectmode/math.properties.
 */
public class MathSubjectModel extends SubjectModelConfig {
    public MathSubjectModel() {
        super(eSubjectType.math);
    }
}
