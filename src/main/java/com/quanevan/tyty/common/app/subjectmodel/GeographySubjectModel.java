package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "geography": the base switches, read from /assets/subjectmode/geography.properties.
 */
public class GeographySubjectModel extends SubjectModelConfig {
    public GeographySubjectModel() {
        super(eSubjectType.geography);
    }
}
