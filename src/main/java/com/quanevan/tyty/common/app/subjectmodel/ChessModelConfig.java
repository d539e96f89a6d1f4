package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "chess": the base switches, read from /assets/subjectmode/chess.properties.
 */
public class ChessModelConfig extends SubjectModelConfig {
    public ChessModelConfig() {
        super(eSubjectType.chess);
    }
}
