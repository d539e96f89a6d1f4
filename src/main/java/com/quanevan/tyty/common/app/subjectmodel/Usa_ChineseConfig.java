package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "usa_chinese": the base switches, read from /assets/subjectmode/usa_chinese.properties.
 */
public class Usa_ChineseConfig extends SubjectModelConfig {
    public Usa_ChineseConfig() {
        super(eSubjectType.usa_chinese);
    }
}
