package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "wdirector": the base switches, read from /assets/subjectmode/wdirector.properties.
 */
public class WdirectorSubjectModel extends SubjectModelConfig {
    public WdirectorSubjectModel() {
        super(eSubjectType.wdirector);
    }
}
