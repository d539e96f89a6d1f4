package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "italian": the base switches, read from /assets/subjectmode/italian.properties.
 */
public class ItalianSubjectModel extends SubjectModelConfig {
    public ItalianSubjectModel() {
        super(eSubjectType.italian);
    }
}
