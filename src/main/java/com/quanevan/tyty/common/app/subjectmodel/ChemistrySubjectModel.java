package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "chemistry": the base switches, read from /assets/subjectmode/chemistry.properties.
 */
public class ChemistrySubjectModel extends SubjectModelConfig {
    public ChemistrySubjectModel() {
        super(eSubjectType.chemistry);
    }
}
