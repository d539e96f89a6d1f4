package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "kongfu": the base switches, read from /assets/subjectmode/kongfu.properties.
 */
public class KongfuSubjectModel extends SubjectModelConfig {
    public KongfuSubjectModel() {
        super(eSubjectType.kongfu);
    }
}
