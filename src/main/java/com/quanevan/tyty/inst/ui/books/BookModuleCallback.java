/*
 * Collects the home's module entries through one abstract method, addEntry. Every default method
 * here only picks an action type, or takes it from its arguments, and forwards the name and icon
 * with it. Because addEntry is the single abstract method, an implementation, even a lambda, needs
 * to supply only that. It receives entries in the order the add methods are called, since each one
 * forwards at once.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.eMainItemActionType;

/**
 * Receives the home's module entries that BookModuleDispatcher lets through, each as a title, an
 * icon and the action it performs; a host shows them through addEntry.
 */
public interface BookModuleCallback {

    /**
     * One entry: its title, icon address (may be empty) and what a tap does.
     */
    void addEntry(String name, String iconUrl, eMainItemActionType actionType);

    /**
     * Passes the given action type through unchanged, for callers that already hold one.
     */
    default void addActionItem(String name, String iconUrl, eMainItemActionType actionType) {
        addEntry(name, iconUrl, actionType);
    }

    /**
     * isShowPrivate does not change the entry: this method and the two school methods below give
     * the same result whether it is true or false.
     */
    default void addClassBook(boolean isShowPrivate, String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.classBook);
    }

    default void addSchoolCommonCourse(boolean isShowPrivate, String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.school_common_course);
    }

    /**
     * The constant is school_common_materail, spelled as the enum has it.
     */
    default void addSchoolCommonMaterial(boolean isShowPrivate, String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.school_common_materail);
    }

    /**
     * Gives the same entry as addTeachOrLearn; moduleId is not part of what addEntry receives.
     */
    default void addTeachOrLearnWithId(String moduleId, String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.teachOrLearn);
    }

    /**
     * The name, logo and action type all come from the module, so a module without an action type
     * yields an entry with a null type, and a null module throws NullPointerException.
     */
    default void addCustomModule(CustomConfigResponse.ModulesBean module) {
        addEntry(module.moduleName, module.moduleLogUrl, module.moduleActionType);
    }

    /**
     * AGC content reaches the host as a createWork entry.
     */
    default void addAgcContent(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.createWork);
    }

    default void addAiReadTogether(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.aiReadTogether);
    }

    default void addAllContent(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.allContent);
    }

    default void addAttainment(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.attainment);
    }

    /**
     * When a bigCat entry reaches BookActionHandler.performAction, it opens through the attainment
     * navigator; most other types in this interface fall through to that handler's content manager
     * by name.
     */
    default void addBigCat(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.bigCat);
    }

    /**
     * When this type reaches BookActionHandler, it opens the bound series Champion_Book after
     * fetching the user's records; hulalaBook does the same with Hulala_Book.
     */
    default void addChampionBook(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.championBook);
    }

    default void addChinese(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.Chinese);
    }

    default void addClasses(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.classes);
    }

    default void addClassesManage(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.classesManage);
    }

    default void addCluesManage(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.cluesManage);
    }

    default void addContour(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.contour);
    }

    default void addCourse(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.course);
    }

    default void addCourseManage(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.courseManage);
    }

    default void addCreationCourseware(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.creationCourseware);
    }

    default void addDictation(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.dictation);
    }

    /**
     * Maps to the enum constant dubing as it is spelled.
     */
    default void addDubbing(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.dubing);
    }

    default void addEmployeeCount(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.employeeCount);
    }

    default void addEnglish(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.English);
    }

    default void addEvaluationCenter(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.evaluationCenter);
    }

    default void addExamPaper(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.examPaper);
    }

    default void addFollowManage(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.followManage);
    }

    default void addFollowToday(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.followToday);
    }

    /**
     * Friend share content maps to the teacherShareContent type.
     */
    default void addFriendShareContent(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.teacherShareContent);
    }

    default void addGreatPicture(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.greatPicture);
    }

    default void addHaiMaCourse(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.haiMaCourse);
    }

    default void addHulalaBook(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.hulalaBook);
    }

    default void addLevelTest(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.levelTest);
    }

    default void addMathematical(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.Mathematical);
    }

    default void addMentalArithmetic(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.Mentalarithmetic);
    }

    default void addMetronome(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.metronome);
    }

    default void addNGBook(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.NGBook);
    }

    default void addPublicContent(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.publicContent);
    }

    default void addRaz(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.RAZ);
    }

    default void addReadArea(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.readArea);
    }

    default void addReadAreaManage(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.readAreaManage);
    }

    default void addRealDialogue(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.realDialogue);
    }

    /**
     * When reciteWord reaches BookActionHandler, it opens the word book screen, as loveWithWord
     * does.
     */
    default void addReciteWord(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.reciteWord);
    }

    default void addRecommendRead(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.recommendRead);
    }

    default void addRenewWarning(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.renewWarning);
    }

    default void addSchoolCourseware(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.schoolCourseware);
    }

    default void addSeriesCourses(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.seriesCourses);
    }

    default void addStudentCount(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.studentCount);
    }

    /**
     * Shares readArea with addReadArea, so the host cannot tell which of the two made the entry.
     */
    default void addStudentReadArea(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.readArea);
    }

    default void addTeachOrLearn(String name, String iconUrl) {
        addEntry(name, iconUrl, eMainItemActionType.teachOrLearn);
    }
}
