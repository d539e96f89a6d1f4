package com.quanevan.service.social.model.course;

import java.io.Serializable;

import java.util.List;

/**
 * A teacher's remark on a student's lecture as it is edited: text, template items with scores,
 * flowers, and who it is for.
 */
public class LectureRemarkContent implements java.io.Serializable {
    public String recordId;
    public String lectureId;
    public String templateId;
    public String templateTitle;
    public String content;
    public boolean hasUpdTemplate;
    public List<String> studentIds;
    public String studentId;
    public eRemarkType attendType;
    public boolean isHasAllRemark;
    public int evaluateFlower;
    public List<SRemarkTemplate.VdoingsBean> vdoings;
    /** The remark's voice, pictures and video (MediaItem.type "audio", "image", "video"). */
    public List<MediaItem> medias;
    public eDataOper lectureStatus;
    public LectureUserAchieve userLiveAchieve;

    /** Takes the template's items (with no score yet) as the remark's items. */
    public void setVdoings(SRemarkTemplate template) {
        if (template == null) {
            vdoings = null;
            return;
        }
        templateId = template.templateId;
        templateTitle = template.templateTitle;
        vdoings = template.vdoings;
    }

    /** No item of the remark is scored yet (or it has none): it is scored first. */
    public boolean emptyVdoing() {
        if (vdoings != null) {
            for (SRemarkTemplate.VdoingsBean vdoing : vdoings) {
                if (vdoing.score > 0) return false;
            }
        }
        return true;
    }

    /** An edited remark sends its flowers itself when it has a record and flowers to give. */
    public boolean canSendFlowerInEditRemark() {
        return recordId != null && evaluateFlower > 0;
    }
}
