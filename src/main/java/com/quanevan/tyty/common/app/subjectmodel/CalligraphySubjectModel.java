package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "calligraphy": the base switches, read from /assets/subjectmode/calligraphy.properties.
 */
public class CalligraphySubjectModel extends SubjectModelConfig {
    public CalligraphySubjectModel() {
        super(eSubjectType.calligraphy);
    }
}
