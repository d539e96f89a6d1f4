/*
 * Lists, one method per entry, the screens that the home page's tiles, drawer and header can open;
 * it holds no state and fixes no call order. MainPageListener extends it and redeclares openMall,
 * openChampionBook, openSystemSetting and openLoveWithWord with identical signatures, so one
 * implementation covers each pair.
 */
package com.quanevan.tyty.common.ui.webview.main;

import android.widget.TextView;

import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.user.model.SSubject;

/**
 * What the novelty home's tiles, drawer and header (MainPageController) ask the home activity to
 * open.
 */
public interface MainWebActions {
    void openWorkShow();

    /**
     * Receives a TextView rather than a key or title, so the implementer reads what it needs from
     * the view.
     */
    void openMenuText(TextView textView);

    void openUserInfo();

    void openExitPage();

    void openSpecialSubjectPage();

    void openCourseSelectPage();

    /**
     * The only entry that carries a full target: a title, an apply type, an id and a link URL.
     */
    void openCustomItem(String title, eApplyType applyType, String id, String linkUrl);

    void openClasses();

    void openClassesManage();

    /**
     * openCourse, openClasses, openStudentHomework, openPrize and openSeriesCourses match
     * MainWebHost signatures exactly, so a class implementing both interfaces writes each of them
     * once.
     */
    void openCourse();

    void openCourseManage(boolean fromMenu);

    void openTeachOrLearn();

    void openTeacherHomework();

    void openStudentHomework();

    void openListenMusic();

    void openContour();

    void openPalette();

    void openMetronome();

    void openInstMoment();

    void openPrize();

    void openMall();

    void openSettingMiddle();

    void openEmployeeCount();

    void openStudentCount();

    /**
     * Unlike the parameterless MainActionListener.openEducationalCentre(), this method and
     * openMarketCentre take the chosen SubassemblyBean.
     */
    void openEducationalCentre(SubassemblyBean item);

    void openMarketCentre(SubassemblyBean item);

    void openDataStatistics();

    void openPersonalized();

    void openRenewWarning();

    void openCluesManage();

    void openFollowToday();

    void openFollowManage();

    void openReciteWord();

    void openDubbing();

    void openRealDialogue();

    void openExamPaper();

    void openRaz();

    void openNgBook();

    void openAiReadTogether();

    void openClassBook(boolean manage);

    void openReadArea();

    void openReadAreaManage();

    void openPublicContent();

    void openSyncTeachMaterial();

    void openAllContent();

    void openDictation();

    void openChampionBook();

    void openHulalaBook();

    void openCreateWork();

    void openCreationCourseware();

    void openSchoolCommonCourse(boolean mine);

    void openCommonMaterial(String title, boolean mine);

    void openSchoolCourseware();

    void openLevelTest();

    void openHaiMaCourse();

    void openChinese();

    void openMathematical(String title);

    void openEnglish();

    void openMentalArithmetic();

    void openSeriesCourses(String title);

    void openAmuseLearn();

    void openBigCat();

    void openEvaluationCenter();

    void openLoveWithWord();

    void openAttainment();

    void openGreatPicture();

    void openBackgroundMakeCourse();

    void openTeacherShareContent();

    void openMessageCenter();

    void openSystemSetting();

    void openPayPage();

    void openAnnualReportPage();

    void openSubject(SSubject subject, String action);

    void openEvaluation();

    void openWebPage(String tag);

    void openSchedule();

    void openSchoolSchedule();
}
