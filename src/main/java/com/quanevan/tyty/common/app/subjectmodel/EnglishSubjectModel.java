package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "english": the base switches, read from /assets/subjectmode/english.properties.
 */
public class EnglishSubjectModel extends SubjectModelConfig {
    public EnglishSubjectModel() {
        super(eSubjectType.english);
    }
}
