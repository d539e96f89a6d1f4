package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "robot": the base switches, read from /assets/subjectmode/robot.properties.
 */
public class RobotSubjectModel extends SubjectModelConfig {
    public RobotSubjectModel() {
        super(eSubjectType.robot);
    }
}
