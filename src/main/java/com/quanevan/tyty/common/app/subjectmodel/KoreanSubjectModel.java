package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "korean": the base switches, read from /assets/subjectmode/korean.properties.
 */
public class KoreanSubjectModel extends SubjectModelConfig {
    public KoreanSubjectModel() {
        super(eSubjectType.korean);
    }
}
