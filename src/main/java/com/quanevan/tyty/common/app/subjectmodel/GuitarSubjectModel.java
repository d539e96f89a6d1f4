package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "guitar": the base switches, read from /assets/subjectmode/guitar.properties.
 */
public class GuitarSubjectModel extends SubjectModelConfig {
    public GuitarSubjectModel() {
        super(eSubjectType.guitar);
    }
}
