/*
 * Builds the argument object for a star reward. Each static factory fills contentId and
 * contentType and sets one activity counter to 1, leaving every other counter at 0; the
 * reward-or-punish createDialogue instead stores the caller's value. isTask stays false unless a
 * factory sets it. createCustomTask always sets it true, while createCustom, both createDialogue
 * forms, createNGbook and the two-argument createListen and createRecord leave it false. Fields
 * are public, so callers can still change counters after creation.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;

public class SStarArgu {
    public String contentId;
    public eContentType contentType;
    public int agc; // 点阵笔
    public int dubbing; // 配音
    public int read; // 阅读
    public int listen; // 听力
    public int record; // 录音
    public int ac; // 作业类型
    public int solvent; // 课堂脑力
    public int chatProduction; // 天地人课件完成
    public int chatRewordOrPunish; // 天地人课件奖励or惩罚
    public int wordRead;// 地球点读词书

    public boolean isTask;

    // 自定义练习
    public static SStarArgu createPractice(String contentId, eContentType contentType, boolean task) {
        SStarArgu sStarArgu = new SStarArgu();
        sStarArgu.contentId = contentId;
        sStarArgu.contentType = contentType;
        if (task) {
            sStarArgu.ac = 1;
        } else {
            sStarArgu.agc = 1;
        }
        sStarArgu.isTask = task;
        return sStarArgu;
    }

    // 挂到系列课程按钮，英语课本
    public static SStarArgu createAttachAgc(String contentId, eContentType contentType, boolean task) {
        SStarArgu sStarArgu = new SStarArgu();
        sStarArgu.contentId = contentId;
        sStarArgu.contentType = contentType;
        if (task) {
            sStarArgu.ac = 1;
        } else {
            sStarArgu.agc = 1;
        }
        sStarArgu.isTask = task;
        return sStarArgu;
    }

    // 挂到系列课程按钮，其他课本
    public static SStarArgu createCustom(String contentId) {
        SStarArgu sStarArgu = new SStarArgu();
        sStarArgu.contentId = contentId;
        sStarArgu.contentType = eContentType.Agc;
        sStarArgu.agc = 1;
        return sStarArgu;
    }

    // 课堂脑力
    public static SStarArgu createSolvent(String contentId, boolean task) {
        SStarArgu sStarArgu = new SStarArgu();
        sStarArgu.contentId = contentId;
        sStarArgu.contentType = eContentType.Solvent;
        sStarArgu.solvent = 1;
        sStarArgu.isTask = task;
        return sStarArgu;
    }

    // 创建点阵笔自定义任务奖励参数
    public static SStarArgu createCustomTask(String contentId, eContentType contentType) {
        SStarArgu sStarArgu = new SStarArgu();
        sStarArgu.contentId = contentId;
        sStarArgu.contentType = contentType;
        sStarArgu.ac = 1;
        sStarArgu.isTask = true;
        return sStarArgu;
    }

    // 创建朗读奖励任务参数
    public static SStarArgu createRead(String contentId, eContentType contentType, boolean task) {
        SStarArgu sStarArgu = new SStarArgu();
        sStarArgu.contentId = contentId;
        sStarArgu.contentType = contentType;
        sStarArgu.read = 1;
        sStarArgu.isTask = task;
        return sStarArgu;
    }

    // 创建听力奖励任务参数
    public static SStarArgu createListen(String contentId, eContentType contentType) {
        SStarArgu sStarArgu = new SStarArgu();
        sStarArgu.contentId = contentId;
        sStarArgu.contentType = contentType;
        sStarArgu.listen = 1;
        return sStarArgu;
    }

    // 创建听力奖励任务参数
    public static SStarArgu createListen(String contentId, eContentType contentType, boolean task) {
        SStarArgu sStarArgu = new SStarArgu();
        sStarArgu.contentId = contentId;
        sStarArgu.contentType = contentType;
        sStarArgu.listen = 1;
        sStarArgu.isTask = task;
        return sStarArgu;
    }

    // 创建录音奖励任务参数
    public static SStarArgu createRecord(String contentId, eContentType contentType) {
        SStarArgu sStarArgu = new SStarArgu();
        sStarArgu.contentId = contentId;
        sStarArgu.contentType = contentType;
        sStarArgu.record = 1;
        return sStarArgu;
    }

    // 创建录音奖励任务参数
    public static SStarArgu createRecord(String contentId, eContentType contentType, boolean task) {
        SStarArgu sStarArgu = new SStarArgu();
        sStarArgu.contentId = contentId;
        sStarArgu.contentType = contentType;
        sStarArgu.record = 1;
        sStarArgu.isTask = task;
        return sStarArgu;
    }

    // 创建配音奖励任务参数
    public static SStarArgu createDubbing(String contentId, eContentType contentType, boolean task) {
        SStarArgu sStarArgu = new SStarArgu();
        sStarArgu.contentId = contentId;
        sStarArgu.contentType = contentType;
        sStarArgu.dubbing = 1;
        sStarArgu.isTask = task;
        return sStarArgu;
    }

    // 创建天地人课本对话奖励参数
    public static SStarArgu createDialogue(String contentId, eContentType contentType) {
        SStarArgu sStarArgu = new SStarArgu();
        sStarArgu.contentId = contentId;
        sStarArgu.contentType = contentType;
        sStarArgu.chatProduction = 1;
        return sStarArgu;
    }

    // 组装奖励参数,聊天奖励或惩罚
    public static SStarArgu createDialogue(String contentId, eContentType contentType, int argu) {
        SStarArgu sStarArgu = new SStarArgu();
        sStarArgu.contentId = contentId;
        sStarArgu.contentType = contentType;
        sStarArgu.chatRewordOrPunish = argu;
        return sStarArgu;
    }

    /**
     * Sets only wordRead to 1, and isTask stays false.
     */
    public static SStarArgu createNGbook(String contentId, eContentType contentType) {
        SStarArgu sStarArgu = new SStarArgu();
        sStarArgu.contentId = contentId;
        sStarArgu.contentType = contentType;
        sStarArgu.wordRead = 1;
        return sStarArgu;
    }
}
