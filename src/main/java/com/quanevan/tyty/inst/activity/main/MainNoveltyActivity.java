/*
 * Backs the redesigned home page by extending MainActivity and answering every page callback that
 * MainPageListener declares. onCreate picks a setup path: self-study mode keeps the base setup,
 * and the exclusive-design mode inflates the novelty layout and creates a MainPageController
 * before the base onCreate runs. Most callbacks forward to a MainActivity helper, start another
 * activity, or ask the controller to refresh a view. Content tiles go through openContent, which
 * passes an action type to bookController. The presenter field is the shared state, and methods
 * that use it without a null check depend on the exclusive-design branch having created it.
 */
package com.quanevan.tyty.inst.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.user.model.Remind;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.RemindDialog;
import com.quanevan.tyty.common.ui.webview.main.MainPageListener;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.inst.activity.LevelTestWebActivity;
import com.quanevan.tyty.inst.activity.MetronomeActivty;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.intention.trace.TraceManageActivity;
import com.quanevan.tyty.inst.ui.intention.trace.TraceTodayActivity;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestActivity;
import com.quanevan.tyty.inst.ui.user.mine.WebNoTitleActivity;

/**
 * 主页改版
 */
public class MainNoveltyActivity extends MainActivity implements MainPageListener {
    /**
     * Assigned only in the exclusive-design branch of onCreate, so it stays null in self-study
     * mode and in any other mode.
     */
    private MainPageController presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Self-study mode returns right after the base setup, so the novelty layout, the
        // controller and the host attachment are all skipped.
        if (AppInitializer.hasStudyByMyself()) {
            super.onCreate(savedInstanceState);
            return;
        }
        if (AppInitializer.isExclusiveDesignUI()) {
            // The layout is set and the controller's views and click listeners are bound before
            // super.onCreate, so the base setup runs with this activity attached as host.
            setContentView(R.layout.activity_novelty_main);
            presenter = new MainPageController(getActivity(), this, this);
            presenter.bindViews();
            presenter.bindClickListeners();
            super.attachHost(this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * True only when all three checks pass: the session is a student, the spread is not closed,
     * and the user has an appointed subject of that type (looked up with false as the second
     * argument).
     */
    private boolean hasWatermelonAppointment() {
        if (AppInitializer.userSession.isStudent() &&
                !AppInitializer.isWatermelonSpreadClosed() &&
                AppInitializer.userSession.user.getAppointSubject(eSubjectType.watermelon, false) != null) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Builds the page rather than touching sockets. The drawer is set up only for teachers or for
     * students with an appointment, then the controller refreshes its sections. Dots and the
     * notice scroll come next, and onMainPageReady runs last, after every refresh has been issued.
     */
    @Override
    public void registerSocketHandlers() {
        if (AppInitializer.userSession.isTeacher() || hasWatermelonAppointment()) {
            presenter.setupDrawer();
        }

        presenter.showGuide();
        presenter.refreshTopItems();
        presenter.refreshAreas();
        presenter.refreshSubjectState();
        presenter.refreshTextColors();

        refreshDotsAndBadges();
        startNoticeScroll();

        onMainPageReady();
    }

    @Override
    public void onNotifyMessageViewReady(TextView notifyMessageRdt) {
        refreshNotifyDots();

    }

    @Override
    public void onScoreChanged(int newScore, int delBroken, int newBroken) {
        presenter.setUserScore(newScore, delBroken, newBroken);
    }

    @Override
    public void loadProfileOrEnter() {
        presenter.refreshUserInfo();
        enterMainPage();
    }

    @Override
    public void openApplyItem(String newStoryName, eApplyType realType, String lesson, String topic) {
        openBookByName(newStoryName);
    }

    @Override
    public void openMessages() {
        openMessageCenter();
    }

    @Override
    public void openNotices() {
        openMessageCenter();
    }

    @Override
    public void openMall() {
        super.openMall();

    }

    @Override
    public void showHomeworkDot(boolean shouldShowDot) {
        showDot(presenter.getNoticeView(), shouldShowDot);
    }

    @Override
    public void openGroups() {
        openClass();

    }

    @Override
    public TextView getNoticeView() {
        return presenter.getNoticeView();
    }

    @Override
    public TextView getTitleView() {
        return presenter.getTitleView();
    }

    @Override
    public void refreshMessageView() {
        presenter.refreshMessageView();
    }

    @Override
    public void openSystemSetting() {
        startActivity(new Intent(this, SystemSettingActivity.class));
    }

    @Override
    public void reloadProfile() {
        super.reloadProfile();
    }

    @Override
    public void isNormalStyle() {
        updateHomeStyle(true);

    }

    @Override
    public void loadMessageDots() {
        super.loadMessageDots();
    }

    @Override
    public void refreshCourseDots() {
        super.refreshCourseDots();
    }

    @Override
    public void updateFriendFlag() {
        refreshNotifyDots();
    }

    @Override
    public void checkAppUsage() {
        super.checkAppUsage();

    }

    @Override
    public void scheduleProfileCheck() {
        super.scheduleProfileCheck();

    }

    @Override
    public void showMessageDot(boolean shouldShowDot) {
        showDot(presenter.getTitleView(), shouldShowDot);
    }

    @Override
    public void loadGroupList() {
        super.loadGroupList();

    }

    @Override
    public void refreshDotsOnResume() {
        refreshDotsAndBadges();

    }

    @Override
    public void loadAchievement() {
        refreshDotsAndBadges();

    }

    @Override
    public void clearAdminCache() {
        super.clearAdminCache();

    }

    @Override
    public void openChampionBook() {
        bookController.openBindBook("Champion_Book", eBindType.Champion_Book);
    }

    @Override
    public void getAttainmentBadge() {
        bookController.openBindBook("Hulala_Book", eBindType.Hulala_Book);
    }

    @Override
    public void getNoticeBadge() {
        refreshNotifyDots();
    }

    @Override
    public void isPlaylistSupported() {
        refreshNotifyDots();
    }

    @Override
    public void showNoticeDot(boolean shouldShowDot) {
        showDot(presenter.getNoticeView(), shouldShowDot);
    }





    @Override
    public void openPage(String title, boolean isExclusive) {
        openBookByName(title);

    }


    @Override
    public void refreshLiveEntry() {

    }

    @Override
    public void refreshReportEntry() {

    }
     @Override
    public void checkPasswordUpdate() {
         super.checkPasswordUpdate();
     }

    @Override
    public void openLoginPage() {
        LevelTestActivity.start(getActivity());
    }



    @Override
    public void refreshMainData() {
        Remind r = AppInitializer.userSession.remindState.remind;
        if (r != null && r.popUp) {
            new RemindDialog(getActivity(), r.levelTestMessage, r.levelTestType == null || !r.levelTestType.equals("teacher"))
                    .setConfirmAction(() -> openLevelTestPage(r)).show();
        }
    }

    private void openLevelTestPage(Remind r) {
        // Opens the remind's level test URL in a web activity, passing true as the third argument.
        LevelTestWebActivity.start(getActivity(), r.levelTestUrl, true);
    }

    @Override
    public void showAnnualReport() {
        presenter.showAnnualReport();

    }


    @Override
    public void openRanking() {
        openPrize();
    }

    @Override
    public void openGrowth() {
        openHomePageWithProfile();

    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void openPlaylist() {
        initThemeAndData();
    }

    @Override
    public void openLoveWithWord() {
        bookController.performAction(eMainItemActionType.loveWithWord);
    }

    @Override
    public void openHelp() {
        WebNoTitleActivity.open(getActivity(), "https://www.wjx.cn/vj/QUS4tuu.aspx", true);

    }
    
    @Override
    public void initThemeAndData() {
        if (presenter != null &&  presenter.getMusicContainer() != null && presenter.getMusicContainer().getVisibility()!= View.VISIBLE) {
            if (!PermissionUtils.instance.hasRequiredPermissions(this)) {
                ToastUtils.makeToast(this, solid.ren.skinlibrary.b.g.c(R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
                return;
            }
            playMusicPanel(presenter);
        } else {
            hideMusicPanel(presenter);
        }
    }


    @Override
    protected void refreshClassNotices() {
        if (presenter != null) {
            presenter.refreshNovelty();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (presenter != null) {
            presenter.scheduleSwipeClose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (presenter != null) {
            if (presenter.closeSwipeIfOpen()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // ================================ MainWebActions: the novelty page's tiles ================================

    @Override
    public void openWorkShow() {
        openRecordShow();
    }

    /** The middle list hands over its message-center dot: the notice dots are bound to it. */
    @Override
    public void openMenuText(TextView textView) {
        onNotifyMessageViewReady(textView);
    }

    @Override
    public void openUserInfo() {
        openHomePageWithProfile();
    }

    @Override
    public void openExitPage() {
        AppInitializer.logout();
        IntentExtras.toLogin(this);
    }

    @Override
    public void openSpecialSubjectPage() {
        switchCampus();
    }

    @Override
    public void openCourseSelectPage() {
        openSelectSubject();
    }

    @Override
    public void openCustomItem(String title, eApplyType applyType, String id, String linkUrl) {
        HomePageActivity.startWithUrl(getActivity(), linkUrl);
    }

    @Override
    public void openClassesManage() {
        openClass();
    }

    @Override
    public void openCourseManage(boolean fromMenu) {
        openCourseDefault();
    }

    @Override
    public void openTeachOrLearn() {
        openMyTimetable();
    }

    @Override
    public void openTeacherHomework() {
        openAssignHomework();
    }

    @Override
    public void openListenMusic() {
        initThemeAndData();
    }

    @Override
    public void openPalette() {
        openDrawingBoard();
    }

    @Override
    public void openMetronome() {
        MetronomeActivty.start(this);
    }

    @Override
    public void openInstMoment() {
        openSchoolMoment();
    }

    @Override
    public void openSettingMiddle() {
        changeMiddleCard();
    }

    @Override
    public void openEmployeeCount() {
        gotoEmployeeManage();
    }

    @Override
    public void openStudentCount() {
        gotoStudentManage();
    }

    @Override
    public void openEducationalCentre(SubassemblyBean item) {
        openEducationalSubassembly(item);
    }

    @Override
    public void openMarketCentre(SubassemblyBean item) {
        openMarketSubassembly(item);
    }

    @Override
    public void openPersonalized() {
        openPersonalise();
    }

    @Override
    public void openRenewWarning() {
        openWarningList();
    }

    @Override
    public void openCluesManage() {
        openClueManage();
    }

    @Override
    public void openFollowToday() {
        TraceTodayActivity.start(this);
    }

    @Override
    public void openFollowManage() {
        TraceManageActivity.start(this);
    }

    /**
     * Does nothing when bookController is null, so a tile tapped before the controller exists is
     * ignored.
     */
    private void openContent(eMainItemActionType actionType) {
        if (bookController != null) {
            bookController.performAction(actionType);
        }
    }

    @Override
    public void openReciteWord() {
        openContent(eMainItemActionType.reciteWord);
    }

    @Override
    public void openDubbing() {
        openContent(eMainItemActionType.dubing);
    }

    @Override
    public void openExamPaper() {
        openContent(eMainItemActionType.examPaper);
    }

    @Override
    public void openRaz() {
        openContent(eMainItemActionType.RAZ);
    }

    @Override
    public void openNgBook() {
        openContent(eMainItemActionType.NGBook);
    }

    @Override
    public void openAiReadTogether() {
        openContent(eMainItemActionType.aiReadTogether);
    }

    @Override
    public void openClassBook(boolean manage) {
        openContent(eMainItemActionType.classBook);
    }

    @Override
    public void openReadArea() {
        openContent(eMainItemActionType.readArea);
    }

    @Override
    public void openReadAreaManage() {
        openContent(eMainItemActionType.readAreaManage);
    }

    @Override
    public void openPublicContent() {
        openContent(eMainItemActionType.publicContent);
    }

    @Override
    public void openSyncTeachMaterial() {
        openContent(eMainItemActionType.syncTeachMaterial);
    }

    @Override
    public void openAllContent() {
        openContent(eMainItemActionType.allContent);
    }

    @Override
    public void openDictation() {
        openContent(eMainItemActionType.dictation);
    }

    @Override
    public void openHulalaBook() {
        openContent(eMainItemActionType.hulalaBook);
    }

    @Override
    public void openCreateWork() {
        openContent(eMainItemActionType.createWork);
    }

    @Override
    public void openCreationCourseware() {
        openContent(eMainItemActionType.creationCourseware);
    }

    @Override
    public void openSchoolCommonCourse(boolean mine) {
        openMusicCourse();
    }

    @Override
    public void openCommonMaterial(String title, boolean mine) {
        openContent(mine ? eMainItemActionType.mineCommonMaterail : eMainItemActionType.school_common_materail);
    }

    @Override
    public void openSchoolCourseware() {
        openContent(eMainItemActionType.schoolCourseware);
    }

    @Override
    public void openLevelTest() {
        openLoginPage();
    }

    @Override
    public void openHaiMaCourse() {
        openContent(eMainItemActionType.haiMaCourse);
    }

    @Override
    public void openChinese() {
        openContent(eMainItemActionType.Chinese);
    }

    @Override
    public void openMathematical(String title) {
        openContent(eMainItemActionType.Mathematical);
    }

    @Override
    public void openEnglish() {
        openContent(eMainItemActionType.English);
    }

    @Override
    public void openMentalArithmetic() {
        openContent(eMainItemActionType.Mentalarithmetic);
    }

    @Override
    public void openBigCat() {
        openContent(eMainItemActionType.bigCat);
    }

    @Override
    public void openEvaluationCenter() {
        openMeasureList();
    }

    @Override
    public void openAttainment() {
        openContent(eMainItemActionType.attainment);
    }

    @Override
    public void openGreatPicture() {
        openContent(eMainItemActionType.greatPicture);
    }

    @Override
    public void openBackgroundMakeCourse() {
        openContent(eMainItemActionType.backgroundMakeCourse);
    }

    @Override
    public void openTeacherShareContent() {
        openContent(eMainItemActionType.teacherShareContent);
    }

    @Override
    public void openPayPage() {
        openPaymentAd();
    }

    @Override
    public void openAnnualReportPage() {
        HomePageActivity.start(getActivity(), AppInitializer.userSession.user.annualReportUrl, AppInitializer.userSession.user.userId);
    }

    @Override
    public void openSubject(SSubject subject, String action) {
        onSubjectSelected(subject, action);
    }

    @Override
    public void openEvaluation() {
        openMeasureList();
    }

    /** The drawer's course entries open the course hub on the page that the tag names. */
    @Override
    public void openWebPage(String tag) {
        CourseActivity.startWithTab(getActivity(), tag);
    }

    @Override
    public void openSchedule() {
        CourseActivity.startWithTab(getActivity(), "time_table_tag");
    }

    @Override
    public void openSchoolSchedule() {
        openAllTimetables();
    }

    /** A page badge shown or hidden as the page asks. */
    private static void showDot(TextView dot, boolean shouldShowDot) {
        // A null view is skipped; hiding uses GONE, so the badge gives up its layout space.
        if (dot != null) {
            dot.setVisibility(shouldShowDot ? View.VISIBLE : View.GONE);
        }
    }
}
