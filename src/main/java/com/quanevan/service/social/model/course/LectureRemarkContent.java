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

    public boolean emptyVdoing() {
        return vdoings == null || vdoings.isEmpty();
    }

    /** An edited remark sends its flowers itself when it has a record and flowers to give. */
    public boolean canSendFlowerInEditRemark() {
        return recordId != null && evaluateFlower > 0;
    }
}
