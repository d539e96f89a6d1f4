package com.quanevan.tyty.inst.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.user.model.Remind;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.RemindDialog;
import com.quanevan.tyty.common.ui.webview.main.MainPageListener;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.LevelTestWebActivity;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestActivity;

/**
 * 主页改版
 */
public class MainNoveltyActivity extends MainActivity implements MainPageListener {
    /**
     * Only created in onCreate when the exclusive design UI is on; otherwise it stays null, which
     * is why later lifecycle and key handlers check it first.
     */
    private MainPageController presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Study-by-myself mode skips the novelty layout and controller entirely and lets the
        // parent build its own screen.
        if (AppInitializer.hasStudyByMyself()) {
            super.onCreate(savedInstanceState);
            return;
        }
        if (AppInitializer.isExclusiveDesignUI()) {
            // The layout must be set before bindViews, since the controller's views come from it;
            // the host is attached before super.onCreate runs.
            setContentView(R.layout.activity_novelty_main);
            presenter = new MainPageController(getActivity(), this, this);
            presenter.bindViews();
            presenter.bindClickListeners();
            super.attachHost(this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * True only for a student, with the watermelon spread not closed, who has an appointed
     * watermelon subject.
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


    @Override
    public void registerSocketHandlers() {
        // Only teachers, or students with a watermelon appointment, get the drawer.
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

        // Runs last, after the guide, top items, areas, colors, dots and notice scroll have all
        // been refreshed.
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
        RemindDialog.openApplyItem(newStoryName,realType,lesson,topic);
    }

    @Override
    public void openMessages() {
        RemindDialog.openMessages();
    }

    @Override
    public void openNotices() {
        RemindDialog.openNotices();
    }

    @Override
    public void openMall() {
        RemindDialog.openMall();

    }

    @Override
    public void showHomeworkDot(boolean shouldShowDot) {
        RemindDialog.updateNoticeDot(shouldShowDot);
    }

    @Override
    public void openGroups() {
        RemindDialog.loadGroupList();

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
        RemindDialog.reloadProfile();
    }

    @Override
    public void isNormalStyle() {
        RemindDialog.applyNormalStyle();

    }

    @Override
    public void loadMessageDots() {
        RemindDialog.loadMessageDots();
    }

    @Override
    public void refreshCourseDots() {
        RemindDialog.refreshCourseDots();
    }

    @Override
    public void updateFriendFlag() {
        RemindDialog.updateFriendFlag();
    }

    @Override
    public void checkAppUsage() {
        RemindDialog.checkAppUsage();

    }

    @Override
    public void scheduleProfileCheck() {
        RemindDialog.scheduleProfileCheck();

    }

    @Override
    public void showMessageDot(boolean shouldShowDot) {
        RemindDialog.updateMessageDot(shouldShowDot);
    }

    @Override
    public void loadGroupList() {
        RemindDialog.loadGroupList();

    }

    @Override
    public void refreshDotsOnResume() {
        RemindDialog.refreshDots();

    }

    /**
     * Shares the dot refresh used on resume.
     */
    @Override
    public void loadAchievement() {
        RemindDialog.refreshDots();

    }

    @Override
    public void clearAdminCache() {
        RemindDialog.clearAdminCache();

    }

    /**
     * The string key and the bind type are passed as a pair and must stay matched.
     */
    @Override
    public void openChampionBook() {
        RemindDialog.openBindBook("Champion_Book", eBindType.Champion_Book);
    }

    @Override
    public void getAttainmentBadge() {
        RemindDialog.openBindBook("Hulala_Book", eBindType.Hulala_Book);
    }

    @Override
    public void getNoticeBadge() {
        RemindDialog.refreshBadges();
    }

    @Override
    public void isPlaylistSupported() {
        RemindDialog.refreshBadges();
    }

    @Override
    public void showNoticeDot(boolean shouldShowDot) {
        RemindDialog.updateNoticeDot(shouldShowDot);
    }





    @Override
    public void openPage(String title, boolean isExclusive) {
        RemindDialog.openPage(title,isExclusive);

    }


    @Override
    public void refreshLiveEntry() {

    }

    @Override
    public void refreshReportEntry() {

    }
     @Override
    public void checkPasswordUpdate() {
         RemindDialog.checkPasswordUpdate();
     }

    @Override
    public void openLoginPage() {
        LevelTestActivity.start(getActivity());
    }



    @Override
    public void refreshMainData() {
        Remind r = AppInitializer.userSession.remindState.remind;
        // The dialog appears only when a remind exists and asks to pop up.
        if (r != null && r.popUp) {
            // The flag is true unless levelTestType is exactly "teacher"; a null type counts as
            // non-teacher.
            new RemindDialog(getActivity(), r.levelTestMessage, r.levelTestType == null || !r.levelTestType.equals("teacher"))
                    .setConfirmAction(() -> openLevelTestPage(r)).show();
        }
    }

    private void openLevelTestPage(Remind r) {
        LevelTestWebActivity.start(getActivity(), r.levelTestUrl, true);
    }

    @Override
    public void showAnnualReport() {
        presenter.showAnnualReport();

    }


    @Override
    public void openRanking() {
        RemindDialog.openRanking();
    }

    @Override
    public void openGrowth() {
        RemindDialog.openGrowth();

    }

    @Override
    public void showMessage(String msg) {
        RemindDialog.showMessage(msg);
    }

    @Override
    public void openPlaylist() {
        RemindDialog.openPlaylist();
    }

    @Override
    public void openLoveWithWord() {
        RemindDialog.handleMainItemAction(eMainItemActionType.loveWithWord);
    }

    @Override
    public void openHelp() {
        RemindDialog.openHelp();

    }
    
    /**
     * Toggles the music panel: a hidden container is shown and played, but only with the required
     * permissions. Without them a toast is shown and the panel stays hidden.
     */
    @Override
    public void initThemeAndData() {
        if (presenter != null &&  presenter.getMusicContainer() != null && presenter.getMusicContainer().getVisibility()!= View.VISIBLE) {
            if (!PermissionUtils.instance.hasRequiredPermissions((Context) this)) {
                ToastUtils.makeToast((Context) this, (CharSequence) solid.ren.skinlibrary.b.g.c(R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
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
            // Runs after the parent's pause handling, and only when the novelty UI created a
            // controller.
            presenter.scheduleSwipeClose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies to every key, not just back: an open swipe is closed and the event consumed.
        // Only when nothing was open does the key reach the parent.
        if (presenter != null) {
            if (presenter.closeSwipeIfOpen()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
