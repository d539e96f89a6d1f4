/*
 * Shared content item, such as a lesson, book, work or assignment, carried as public fields and
 * Serializable. fromPaper fills it from a Paper, and toAgcSimpleLesson builds an SSimpleLesson
 * from it. Most methods are predicates over contentType, bookType, lessonCount and the has* flags,
 * and they back showPlayRecord and showExam. getWorkcellStatus passes a string resource chosen by
 * the status text to g.c.
 */
package com.quanevan.service.social.model;

import android.text.TextUtils;

import com.quanevan.common.cominterface.Identifiable;
import com.quanevan.service.R;
import com.quanevan.service.common.LocalFlag;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.SElmReview;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.course.LectureLiveContent;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

import solid.ren.skinlibrary.b.g;

/**
 * Identity for Identifiable is shareId, not mediaId or lessonId.
 */
public class SShare implements Identifiable, Serializable {

    public String shareId;
    public String title;
    public int duration;
    public int flower;
    public int commentCount;
    public int likeCount;
    public String snapshotUrl; //封面
    public SUser user; //share说话者
    public eContentType contentType;
    public eFolderType folderType; //showWork 作品，customPaperFolder 定制童书
    public String lessonId; //对于展示字样，contentType为customPaper的情况
    public String mediaId; //contentType为lesson为lessonId,如果contentType为groupLesson为groupCollectionId,如果contentType为customPaper情况下为contentId
    public String groupId;
    public String description;

    public String date;
    public int playCount;
    public boolean hasText; //是否有文字
    public boolean hasAudio; //是否有音频
    public boolean hasVideo; //是否有视频
    public boolean hasPhoto; //是否有图片
    public boolean hasExam; //有没有考试试卷必填
    public int[] contentIndexes;//共享几个section
    public boolean isLock;
    public String className; //班级名
    public boolean isCanRecord; //是否可以在排行榜里面显示该显示，只做界面显示不做业务逻辑
    public LocalFlag localFlag;
    public String startDate; //作业开始日期
    public String endDate; //作业结束日期
    public String status; //作业状态
    public eAssignType assignType; //作业类型
    public eTaskChannel taskChannel; //作业群体渠道
    public eVoiceAssessType voiceAssess; //评测类型

    public eOpenType openType;//分享后打开类别，0：播放打开；1：预览打开,2:预览打开并且添加收藏
    public SElmReview review; // 有可能是 elm点评、 语音点评、文本点评(即老师点评)
    public String examUrl;
    public String ageDesc; // 年龄段
    public String textReviewId; // 文字点评id
    public String audioReviewId; // 语音点评id

    /**
     * Starts true, and fromPaper does not change it.
     */
    public boolean isShowScore = true;//false不显示，true显示

    public int lessonCount; // 课程总的section数量

    public eBookType bookType; // 将课程包类型，手写，视频，点读，音频打开
    public String bookLevel;

    public boolean hasDubbing;

    public boolean isActivate;
    public String smileUrl;
    public boolean hasDoneExamPaper; //是否考试试卷结束.
    public String paidBookType;     // 专项课程包类型专门给共享校园作品用,参见类PaidBookTypeConstant
    public String validDate;
    public String workcellStatus;  // 工作单状态
    public eWorkcellType workcellType;
    /**
     * Starts as eOpenMode.normal, and no method here changes it.
     */
    public eOpenMode mOpenMode = eOpenMode.normal; // 兼容collection两种打开方式

    public eContentType sourceContentType;
    public String sourceContentId;
    public eAgcType agcType;
    public LectureLiveContent lectureLiveContent;


    /**
     * Copies a subset of Paper fields; paper.contentId lands in mediaId. Other fields, such as
     * user, the counters, hasAudio, hasVideo, hasPhoto and review, keep their current values.
     * paper must be non-null.
     */
    public void fromPaper(Paper paper) {
        this.contentType = paper.contentType;
        this.lessonCount = paper.lessonCount;
        this.groupId = paper.groupId;
        this.lessonId = paper.lessonId;
        this.mediaId = paper.contentId;
        this.shareId = paper.shareId;
        this.snapshotUrl = paper.snapshotUrl;
        this.title = paper.title;
        this.ageDesc = paper.ageDesc;
        this.bookType = paper.bookType;
        this.voiceAssess = paper.voiceAssess;
        this.examUrl = paper.examUrl;
        this.hasExam = paper.hasExam;
        this.hasDubbing = paper.hasDubbing;
        this.sourceContentId = paper.sourceContentId;
        this.sourceContentType = paper.sourceContentType;
        this.openType = paper.openType;
        this.paidBookType = paper.paidBookType;
    }


