package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "stamina": the base switches, read from /assets/subjectmode/stamina.properties.
 */
public class StaminaSubjectModel extends SubjectModelConfig {
    public StaminaSubjectModel() {
        super(eSubjectType.stamina);
    }
}
