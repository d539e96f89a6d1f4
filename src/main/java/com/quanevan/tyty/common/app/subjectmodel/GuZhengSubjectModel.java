package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "guzheng": the base switches, read from /assets/subjectmode/guzheng.properties.
 */
public class GuZhengSubjectModel extends SubjectModelConfig {
    public GuZhengSubjectModel() {
        super(eSubjectType.guzheng);
    }
}