    /**
     * Builds a fresh SSimpleLesson from this share's ids, type, title, URLs, media flags and
     * paidBookType; contentType goes through setContentType rather than a field write.
     */
    public SSimpleLesson toAgcSimpleLesson() {
        SSimpleLesson lesson = new SSimpleLesson();
        lesson.lessonId = this.lessonId;
        lesson.setContentType(this.contentType);
        lesson.title = this.title;
        lesson.snapshotUrl = this.snapshotUrl;
        lesson.examUrl = this.examUrl;
        lesson.mediaId = this.mediaId;
        lesson.hasAudio = this.hasAudio;
        lesson.hasVideo = this.hasVideo;
        lesson.hasPhoto = this.hasPhoto;
        lesson.paidBookType = this.paidBookType;
        return lesson;
    }

    /**
     * Null, "publishing" and any unrecognised text all give description_wks; "done" gives
     * description_ywj and "ongoing" gives description_jxz. The null test comes first so that
     * equals is never called on null.
     */
    public String getWorkcellStatus() {
        //publishing|ongoing|done
        if (workcellStatus == null) {
            return g.c(R.string.description_wks);
        } else if (workcellStatus.equals("publishing")) {
            return g.c(R.string.description_wks);
        } else if (workcellStatus.equals("done")) {
            return g.c(R.string.description_ywj);
        } else if (workcellStatus.equals("ongoing")) {
            return g.c(R.string.description_jxz);
        }
        return g.c(R.string.description_wks);
    }

    @Override
    public String getID() {
        return shareId;
    }

    /**
     * 是否有点评
     *
     * @return
     */
    public boolean hasReview() {
        // True when any one of three review sources exists: a review object with a non-empty
        // mediaId, a text review id, or an audio review id. The review null check guards the
        // mediaId read.
        return (this.review != null && ResponseChecker.isNotEmpty(review.mediaId)) || ResponseChecker.isNotEmpty(this.textReviewId) || ResponseChecker.isNotEmpty(this.audioReviewId);
    }

    /**
     * 是否显示回放
     *
     * @return
     */
    public boolean showPlayRecord() {

        // Requires an EduLesson, or an EduBook with at most one section and slide bookType, and
        // then excludes dubbing, video and audio book types. Example: an EduBook with lessonCount
        // 1 and slide passes; the same with lessonCount 2 fails.
        return (contentType == eContentType.EduLesson || (contentType == eContentType.EduBook && lessonCount <= 1 && bookType == eBookType.slide)) &&
                !isBookTypeDubbing() && !isBookTypeVideo() && !isBookTypeAudio();
    }

    /**
     * With isAgc true, Agc content also qualifies. With isAgc false, the rule of showPlayRecord()
     * applies, and the item must also not be video-only.
     */
    public boolean showPlayRecord(boolean isAgc) {
        if (isAgc) {
            return (contentType == eContentType.EduLesson || contentType == eContentType.Agc || (contentType == eContentType.EduBook && lessonCount <= 1 && bookType == eBookType.slide)) &&
                    !isBookTypeDubbing() && !isBookTypeVideo() && !isBookTypeAudio();
        } else {
            return (contentType == eContentType.EduLesson || (contentType == eContentType.EduBook && lessonCount <= 1 && bookType == eBookType.slide)) &&
                    !isBookTypeDubbing() && !isBookTypeVideo() && !isBookTypeAudio() && !isOnlyVideo();
        }
    }

    /**
     * 是否显示测验
     *
     * @return
     */
    public boolean showExam() {

        // Needs hasExam and either an EduLesson or an EduBook of at most one section whose
        // bookType is slide, video, audio or dubbing_video; lessonCount 0 also passes.
        return (hasExam &&
                (contentType == eContentType.EduLesson ||
                        (
                                contentType == eContentType.EduBook && lessonCount <= 1 &&
                                        ((bookType == eBookType.slide || bookType==eBookType.video || bookType==eBookType.audio || bookType==eBookType.dubbing_video)))));
    }

    public boolean hasAgeDesc() {
        return !TextUtils.isEmpty(this.ageDesc);
    }

    /**
     * A null bookType returns false.
     */
    public boolean isBookTypeDubbing() {
        return bookType != null && bookType == eBookType.dubbing_video;
    }

    public boolean isBookTypeVideo() {
        return bookType != null && bookType == eBookType.video;
    }

    /**
     * Example: video without audio or photo gives true, and adding either gives false; hasText is
     * not considered.
     */
    public boolean isOnlyVideo() {

        return hasVideo && !hasAudio && !hasPhoto;

    }

    public boolean isBookTypeAudio() {
        return bookType != null && bookType == eBookType.audio;
    }

    /**
     * A null contentType returns false.
     */
    public boolean isFolder() {
        return eContentType.Folder == contentType;
    }

    /**
     * 是否是课程包
     * @return
     */
    public boolean isCoursewareGroup() {
        return contentType == eContentType.CoursewareGroup;
    }
}
