/*
 * Art subject settings: passes the art type to the base so its properties load, then turns on
 * photo-with-audio, big record cards, posters, single-page review playback and the main production
 * item, turns off the default whiteboard and content management, and supplies an
 * ArtMaterialLibrary.
 */
package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.material.library.ArtMaterialLibrary;
import com.quanevan.tyty.common.model.material.library.MaterialLibrary;

public class ArtSubjectModel extends SubjectModelConfig {
    public ArtSubjectModel() {
        super(eSubjectType.art);
    }

    @Override
    public boolean showPhotoWithPlayAudio() {
        return true;
    }

    @Override
    public boolean isLiveOpenWhiteboardByDefault() {
        return false;
    }

    @Override
    public boolean hasAttaches() {
        // Depends on the session rather than being fixed: attachments are offered unless the user
        // session is the personal version.
        return !AppInitializer.userSession.isPersonalVersion();
    }

    @Override
    public boolean recordShowBigCard() {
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
    public boolean customReviewSinglePagePlay() {
        return true;
    }

    @Override
    public int homeWorkVideoMaxCount() {
        // One video per homework here, against the base default of 5.
        return 1;
    }

    @Override
    public int homeWorkArtPhotoMaxCount() {
        // Art sets a photo limit of 3, where the base returns -1.
        return 3;
    }

    @Override
    public boolean showMainProductionItem() {
        return true;
    }

    @Override
    protected MaterialLibrary getMaterialLibrary() {
        return new ArtMaterialLibrary();
    }
}
