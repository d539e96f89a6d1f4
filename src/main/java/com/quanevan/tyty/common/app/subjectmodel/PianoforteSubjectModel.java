package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "pianoforte": the base switches, read from /assets/subjectmode/pianoforte.properties.
 */
public class PianoforteSubjectModel extends SubjectModelConfig {
    public PianoforteSubjectModel() {
        super(eSubjectType.pianoforte);
    }
}
