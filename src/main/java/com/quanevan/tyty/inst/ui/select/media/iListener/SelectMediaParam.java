/*
 * Builds the lesson picker's book parameter from either a book or a share. From a share it also
 * carries the voice-assessment type and the book type.
 */
package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;

/**
 * The book whose lessons the lesson picker lists.
 */
public class SelectMediaParam {
    public String mediaId;
    public eVoiceAssessType voiceAssessType;
    public eBookType bookType;

    /**
     * When built from a book, only mediaId is set; voiceAssessType and bookType stay null.
     */
    public static SelectMediaParam from(SMedia media) {
        SelectMediaParam param = new SelectMediaParam();
        param.mediaId = media.mediaId;
        return param;
    }

    public static SelectMediaParam from(SShare share) {
        SelectMediaParam param = new SelectMediaParam();
        param.mediaId = share.mediaId;
        param.voiceAssessType = share.voiceAssess;
        param.bookType = share.bookType;
        return param;
    }
}
