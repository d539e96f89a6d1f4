/*
 * Turns the module list from a custom page configuration into entries on a BookModuleCallback, one
 * pass per page section: education affairs, sales, and teaching. The three public dispatch loops
 * decide by the signed-in role which ModulesBean items belong to the section. Each item then goes
 * one of two ways: system items pass through a per-role switch (dispatchModuleAction,
 * dispatchTeacherModuleAction, dispatchStudentModuleAction) that checks subject and feature flags
 * before calling the matching add method, and every other item goes to addCustomModule. All
 * decisions read shared global state on AppInitializer (userSession, subjectModelConfig,
 * kidsSetting), so results change with the current session and settings. In private mode no list
 * is read, and a fixed set of library entries is added instead.
 */
package com.quanevan.tyty.inst.ui.books.dispatch;

import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eMainModuleRangeType;
import com.quanevan.service.apppages.model.eMainModuleRoleType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.BookModuleCallback;

import java.util.List;

import solid.ren.skinlibrary.b.g;

// 模块分发策略
public class BookModuleDispatcher {
    /**
     * 机构教务分发
     * @param isShowPrivate 是否显示私有模块
     */
    public static void dispatchEduAffairsModules(List<CustomConfigResponse.ModulesBean> modules, BookModuleCallback callback, String currentTab, boolean isShowPrivate) {
        // Each item is judged on its own and in list order, so the callback gets its add calls in
        // the same order as the configuration. An empty list adds nothing.
        for (CustomConfigResponse.ModulesBean moduleBean: modules) {
            // In Java, && binds tighter than ||, so this reads role && ((manage && eduAffairs
            // range) || exclusive UI). Under the exclusive design UI, every module is accepted
            // whatever its type or range, as long as the user holds one of the roles. Example: a
            // principal with a teacher-type module passes only when isExclusiveDesignUI() is true.
            if (hasEduAffairsRole()
                    && (moduleBean.moduleType == eMainModuleRoleType.manage && moduleBean.moduleRangeType == eMainModuleRangeType.eduAffairs
                    || AppInitializer.isExclusiveDesignUI())) {
                // System modules go through the shared action switch, which adds them only when
                // the feature and tab checks pass. currentTab is forwarded because many of those
                // checks depend on it.
                if (moduleBean.sourceType == eSourceType.system) {
                    dispatchModuleAction(moduleBean, callback, currentTab, isShowPrivate);
                } else if (!isWebViewManageMode()) {
                    openModule(moduleBean, callback);
                }
            }
        }
    }

    /**
     * True for institution, education affairs, principal or management assistant sessions. It is
     * read once per module rather than once per call, so a session change during the loop would
     * affect later items.
     */
    private static boolean hasEduAffairsRole() {
        return AppInitializer.userSession.isInstitution() || AppInitializer.userSession.isEduAffairs() || AppInitializer.userSession.isPrincipal() || AppInitializer.userSession.isManageAssistant();
    }

    /**
     * 销售分发
     * @param isShowPrivate 是否显示私有模块
     */
    public static void dispatchSellModules(List<CustomConfigResponse.ModulesBean> modules, BookModuleCallback callback, String currentTab, boolean isShowPrivate) {
        // Same shape as the education affairs loop, but the accepted range is sell. Precedence
        // again makes the exclusive UI flag admit every module for a user with a sales-section
        // role.
        for (CustomConfigResponse.ModulesBean moduleBean: modules) {
            if (hasSellRole()
                    && (moduleBean.moduleType == eMainModuleRoleType.manage && moduleBean.moduleRangeType == eMainModuleRangeType.sell
                    || AppInitializer.isExclusiveDesignUI())) {
                // Sales items such as counts, clues and follow-ups are all handled in
                // dispatchModuleAction, so the teacher and student switches never see them.
                if (moduleBean.sourceType == eSourceType.system) {
                    dispatchModuleAction(moduleBean, callback, currentTab, isShowPrivate);
                } else {
                    // Custom sales modules are hidden in web-view manage mode, the same as in the
                    // education affairs loop.
                    if (!isWebViewManageMode()) {
                        openModule(moduleBean, callback);
                    }
                }
            }
        }
    }

    /**
     * Checks the same four session roles as hasEduAffairsRole, only in a different order. Both
     * helpers therefore return the same result for any session.
     */
    private static boolean hasSellRole() {
        return AppInitializer.userSession.isInstitution() || AppInitializer.userSession.isPrincipal() || AppInitializer.userSession.isManageAssistant() || AppInitializer.userSession.isEduAffairs();
    }

