package com.quanevan.service.social.model;

/**
 * Kept in step with eTaskType, per the note. workcell and dubbing both carry the dubbing comment.
 */
public enum eQueryMeidaType {  // 记得修改 eTaskType
    all,  // 全部
    book,  // 英文教材
    story,  // 故事
    lesson,  // 系列课程
    knowledge,  // 知识
    quide,  // 导学
    lulaby,  // 摇篮曲
    workcell,  // 配音
    show,  // 起点教材，校本教材
    show_lesson, // 创意作品，创意区
    show_lesson_agc, // 创意作品――配音，课件
    lesson_ppt,//ppt
    product,// 产品包
    agc,    // 点阵笔
    ugc,
    dubbing,//配音
    examinationPaper,//试卷
    solvent,//灵智之窗
    show_tutorial,//单词辅导
    show_music,//摇篮曲
}
