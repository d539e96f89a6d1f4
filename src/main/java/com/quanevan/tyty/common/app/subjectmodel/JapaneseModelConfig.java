package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "japanese": the base switches, read from /assets/subjectmode/japanese.properties.
 */
public class JapaneseModelConfig extends SubjectModelConfig {
    public JapaneseModelConfig() {
        super(eSubjectType.japanese);
    }
}
