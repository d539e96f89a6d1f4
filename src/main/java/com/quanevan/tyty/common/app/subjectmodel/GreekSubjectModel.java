package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "greek_language": the base switches, read from /assets/subjectmode/greek_language.properties.
 */
public class GreekSubjectModel extends SubjectModelConfig {
    public GreekSubjectModel() {
        super(eSubjectType.greek_language);
    }
}