    /**
     * 教学分发（管理者、老师或学生）
     * @param isShowPrivate 是否显示私有模块
     */
    public static void dispatchTeacherStudentModules(List<CustomConfigResponse.ModulesBean> modules, BookModuleCallback callback, String currentTab, boolean isShowPrivate) {
        // In public mode the configured list drives the output. In private mode the list is
        // ignored and a fixed per-role set of entries is added.
        if (!isShowPrivate) {
            // This null or empty check covers only the public branch. A missing list here is
            // logged and nothing reaches the callback.
            if (modules == null || modules.size() == 0) {
                LSLogUtils.d("mItemBeans 没有获取到数据");
                return;
            }
            // Roles are tested in priority order: institution or education affairs first, then
            // teacher, and anyone else is treated as a student. A session that is both institution
            // and teacher therefore follows the management rules.
            for (CustomConfigResponse.ModulesBean moduleBean: modules) {
                if (AppInitializer.userSession.isInstitution() || AppInitializer.userSession.isEduAffairs()) {
                    // Under the exclusive design UI, management users accept every module
                    // regardless of type or range. Custom modules still need the teach mode or
                    // teach tab to be available.
                    if (AppInitializer.isExclusiveDesignUI()) {
                        if (moduleBean.sourceType == eSourceType.system) {
                            // Management users share dispatchModuleAction with the education
                            // affairs and sales sections. Most teaching features there are also
                            // gated by isTeachModeAvailable(currentTab).
                            dispatchModuleAction(moduleBean, callback, currentTab, isShowPrivate);
                        } else if (isTeachModeAvailable(currentTab)) {
                            // For management roles a custom module is added only when web-view
                            // teach mode is on or the current tab is "teach" for a consultant or
                            // education affairs user.
                            openModule(moduleBean, callback);
                        }
                    } else if (moduleBean.moduleType == eMainModuleRoleType.manage && moduleBean.moduleRangeType == eMainModuleRangeType.teach) {
                        // Without the exclusive UI, only manage-type modules in the teach range
                        // are taken for management users.
                        if (moduleBean.sourceType == eSourceType.system) {
                            dispatchModuleAction(moduleBean, callback, currentTab, isShowPrivate);
                        } else if (isTeachModeAvailable(currentTab)) {
                            openModule(moduleBean, callback);
                        }
                    }
                } else if (AppInitializer.userSession.isTeacher()) {
                    // Teachers take only teacher-type modules in the teach range. Their custom
                    // modules are added with no tab or mode check.
                    if (moduleBean.moduleType == eMainModuleRoleType.teacher && moduleBean.moduleRangeType == eMainModuleRangeType.teach) {
                        if (moduleBean.sourceType == eSourceType.system) {
                            // The teacher switch has no currentTab parameter, so no teacher entry
                            // depends on the selected tab.
                            dispatchTeacherModuleAction(moduleBean, callback, isShowPrivate);
                        } else {
                            openModule(moduleBean, callback);
                        }
                    }
                } else {
                    // Every session that is neither management nor teacher lands here and takes
                    // student-type modules in the teach range.
                    if (moduleBean.moduleType == eMainModuleRoleType.student && moduleBean.moduleRangeType == eMainModuleRangeType.teach) {
                        if (moduleBean.sourceType == eSourceType.system) {
                            // Student system modules use their own switch, which has some cases of
                            // its own such as songLibrary and levelTest.
                            dispatchStudentModuleAction(moduleBean, callback, isShowPrivate);
                        } else {
                            openModule(moduleBean, callback);
                        }
                    }
                }
            }
        } else {
            // In private mode a null bean is passed on purpose. The private branches of the
            // management and teacher switches never read it, and the student switch returns at
            // once on null, so students get no private entries.
            if (AppInitializer.userSession.isInstitution() || AppInitializer.userSession.isEduAffairs()) {
                dispatchModuleAction(null, callback, currentTab, isShowPrivate);
            } else if (AppInitializer.userSession.isTeacher()) {
                dispatchTeacherModuleAction(null, callback, isShowPrivate);
            } else {
                dispatchStudentModuleAction(null, callback, isShowPrivate);
            }
        }
    }

