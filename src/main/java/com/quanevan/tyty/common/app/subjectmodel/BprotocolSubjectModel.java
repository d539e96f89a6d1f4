package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "bprotocol": the base switches, read from /assets/subjectmode/bprotocol.properties.
 */
public class BprotocolSubjectModel extends SubjectModelConfig {
    public BprotocolSubjectModel() {
        super(eSubjectType.bprotocol);
    }
}
