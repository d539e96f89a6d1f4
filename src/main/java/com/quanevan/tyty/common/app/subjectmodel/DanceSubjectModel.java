/*
 * Dance subject settings: passes the dance type to the base so its properties load, reports
 * posture style, playlist support, posters and the main production item, turns off the default
 * whiteboard and content management, and supplies a DanceMaterialLibrary.
 */
package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.model.material.library.DanceMaterialLibrary;
import com.quanevan.tyty.common.model.material.library.MaterialLibrary;

public class DanceSubjectModel extends SubjectModelConfig {
    public DanceSubjectModel() {
        super(eSubjectType.dance);
    }

    @Override
    public boolean isLiveOpenWhiteboardByDefault() {
        return false;
    }

    /**
     * The base isPracticeOnlyHasVideoMode also returns true for dance, separately from this
     * override, because it checks the stored type.
     */
    @Override
    public boolean isPostureStyle() {
        return true;
    }

    @Override
    public boolean showMainProductionItem() {
        return true;
    }

    @Override
    public boolean hasContentManage() {
        return false;
    }

    @Override
    public boolean needPoster() {
        return true;
    }

    @Override
    protected MaterialLibrary getMaterialLibrary() {
        return new DanceMaterialLibrary();
    }

    @Override
    public boolean isSupportPlaylist() {
        return true;
    }
}
