package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "arabic": the base switches, read from /assets/subjectmode/arabic.properties.
 */
public class ArabicSubjectModel extends SubjectModelConfig {
    public ArabicSubjectModel() {
        super(eSubjectType.arabic);
    }
}
