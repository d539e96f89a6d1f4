/*
 * Serializable record of one shared task or practice, identified through getID by its id field.
 * Most fields are public and set directly. status is private and can only be read through
 * getStatus, which reduces it to one of three state strings. getWorkcellStatus turns the
 * workcellStatus string into a display label. hasReview and hasAgeDesc give quick yes/no checks on
 * the review fields and ageDesc.
 */
package com.quanevan.service.social.model;

import android.text.TextUtils;

import com.quanevan.common.cominterface.Identifiable;
import com.quanevan.service.R;
import com.quanevan.service.common.LocalFlag;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.SElmReview;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

import solid.ren.skinlibrary.b.g;

public class SShareAssignment implements Identifiable, Serializable {
    public eAssignType assignType; // 用于，我的分享页面列.区分任务还是练习
    public eTaskChannel taskChannel;// 任务渠道

    public String id;
    public String title;
    public String description;
    public String lessonId;
    public String groupId;
    public String workcellStatus; // 练习区（每日，每周） publishing ongoing done
    public String name; // 练习的标题
    public String snapshotUrl; // 练习的封面
    public int lessonCount; // 练习的课程数量
    private String status; // 练习状态
    public String endDate; // 练习结束时间
    public eContentType contentType;
    public int commentCount;//  评论数
    public int likeCount; //  点赞数
    public int duration;
    public SUser user; // 任务学生信息
    public String date;// 提交时间(开始时间)
    public int flower;// 该任务获得的小红花数量
    public String mediaId;
    public String startDate;// 开始时间--专门用于练习区日任务
    public int playCount;// 试卷的游玩次数

    public eVoiceAssessType voiceAssess; // 语音测评类型
    public SElmReview review; // 评论
    public eWorkcellType workcellType; // 练习类型
    public LocalFlag localFlag; // 本地标记
    public eBookType bookType;// 书籍类型
    public String shareType;//分享类型
    public String bookLevel;// 分级

    public String textReviewId; // 文字评论id
    public String audioReviewId; // 音频评论id

    public String smileUrl; // 家长评论

    public String ageDesc;//年级描述

    /**
     * Returns status only when it is exactly "publishing", "done" or "ongoing". Null and any other
     * value, for example "closed" or "Done", come back as "publishing".
     */
    @Deprecated
    public String getStatus() {
        if (status == null) {
            return "publishing";
        }

        if (status.equals("publishing")) {
            return "publishing";
        } else if (status.equals("done")) {
            return "done";
        } else if (status.equals("ongoing")) {
            return "ongoing";
        } else {
            return "publishing";
        }
    }

    /**
     * Matches workcellStatus exactly and passes a string resource to g.c: "done" picks
     * description_ywj and "ongoing" picks description_jxz. "publishing", null or any other text
     * falls through to description_wks.
     */
    public String getWorkcellStatus() {
        if (workcellStatus == null) {
            return g.c(R.string.description_wks);
        }

        if (workcellStatus.equals("publishing")) {
            return g.c(R.string.description_wks);
        } else if (workcellStatus.equals("done")) {
            return g.c(R.string.description_ywj);
        } else if (workcellStatus.equals("ongoing")) {
            return g.c(R.string.description_jxz);
        } else {
            return g.c(R.string.description_wks);
        }
    }

    @Override
    public String getID() {
        return this.id;
    }

    /**
     * True as soon as any one of three review sources is present: a review object whose mediaId
     * ResponseChecker.isNotEmpty accepts, an accepted textReviewId, or an accepted audioReviewId.
     * A review object without an accepted mediaId does not count by itself.
     */
    public boolean hasReview() {
        if ((this.review != null && ResponseChecker.isNotEmpty(this.review.mediaId)) || ResponseChecker.isNotEmpty(this.textReviewId) || ResponseChecker.isNotEmpty(this.audioReviewId)) {
            return true;
        }
        return false;
    }

    public boolean hasAgeDesc() {
        return !TextUtils.isEmpty(this.ageDesc);
    }

}
