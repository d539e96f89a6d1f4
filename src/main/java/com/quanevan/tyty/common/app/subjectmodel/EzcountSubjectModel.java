package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "ezcount": the base switches, read from /assets/subjectmode/ezcount.properties.
 */
public class EzcountSubjectModel extends SubjectModelConfig {
    public EzcountSubjectModel() {
        super(eSubjectType.ezcount);
    }
}
