package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "history": the base switches, read from /assets/subjectmode/history.properties.
 */
public class HistorySubjectModel extends SubjectModelConfig {
    public HistorySubjectModel() {
        super(eSubjectType.history);
    }
}