    /**
     * Turns one system module into at most one callback call in public mode, by matching
     * moduleActionType and checking the feature flags for that case. moduleBean must be non-null
     * when isShowPrivate is false, because its fields are read before any other check. An action
     * type with no case adds nothing.
     */
    public static void dispatchModuleAction(CustomConfigResponse.ModulesBean moduleBean, BookModuleCallback callback, String currentTab, boolean isShowPrivate) {
        // The private branch never touches moduleBean, which is why the callers can pass null with
        // isShowPrivate true.
        if (!isShowPrivate) {
            String moduleName = moduleBean.moduleName;
            String moduleLogUrl = moduleBean.moduleLogUrl;

            // A null action type would throw in the switch, so such a module is skipped without
            // adding anything.
            if (moduleBean.moduleActionType == null) {
                return;
            }
            switch (moduleBean.moduleActionType) {
                // Most learning-content cases below combine isTeachModeAvailable(currentTab) with
                // a subject flag. Example: an education affairs user on tab "teach" with
                // hasDictation() true gets a dictation entry, but the same user on another tab
                // gets one only if web-view teach mode is on.
                case dictation:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasDictation()) {
                        callback.addDictation(moduleName, moduleLogUrl);
                    }
                    break;
                // Recite-word needs the subject flag and the session feature flag
                // supportRememberWord, on top of the tab or mode check.
                case reciteWord:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasReciteWords && AppInitializer.userSession.featureConfig.supportRememberWord) {
                        callback.addReciteWord(moduleName, moduleLogUrl);
                    }
                    break;
                case dubing:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasDubbing()) {
                        callback.addDubbing(moduleName, moduleLogUrl);
                    }
                    break;
                case realDialogue:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.userSession.featureConfig.showAi && AppInitializer.subjectModelConfig.hasRealDialogue) {
                        callback.addRealDialogue(moduleName, moduleLogUrl);
                    }
                    break;
                case examPaper:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasExaminationPaper()) {
                        callback.addExamPaper(moduleName, moduleLogUrl);
                    }
                    break;
                // RAZ depends on isRazEnabled, which is false whenever hasStudyByMyself() is true,
                // whatever the other flags say.
                case RAZ:
                    if (isTeachModeAvailable(currentTab) && isRazEnabled()) {
                        callback.addRaz(moduleName, moduleLogUrl);
                    }
                    break;
                case NGBook:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasNGBook()) {
                        callback.addNGBook(moduleName, moduleLogUrl);
                    }
                    break;
                // This case checks only the tab or mode; no subject flag is consulted.
                case aiReadTogether:
                    if (isTeachModeAvailable(currentTab)) {
                        callback.addAiReadTogether(moduleName, moduleLogUrl);
                    }
                    break;
                case haiMaCourse:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasHaiMa()) {
                        callback.addHaiMaCourse(moduleName, moduleLogUrl);
                    }
                    break;
                // Amuse-learn and love-with-word share the generic addActionItem, with the action
                // type telling the two apart.
                case amuseLearn:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasAmuseLearn()) {
                        callback.addActionItem(moduleName, moduleLogUrl, eMainItemActionType.amuseLearn);
                    }
                    break;
                case loveWithWord:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasLoveWithWord()) {
                        callback.addActionItem(moduleName, moduleLogUrl, eMainItemActionType.loveWithWord);
                    }
                    break;
                case bigCat:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasBigCat()) {
                        callback.addBigCat(moduleName, moduleLogUrl);
                    }
                    break;
                case attainment:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasAttainment()) {
                        callback.addAttainment(moduleName, moduleLogUrl);
                    }
                    break;
                case Chinese:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasChinese()) {
                        callback.addChinese(moduleName, moduleLogUrl);
                    }
                    break;
                case English:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasEnglish()) {
                        callback.addEnglish(moduleName, moduleLogUrl);
                    }
                    break;
                case Mathematical:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasMathematical()) {
                        callback.addMathematical(moduleName, moduleLogUrl);
                    }
                    break;
                case Mentalarithmetic:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasMentalarithmetic()) {
                        callback.addMentalArithmetic(moduleName, moduleLogUrl);
                    }
                    break;
                // The class-content entry also passes isShowPrivate, which is always false on this
                // branch.
                case classBook:
                    if (AppInitializer.subjectModelConfig.hasClassContentInMaterialManage && isTeachModeAvailable(currentTab)) {
                        callback.addClassBook(isShowPrivate, moduleName, moduleLogUrl);
                    }
                    break;
                // The read area uses only the subject flag and is shown on any tab.
                case readArea:
                    if (AppInitializer.subjectModelConfig.hasReadContent) {
                        callback.addReadArea(moduleName, moduleLogUrl);
                    }
                    break;
                // The material entry needs a library that is not course-only. The course entry
                // below needs only a library, so a course-only library gets the course entry
                // alone. This matches the private branch.
                case school_common_materail:
                    if (AppInitializer.subjectModelConfig.myMaterialLibrary != null
                            && !AppInitializer.subjectModelConfig.myMaterialLibrary.isCourseOnly()) {
                        callback.addSchoolCommonMaterial(isShowPrivate, moduleName, moduleLogUrl);
                    }
                    break;
                case school_common_course:
                    if (AppInitializer.subjectModelConfig.myMaterialLibrary != null) {
                        callback.addSchoolCommonCourse(isShowPrivate, moduleName, moduleLogUrl);
                    }
                    break;
                case publicContent:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasPublicContent()) {
                        callback.addPublicContent(moduleName, moduleLogUrl);
                    }
                    break;
                case hulalaBook:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.isHasHulala()) {
                        callback.addHulalaBook(moduleName, moduleLogUrl);
                    }
                    break;
                case championBook:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasChampionBook()) {
                        callback.addChampionBook(moduleName, moduleLogUrl);
                    }
                    break;
                // The full content library uses the material-management check instead of the teach
                // check. It is true in web-view manage mode, or for a consultant or education
                // affairs user on tab "teachmaterialmanagement". It is never shown in phase
                // eleven.
                case allContent:
                    if (!AppInitializer.isPhaseEleven()
                            && AppInitializer.subjectModelConfig.hasAllContent && isTeachMaterialAvailable(currentTab)) {
                        callback.addAllContent(moduleName, moduleLogUrl);
                    }
                    break;
                // School courseware depends only on its subject flag, not on tab or role.
                case schoolCourseware:
                    if (AppInitializer.subjectModelConfig.hasSchoolCourseWare) {
                        callback.addSchoolCourseware(moduleName, moduleLogUrl);
                    }
                    break;
                // Creation courseware is offered only when the teaching material tab is merged and
                // no material library is set. Otherwise the private branch supplies it.
                case creationCourseware:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.isMergeTeaMaterialTab
                            && AppInitializer.subjectModelConfig.myMaterialLibrary == null) {
                        callback.addCreationCourseware(moduleName, moduleLogUrl);
                    }
                    break;
                case contour:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasContour) {
                        callback.addContour(moduleName, moduleLogUrl);
                    }
                    break;
                case metronome:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasMetronome) {
                        callback.addMetronome(moduleName, moduleLogUrl);
                    }
                    break;
                case seriesCourses:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasSeriesCourses()) {
                        callback.addSeriesCourses(moduleName, moduleLogUrl);
                    }
                    break;
                case evaluationCenter:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasMeasureCenter()) {
                        callback.addEvaluationCenter(moduleName, moduleLogUrl);
                    }
                    break;
                case greatPicture:
                    if (isTeachModeAvailable(currentTab) && AppInitializer.subjectModelConfig.hasGreatPicture()) {
                        callback.addGreatPicture(moduleName, moduleLogUrl);
                    }
                    break;
                // The cases from here on are sales and management statistics. They are gated by
                // session roles rather than subject flags, and none of them checks the current
                // tab.
                case employeeCount:
                    if (!AppInitializer.userSession.isManageAssistant()) {
                        callback.addEmployeeCount(moduleName, moduleLogUrl);
                    }
                    break;
                // The student count, clue management and both follow-up entries are added for any
                // module of that type that reaches this switch.
                case studentCount:
                    callback.addStudentCount(moduleName, moduleLogUrl);
                    break;
                case classes:
                    if (AppInitializer.userSession.isSales() || AppInitializer.userSession.isPrincipal()) {
                        callback.addClasses(moduleName, moduleLogUrl);
                    }
                    break;
                case course:
                    if (AppInitializer.userSession.isSales() || AppInitializer.userSession.isPrincipal()) {
                        callback.addCourse(moduleName, moduleLogUrl);
                    }
                    break;
                // Only sales sessions get this entry. The exclusive design UI variant also passes
                // the module id, so the callback can address the configured module.
                case teachOrLearn:
                    if (AppInitializer.userSession.isSales()) {
                        if (AppInitializer.isExclusiveDesignUI()) {
                            callback.addTeachOrLearnWithId(moduleBean.moduleId, moduleName, moduleLogUrl);
                        } else {
                            callback.addTeachOrLearn(moduleName, moduleLogUrl);
                        }
                    }
                    break;
                // Shown only for attainment-style subjects, and even then skipped for management
                // assistants.
                case recommendRead:
                    if (AppInitializer.subjectModelConfig.isAttainmentStyle()) {
                        if (!AppInitializer.userSession.isManageAssistant()) {
                            callback.addRecommendRead(moduleName, moduleLogUrl);
                        }
                    }
                    break;
                // The renewal warning is shown to users who can switch main mode, and to course
                // consultants, principals and education affairs users.
                case renewWarning:
                    if (AppInitializer.userSession.canSwitchMainMode()
                            || AppInitializer.userSession.isCourseConsultant()
                            || AppInitializer.userSession.isPrincipal()
                            || AppInitializer.userSession.isEduAffairs()) {
                        callback.addRenewWarning(moduleName, moduleLogUrl);
                    }
                    break;
                case cluesManage:
                    callback.addCluesManage(moduleName, moduleLogUrl);
                    break;
                case followToday:
                    callback.addFollowToday(moduleName, moduleLogUrl);
                    break;
                case followManage:
                    callback.addFollowManage(moduleName, moduleLogUrl);
                    break;
                // The management variants of classes and courses are limited to sales and
                // principal sessions, the same as their plain versions.
                case classesManage:
                    if (AppInitializer.userSession.isSales() || AppInitializer.userSession.isPrincipal()) {
                        callback.addClassesManage(moduleName, moduleLogUrl);
                    }
                    break;
                case courseManage:
                    if (AppInitializer.userSession.isSales() || AppInitializer.userSession.isPrincipal()) {
                        callback.addCourseManage(moduleName, moduleLogUrl);
                    }
                    break;
                case readAreaManage:
                    if (AppInitializer.subjectModelConfig.hasReadContent) {
                        callback.addReadAreaManage(moduleName, moduleLogUrl);
                    }
                    break;
            }
        } else {
            // Private mode adds fixed entries. With a course-only library it adds just the course
            // entry. With any other library it adds the material entry then the course entry,
            // labelled from string resources passed through g.c, with an empty icon URL.
            if (AppInitializer.subjectModelConfig.myMaterialLibrary != null) {
                if (AppInitializer.subjectModelConfig.myMaterialLibrary.isCourseOnly()) {
                    callback.addSchoolCommonCourse(isShowPrivate, g.c(R.string.button_course), "");
                } else {
                    callback.addSchoolCommonMaterial(isShowPrivate, g.c(R.string.button_music), "");
                    callback.addSchoolCommonCourse(isShowPrivate, g.c(R.string.button_course), "");
                }
            }
            // These checks are independent of the library branch above. A null library adds
            // creation courseware and, outside phase eleven, AGC content, so in that case private
            // mode adds two or three entries in total.
            if (AppInitializer.subjectModelConfig.myMaterialLibrary == null) {
                callback.addCreationCourseware(g.c(R.string.description_creation_courseware), "");
            }
            if (!AppInitializer.isPhaseEleven() && AppInitializer.subjectModelConfig.myMaterialLibrary == null) {
                callback.addAgcContent(g.c(R.string.description_agc_content), "");
            }
            // The friend-share entry is added last and in every private-mode call, whatever the
            // library state.
            callback.addFriendShareContent(g.c(R.string.description_friend_share_content), "");
        }
    }

    /**
     * The teacher version of the action switch. It uses the same cases and subject flags as
     * dispatchModuleAction, but has no tab or web-view mode checks and no sales or statistics
     * cases. moduleBean must be non-null when isShowPrivate is false. The private branch matches
     * the management one, entry for entry.
     */
    public static void dispatchTeacherModuleAction(CustomConfigResponse.ModulesBean moduleBean, BookModuleCallback callback, boolean isShowPrivate) {
        if (!isShowPrivate) {
            String moduleName = moduleBean.moduleName;
            String moduleLogUrl = moduleBean.moduleLogUrl;

            if (moduleBean.moduleActionType == null) {
                return;
            }
            switch (moduleBean.moduleActionType) {
                case dictation:
                    if (AppInitializer.subjectModelConfig.hasDictation()) {
                        callback.addDictation(moduleName, moduleLogUrl);
                    }
                    break;
                case reciteWord:
                    if (AppInitializer.subjectModelConfig.hasReciteWords && AppInitializer.userSession.featureConfig.supportRememberWord) {
                        callback.addReciteWord(moduleName, moduleLogUrl);
                    }
                    break;
                case dubing:
                    if (AppInitializer.subjectModelConfig.hasDubbing()) {
                        callback.addDubbing(moduleName, moduleLogUrl);
                    }
                    break;
                case realDialogue:
                    if (AppInitializer.userSession.featureConfig.showAi && AppInitializer.subjectModelConfig.hasRealDialogue) {
                        callback.addRealDialogue(moduleName, moduleLogUrl);
                    }
                    break;
                case examPaper:
                    if (AppInitializer.subjectModelConfig.hasExaminationPaper()) {
                        callback.addExamPaper(moduleName, moduleLogUrl);
                    }
                    break;
                case RAZ:
                    if (isRazEnabled()) {
                        callback.addRaz(moduleName, moduleLogUrl);
                    }
                    break;
                case NGBook:
                    if (AppInitializer.subjectModelConfig.hasNGBook()) {
                        callback.addNGBook(moduleName, moduleLogUrl);
                    }
                    break;
                // Teachers always get this entry when the module is configured, since no flag is
                // checked.
                case aiReadTogether:
                    callback.addAiReadTogether(moduleName, moduleLogUrl);
                    break;
                case haiMaCourse:
                    if (AppInitializer.subjectModelConfig.hasHaiMa()) {
                        callback.addHaiMaCourse(moduleName, moduleLogUrl);
                    }
                    break;
                case amuseLearn:
                    if (AppInitializer.subjectModelConfig.hasAmuseLearn()) {
                        callback.addActionItem(moduleName, moduleLogUrl, eMainItemActionType.amuseLearn);
                    }
                    break;
                case loveWithWord:
                    if (AppInitializer.subjectModelConfig.hasLoveWithWord()) {
                        callback.addActionItem(moduleName, moduleLogUrl, eMainItemActionType.loveWithWord);
                    }
                    break;
                case bigCat:
                    if (AppInitializer.subjectModelConfig.hasBigCat()) {
                        callback.addBigCat(moduleName, moduleLogUrl);
                    }
                    break;
                case attainment:
                    if (AppInitializer.subjectModelConfig.hasAttainment()) {
                        callback.addAttainment(moduleName, moduleLogUrl);
                    }
                    break;
                case Chinese:
                    if (AppInitializer.subjectModelConfig.hasChinese()) {
                        callback.addChinese(moduleName, moduleLogUrl);
                    }
                    break;
                case English:
                    if (AppInitializer.subjectModelConfig.hasEnglish()) {
                        callback.addEnglish(moduleName, moduleLogUrl);
                    }
                    break;
                case Mathematical:
                    if (AppInitializer.subjectModelConfig.hasMathematical()) {
                        callback.addMathematical(moduleName, moduleLogUrl);
                    }
                    break;
                case Mentalarithmetic:
                    if (AppInitializer.subjectModelConfig.hasMentalarithmetic()) {
                        callback.addMentalArithmetic(moduleName, moduleLogUrl);
                    }
                    break;
                // Class content for teachers requires the teaching material tab not to be merged.
                // Creation courseware below requires it merged, so a teacher gets at most one of
                // the two.
                case classBook:
                    if (AppInitializer.subjectModelConfig.hasClassContentInMaterialManage && !AppInitializer.subjectModelConfig.isMergeTeaMaterialTab) {
                        callback.addClassBook(isShowPrivate, moduleName, moduleLogUrl);
                    }
                    break;
                case readArea:
                    if (AppInitializer.subjectModelConfig.hasReadContent) {
                        callback.addReadArea(moduleName, moduleLogUrl);
                    }
                    break;
                case school_common_materail:
                    if (AppInitializer.subjectModelConfig.myMaterialLibrary != null
                            && !AppInitializer.subjectModelConfig.myMaterialLibrary.isCourseOnly()) {
                        callback.addSchoolCommonMaterial(isShowPrivate, moduleName, moduleLogUrl);
                    }
                    break;
                case school_common_course:
                    if (AppInitializer.subjectModelConfig.myMaterialLibrary != null) {
                        callback.addSchoolCommonCourse(isShowPrivate, moduleName, moduleLogUrl);
                    }
                    break;
                case publicContent:
                    if (AppInitializer.subjectModelConfig.hasPublicContent()) {
                        callback.addPublicContent(moduleName, moduleLogUrl);
                    }
                    break;
                case hulalaBook:
                    if (AppInitializer.subjectModelConfig.isHasHulala()) {
                        callback.addHulalaBook(moduleName, moduleLogUrl);
                    }
                    break;
                case championBook:
                    if (AppInitializer.subjectModelConfig.hasChampionBook()) {
                        callback.addChampionBook(moduleName, moduleLogUrl);
                    }
                    break;
                // Teachers need isTeacherHasAllMaterical() in place of the management tab check,
                // in addition to the content flag and the phase eleven exclusion.
                case allContent:
                    if (!AppInitializer.isPhaseEleven()
                            && AppInitializer.subjectModelConfig.hasAllContent && AppInitializer.subjectModelConfig.isTeacherHasAllMaterical()) {
                        callback.addAllContent(moduleName, moduleLogUrl);
                    }
                    break;
                case schoolCourseware:
                    if (AppInitializer.subjectModelConfig.hasSchoolCourseWare) {
                        callback.addSchoolCourseware(moduleName, moduleLogUrl);
                    }
                    break;
                // Same rule as the management switch but without the tab check: the tab must be
                // merged and no material library may be set.
                case creationCourseware:
                    if (AppInitializer.subjectModelConfig.isMergeTeaMaterialTab
                            && AppInitializer.subjectModelConfig.myMaterialLibrary == null) {
                        callback.addCreationCourseware(moduleName, moduleLogUrl);
                    }
                    break;
                case contour:
                    if (AppInitializer.subjectModelConfig.hasContour) {
                        callback.addContour(moduleName, moduleLogUrl);
                    }
                    break;
                case metronome:
                    if (AppInitializer.subjectModelConfig.hasMetronome) {
                        callback.addMetronome(moduleName, moduleLogUrl);
                    }
                    break;
                case seriesCourses:
                    if (AppInitializer.subjectModelConfig.hasSeriesCourses()) {
                        callback.addSeriesCourses(moduleName, moduleLogUrl);
                    }
                    break;
                case evaluationCenter:
                    if (AppInitializer.subjectModelConfig.hasMeasureCenter()) {
                        callback.addEvaluationCenter(moduleName, moduleLogUrl);
                    }
                    break;
                case greatPicture:
                    if (AppInitializer.subjectModelConfig.hasGreatPicture()) {
                        callback.addGreatPicture(moduleName, moduleLogUrl);
                    }
                    break;
            }
        } else {
            // Private mode gives teachers the same fixed list as management users: library entries
            // by course-only state, then creation courseware and AGC content when no library is
            // set, then friend share.
            if (AppInitializer.subjectModelConfig.myMaterialLibrary != null) {
                if (AppInitializer.subjectModelConfig.myMaterialLibrary.isCourseOnly()) {
                    callback.addSchoolCommonCourse(isShowPrivate, g.c(R.string.button_course), "");
                } else {
                    callback.addSchoolCommonMaterial(isShowPrivate, g.c(R.string.button_music), "");
                    callback.addSchoolCommonCourse(isShowPrivate, g.c(R.string.button_course), "");
                }
            }
            if (AppInitializer.subjectModelConfig.myMaterialLibrary == null) {
                callback.addCreationCourseware(g.c(R.string.description_creation_courseware), "");
            }
            if (!AppInitializer.isPhaseEleven() && AppInitializer.subjectModelConfig.myMaterialLibrary == null) {
                callback.addAgcContent(g.c(R.string.description_agc_content), "");
            }
            callback.addFriendShareContent(g.c(R.string.description_friend_share_content), "");
        }
    }

    /**
     * The student version of the action switch. It ignores private mode entirely: a null bean or
     * null action type returns without adding anything, and every added entry comes from the
     * module's action type.
     */
    public static void dispatchStudentModuleAction(CustomConfigResponse.ModulesBean moduleBean, BookModuleCallback callback, boolean isShowPrivate) {
        // This guard is what makes private mode produce nothing for students, because the teaching
        // dispatch passes null in that case.
        if (moduleBean == null) {
            return;
        }
        String moduleName = moduleBean.moduleName;
        String moduleLogUrl = moduleBean.moduleLogUrl;

        if (moduleBean.moduleActionType == null) {
            return;
        }
        switch (moduleBean.moduleActionType) {
            case contour:
                if (AppInitializer.subjectModelConfig.hasContour) {
                    callback.addContour(moduleName, moduleLogUrl);
                }
                break;
            case metronome:
                if (AppInitializer.subjectModelConfig.hasMetronome) {
                    callback.addMetronome(moduleName, moduleLogUrl);
                }
                break;
            case evaluationCenter:
                if (AppInitializer.subjectModelConfig.hasMeasureCenter()) {
                    callback.addEvaluationCenter(moduleName, moduleLogUrl);
                }
                break;
            case greatPicture:
                if (AppInitializer.subjectModelConfig.hasGreatPicture()) {
                    callback.addGreatPicture(moduleName, moduleLogUrl);
                }
                break;
            case dictation:
                if (AppInitializer.subjectModelConfig.hasDictation()) {
                    callback.addDictation(moduleName, moduleLogUrl);
                }
                break;
            case reciteWord:
                if (AppInitializer.subjectModelConfig.hasReciteWords && AppInitializer.userSession.featureConfig.supportRememberWord) {
                    callback.addReciteWord(moduleName, moduleLogUrl);
                }
                break;
            case dubing:
                if (AppInitializer.subjectModelConfig.hasDubbing()) {
                    callback.addDubbing(moduleName, moduleLogUrl);
                }
                break;
            case examPaper:
                if (AppInitializer.subjectModelConfig.hasExaminationPaper()) {
                    callback.addExamPaper(moduleName, moduleLogUrl);
                }
                break;
            case RAZ:
                if (isRazEnabled()) {
                    callback.addRaz(moduleName, moduleLogUrl);
                }
                break;
            case NGBook:
                if (AppInitializer.subjectModelConfig.hasNGBook()) {
                    callback.addNGBook(moduleName, moduleLogUrl);
                }
                break;
            case aiReadTogether:
                callback.addAiReadTogether(moduleName, moduleLogUrl);
                break;
            // For students an allContent module calls addPublicContent, under the same flags as
            // the publicContent case below.
            case allContent:
                if (AppInitializer.subjectModelConfig.hasPublicContent() && !AppInitializer.isPhaseEleven()) {
                    callback.addPublicContent(moduleName, moduleLogUrl);
                }
                break;
            case bigCat:
                if (AppInitializer.subjectModelConfig.hasBigCat()) {
                    callback.addBigCat(moduleName, moduleLogUrl);
                }
                break;
            case amuseLearn:
                if (AppInitializer.subjectModelConfig.hasAmuseLearn()) {
                    callback.addActionItem(moduleName, moduleLogUrl, eMainItemActionType.amuseLearn);
                }
                break;
            case loveWithWord:
                if (AppInitializer.subjectModelConfig.hasLoveWithWord()) {
                    callback.addActionItem(moduleName, moduleLogUrl, eMainItemActionType.loveWithWord);
                }
                break;
            case attainment:
                if (AppInitializer.subjectModelConfig.hasAttainment()) {
                    callback.addAttainment(moduleName, moduleLogUrl);
                }
                break;
            case Chinese:
                if (AppInitializer.subjectModelConfig.hasChinese()) {
                    callback.addChinese(moduleName, moduleLogUrl);
                }
                break;
            case English:
                if (AppInitializer.subjectModelConfig.hasEnglish()) {
                    callback.addEnglish(moduleName, moduleLogUrl);
                }
                break;
            case Mathematical:
                if (AppInitializer.subjectModelConfig.hasMathematical()) {
                    callback.addMathematical(moduleName, moduleLogUrl);
                }
                break;
            case Mentalarithmetic:
                if (AppInitializer.subjectModelConfig.hasMentalarithmetic()) {
                    callback.addMentalArithmetic(moduleName, moduleLogUrl);
                }
                break;
            // Class content is added for students with no flag check, and isShowPrivate is passed
            // through unchanged.
            case classBook:
                callback.addClassBook(isShowPrivate, moduleName, moduleLogUrl);
                break;
            // Students get a separate read-area entry method rather than the one used by
            // management and teachers.
            case readArea:
                if (AppInitializer.subjectModelConfig.hasReadContent) {
                    callback.addStudentReadArea(moduleName, moduleLogUrl);
                }
                break;
            case hulalaBook:
                if (AppInitializer.subjectModelConfig.isHasHulala()) {
                    callback.addHulalaBook(moduleName, moduleLogUrl);
                }
                break;
            case championBook:
                if (AppInitializer.subjectModelConfig.hasChampionBook()) {
                    callback.addChampionBook(moduleName, moduleLogUrl);
                }
                break;
            // Creation courseware for students is unconditional, unlike the teacher and management
            // cases that depend on the merged tab and the library.
            case creationCourseware:
                callback.addCreationCourseware(moduleName, moduleLogUrl);
                break;
            case publicContent:
                if (AppInitializer.subjectModelConfig.hasPublicContent() && !AppInitializer.isPhaseEleven()) {
                    callback.addPublicContent(moduleName, moduleLogUrl);
                }
                break;
            case haiMaCourse:
                if (AppInitializer.subjectModelConfig.hasHaiMa()) {
                    callback.addHaiMaCourse(moduleName, moduleLogUrl);
                }
                break;
            // The song library reuses the school material entry, always with the private flag set
            // to false.
            case songLibrary:
                if (AppInitializer.subjectModelConfig.hasSongLibrary) {
                    callback.addSchoolCommonMaterial(false, moduleName, moduleLogUrl);
                }
                break;
            // The level test needs both the subject flag and the session feature flag.
            case levelTest:
                if (AppInitializer.subjectModelConfig.hasLevelTest && AppInitializer.userSession.featureConfig.hasLevelTest) {
                    callback.addLevelTest(moduleName, moduleLogUrl);
                }
                break;

        }
    }

    /**
     * Every non-system module is handed to the callback as the full bean, leaving its display and
     * action to the callback.
     */
    public static void openModule(CustomConfigResponse.ModulesBean moduleBean, BookModuleCallback callback) {
        callback.addCustomModule(moduleBean);
    }

    /**
     * When hasStudyByMyself() is true, the last main mode is not consulted. Example: a user who
     * can switch modes, with the web-view main mode setting on, gets true here and also from
     * isWebViewTeachMode. Otherwise lastMainMode must be manage.
     */
    public static boolean isWebViewManageMode() {
        if (AppInitializer.hasStudyByMyself()) {
            return AppInitializer.userSession.canSwitchMainMode() && AppInitializer.kidsSetting.isWebViewMainModeEnable;
        } else {
            return AppInitializer.userSession.canSwitchMainMode() && AppInitializer.kidsSetting.lastMainMode == eMainMode.manage && AppInitializer.kidsSetting.isWebViewMainModeEnable;
        }
    }

    /**
     * The teach-mode counterpart of isWebViewManageMode. Outside self-study the two are never both
     * true, because lastMainMode cannot be both manage and teach.
     */
    public static boolean isWebViewTeachMode() {
        if (AppInitializer.hasStudyByMyself()) {
            return AppInitializer.userSession.canSwitchMainMode() && AppInitializer.kidsSetting.isWebViewMainModeEnable;
        } else {
            return AppInitializer.userSession.canSwitchMainMode() && AppInitializer.kidsSetting.lastMainMode == eMainMode.teach && AppInitializer.kidsSetting.isWebViewMainModeEnable;
        }
    }

    /**
     * Calling equals on the literal means a null tabName simply gives false. The tab counts only
     * for course consultant or education affairs sessions.
     */
    public static boolean isTeachTab(String tabName) {
        return (AppInitializer.userSession.isCourseConsultant() || AppInitializer.userSession.isEduAffairs()) && "teach".equals(tabName);
    }

    /**
     * Feeds the gate used by most teaching cases in dispatchModuleAction and the custom-module
     * check in the teaching dispatch. Either web-view teach mode or the "teach" tab for an
     * eligible role is enough.
     */
    public static boolean isTeachModeAvailable(String tabName) {
        return isWebViewTeachMode() || isTeachTab(tabName);
    }

    /**
     * Used only for allContent. Either web-view manage mode or the "teachmaterialmanagement" tab
     * for a consultant or education affairs user opens it.
     */
    public static boolean isTeachMaterialAvailable(String tabName) {
        return isWebViewManageMode() || ((AppInitializer.userSession.isCourseConsultant() || AppInitializer.userSession.isEduAffairs()) && "teachmaterialmanagement".equals(tabName));
    }

    /**
     * All three conditions must hold: the session supports RAZ, the subject has RAZ, and
     * self-study is off. Every RAZ case in the three switches checks this.
     */
    private static boolean isRazEnabled() {
        return AppInitializer.userSession.featureConfig.supportRaz && AppInitializer.subjectModelConfig.hasRAZ && !AppInitializer.hasStudyByMyself();
    }


}
