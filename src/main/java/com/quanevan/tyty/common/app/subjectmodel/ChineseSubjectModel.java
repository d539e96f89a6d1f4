package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "chinese": the base switches, read from /assets/subjectmode/chinese.properties.
 */
public class ChineseSubjectModel extends SubjectModelConfig {
    public ChineseSubjectModel() {
        super(eSubjectType.chinese);
    }
}
