package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "thai_language": the base switches, read from /assets/subjectmode/thai_language.properties.
 */
public class ThaiSubjectModel extends SubjectModelConfig {
    public ThaiSubjectModel() {
        super(eSubjectType.thai_language);
    }
}
