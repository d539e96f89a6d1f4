package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "music": the base switches, read from /assets/subjectmode/music.properties.
 */
public class MusicSubjectModel extends SubjectModelConfig {
    public MusicSubjectModel() {
        super(eSubjectType.music);
    }
}
