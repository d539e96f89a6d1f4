/*
 * Declares each of the home view's requests as one callback, with no state or call order of its
 * own; an implementer must also provide every MainWebHost method. Only a few calls carry
 * arguments, such as a mode or page index, a subject with an action, or a subassembly bean.
 */
package com.quanevan.tyty.common.ui.webview.main;

import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.user.model.SSubject;

/**
 * What the home views (the native MainPageView) ask the home activity to do: open a feature,
 * switch the mode, campus or subject, or run the launch action. The activity that does so is
 * also the host of the launch actions (MainWebHost).
 */
public interface MainActionListener extends MainWebHost {
    void openPaymentAd();

    void reloadOnNetworkCheck();

    void openHomePage();

    /**
     * Same signature as MainWebHost.openPrize, so one implementation serves both declarations.
     */
    void openPrize();

    void openRecordShow();

    void openUserManage();

    void openContentRegulation();

    void openOfflineContent();

    void openMessageCenter();

    void onHomeworkTapped();

    void openAssignHomework();

    void openCourseDefault();

    /**
     * Overloads the parameterless openCourse inherited from MainWebHost; an implementer needs
     * both.
     */
    void openCourse(String type);

    void openMeasureList();

    void openAllMyTimetable();

    void openAllTimetables();

    void openUserCenter();

    void onCameraClick();

    void openContour();

    void openDrawingBoard();

    void openClass();

    void openSchoolMoment();

    void openMusicCourse();

    void openRealDialogue();

    void onModeChanged(int index);

    void openMall();

    void openSelectSubject();

    void openAmuseLearn();

    void openLiteracy();

    void openPicture();

    void openStory();

    void openSong();

    void openReading();

    void openExtra();

    void checkPendingAction();

    void openBookByName(String titleName);

    void onPageSelected(int i);

    void openHomePageWithProfile();

    void openChampionBook();

    void switchCampus();

    void gotoEmployeeManage();

    void changeMiddleCard();

    void gotoStudentManage();

    void openWarningList();

    void openClueManage();

    /**
     * Takes no item, unlike MainWebActions.openEducationalCentre(SubassemblyBean); here the
     * item-taking variant is openEducationalSubassembly.
     */
    void openEducationalCentre();

    void openMarketCentre();

    void openEducationalSubassembly(SubassemblyBean subassembly);

    void openMarketSubassembly(SubassemblyBean subassembly);

    void openDataStatistics();

    void openPersonalise();

    void onNoOrganizationSpecial();

    void onSubjectSelected(SSubject subject, String action);

    void openWatermelonCourse();

    void openCreativeSpace();

    void openWatermelonVideo();

    void onWatermelonVideoMall();

    void openWatermelonDissertation();
}
