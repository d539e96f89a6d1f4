package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "lego": the base switches, read from /assets/subjectmode/lego.properties.
 */
public class LegoSubjectModel extends SubjectModelConfig {
    public LegoSubjectModel() {
        super(eSubjectType.lego);
    }
}
