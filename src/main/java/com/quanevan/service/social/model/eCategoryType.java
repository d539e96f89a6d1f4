package com.quanevan.service.social.model;

/**
 * Constants ending in _all cover a whole group. book_inst and exam_inst are narrower.
 */
public enum eCategoryType {
    book_inst, // 课本
    book_inst_all, // 全部课本
    book_public, // 知识天地
    exam_inst_all, // 全部试卷
    exam_inst, // 课本试卷
    music_inst_all, // 全部摇篮曲
    courseware_inst_all, // 全部课件
    creative_area_all, // 全部创意区
    word_book_school, // 全部自定义单词本
    word_book_public, // 全部公有单词本
    word_book_set, // 套组词书
    dubbing_inst//全部配音
}
