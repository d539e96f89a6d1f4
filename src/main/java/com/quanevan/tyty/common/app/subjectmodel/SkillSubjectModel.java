package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "skill": the base switches, read from /assets/subjectmode/skill.properties.
 */
public class SkillSubjectModel extends SubjectModelConfig {
    public SkillSubjectModel() {
        super(eSubjectType.skill);
    }
}
