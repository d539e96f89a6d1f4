/*
 * Enumerates the kinds of resource that content is tagged with. MediaService and EvaluationService
 * send a constant's toString() as a URL path segment or query value, so the constant's name is
 * what the server receives, and renaming one changes the requests. The two isBook helpers treat
 * EduBook and EduBookURL alike as books.
 */
package com.quanevan.service.common.model;

import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;

/**
 * 资源类型
 */
public enum eContentType {
    /**
     * SMIL文件
     */
    SMIL,
    /**
     * GIF
     */
    Gif,
    Video4Gif,
    /**
     * 故事绘本
     */
    EduBook,

    /**
     * 原始书本url资源类型
     */
    EduBookURL,
    EduStory,
    /**
     * 口语任务图片
     */
    TaskPhoto,
    /**
     * 口语任务音频
     */
    TaskAudio,
    /**
     * 口语任务答案图片
     */
    AnswerPhoto,
    /**
     * 口语任务答案音频
     */
    AnswerAudio,
    /**
     * 原创课/精品课/区域课程
     */
    EduLesson,
    /**
     * 轮播课
     */
    EduWorkcell,
    /**
     * 评阅音频
     */
    ReviewAudio,
    /**
     * 轮播媒体内容
     */
    EduShow,
    /**
     * 商品
     */
    Mdse,
    /**
     * 素材
     */
    Agc,
    /**
     * 兴趣课业任务
     */
    CustomTask,
    /**
     * 兴趣课业答案
     */
    CustomAnswer,
    /**
     * 试卷附件
     */
    Exam,
    /**
     * 配音
     */
    Dubbing,

    /**
     * 专题课
     */
    Lecture,
    /**
     * 试卷
     */
    ExaminationPaper,

    /**
     * 动态
     */
    Moment,
    /**
     * 文件夹
     */
    Folder,
    /**
     * 无资源
     */
    None,

    /**
     * 课件组
     */
    CoursewareGroup,

    Solvent,

    /**
     * twb轮播图
     */
    AgcShow,

    /**
     * 情景课
     */
    Scenario,

    /**
     * 私教作品
     */
    ChatProduction,

    /**
     * 私教连麦
     */
    ChatConnect,

    /**
     * 单词本
     */
    WordBook,

    /**
     * 单词练习
     */
    WordPractice,

    /**
     * 主讲教室
     */
    LectureLiveContent,
    /**
     * 系列课节课
     */
    SeriesCourseLecture,
    /**
     * 系列课内容
     */
    SeriesCourseContent,

    /**
     * 西瓜编程
     */
    WatermelonProgramming,

    /**
     * 企业微信
     */
    EnterpriseWeChat,

    /**
     * 听写
     */
    Dictation,

    /**
     * 评测
     */
    Evaluate,

    /**
     * The semicolon ends the constant list; new constants go above it, before the static helpers.
     */
    ;

    /**
     * Compares the share's contentType field against both book kinds; a null share throws
     * NullPointerException, while a null contentType simply yields false.
     */
    public static boolean isBook(SShare share) {
        return share.contentType == EduBook || share.contentType == EduBookURL;
    }

    /**
     * Same test for a Paper, reading its contentType field directly.
     */
    public static boolean isBook(Paper paper) {
        return paper.contentType == EduBook || paper.contentType == EduBookURL;
    }

}
