package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "speech": the base switches, read from /assets/subjectmode/speech.properties.
 */
public class SpeehSubjectModel extends SubjectModelConfig {
    public SpeehSubjectModel() {
        super(eSubjectType.speech);
    }
}
