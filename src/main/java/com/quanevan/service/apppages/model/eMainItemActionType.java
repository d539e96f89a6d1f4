/*
 * Actions that a home page item or an area title can trigger. SubassemblyBean receives one in its
 * constructor and keeps it as moduleActionType. The constants carry no fields or methods of their
 * own, so only their names and ordinals tell them apart, and two of them are marked deprecated.
 */
package com.quanevan.service.apppages.model;

public enum eMainItemActionType {

    /*班级*/
    classes,

    /*课程*/
    course,

    teachOrLearn,

    /*作业*/
    homework,

    /*
     录音室：
        +听音乐
        +音阶
        +调色板
        +节拍器*/
    listenMusic,
    contour,
    palette,
    metronome,

    /*
     消息中心、机构圈*/
    messageCenter,
    instMoment,

    /*
     奖状、作品秀*/
    prize,
    workShow,

    /*积分商城*/
    mall,

    /**
     * Deprecated but still declared, so lookups by this name keep resolving to a constant.
     * Removing it would make valueOf with this name throw IllegalArgumentException.
     */
    @Deprecated userManage,

    settingMiddleBtn,
    employeeCount,
    studentCount,

    @Deprecated statistics,

    educationalCentre,
    marketCentre,
    dataStatistics,
    personalized,
    regulation,
    recommendRead,
    extracurricular,
    courseDetails,
    creativeSpace,

    parent,

    renewWarning,
    cluesManage,
    followToday,
    followManage,
    reciteWord,
    dubing,
    realDialogue,
    examPaper,
    RAZ,
    NGBook,
    aiReadTogether,
    classBook,
    readArea,
    publicContent,

    /*同步课堂*/
    syncTeachMaterial,

    allContent,
    dictation,
    championBook,
    hulalaBook,
    createWork,
    creationCourseware,

    /**
     * Names here mix snake case and camel case. valueOf matches names exactly, so text coming from
     * elsewhere must use this exact spelling.
     */
    school_common_course,
    school_common_materail,
    schoolCourseware,

    levelTest,

    haiMaCourse,
    Chinese,

    Mathematical,

    English,
    Mentalarithmetic,

    seriesCourses,

    amuseLearn,

    enAmuseLearn,
    chAmuseLearn,

    bigCat,

    evaluationCenter,

    /**
     * 爱·单词工具
     */
    loveWithWord,

    attainment,

    greatPicture,

    /**
     * 背景制作课程
     */
    backgroundMakeCourse,

    teacherShareContent,

    /**
     *    内置常用课程
     */
    mineCommonCourse,

    /**
     *    内置常用课件
     */
    mineCommonMaterail,

    /*
     点击版块title时的动作
     */
    areaTitle,

    classesManage,
    courseManage,
    readAreaManage,
    systemSetting,
    school_schedule,
    arrange_course,
    course_progress,
    schedule,
    lecture_remark,
    member_period,
    /**
     * Last constant. Adding new values after it leaves the ordinals of all earlier values
     * unchanged, while inserting them higher up shifts every value below.
     */
    songLibrary
}
