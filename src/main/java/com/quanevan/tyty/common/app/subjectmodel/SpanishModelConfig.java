package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "spanish": the base switches, read from /assets/subjectmode/spanish.properties.
 */
public class SpanishModelConfig extends SubjectModelConfig {
    public SpanishModelConfig() {
        super(eSubjectType.spanish);
    }
}
