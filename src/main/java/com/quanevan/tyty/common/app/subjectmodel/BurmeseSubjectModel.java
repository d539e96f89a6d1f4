package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "burmese": the base switches, read from /assets/subjectmode/burmese.properties.
 */
public class BurmeseSubjectModel extends SubjectModelConfig {
    public BurmeseSubjectModel() {
        super(eSubjectType.burmese);
    }
}
