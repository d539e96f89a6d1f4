package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "drumset": the base switches, read from /assets/subjectmode/drumset.properties.
 */
public class DrumsetSubjectModel extends SubjectModelConfig {
    public DrumsetSubjectModel() {
        super(eSubjectType.drumset);
    }
}
