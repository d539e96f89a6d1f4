package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "biology": the base switches, read from /assets/subjectmode/biology.properties.
 */
public class BiologySubjectModel extends SubjectModelConfig {
    public BiologySubjectModel() {
        super(eSubjectType.biology);
    }
}
