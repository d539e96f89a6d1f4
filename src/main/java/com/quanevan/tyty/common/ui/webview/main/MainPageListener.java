package com.quanevan.tyty.common.ui.webview.main;

import android.widget.TextView;

import com.quanevan.service.apppages.model.eApplyType;

/**
 * The novelty home page (MainNoveltyActivity) as WebMainView drives it: building and refreshing
 * the page, its scores and badge views, and the entries that it opens itself; the page is also
 * what the page controller's entries open (MainWebActions).
 */
public interface MainPageListener extends MainWebActions {
    void registerSocketHandlers();

    void onNotifyMessageViewReady(TextView notifyMessageRdt);

    void onScoreChanged(int newScore, int delBroken, int newBroken);

    void loadProfileOrEnter();

    void openApplyItem(String newStoryName, eApplyType realType, String lesson, String topic);

    void openMessages();

    void openNotices();

    void openMall();

    void showHomeworkDot(boolean shouldShowDot);

    void openGroups();

    TextView getNoticeView();

    TextView getTitleView();

    void refreshMessageView();

    void openSystemSetting();

    void reloadProfile();

    void isNormalStyle();

    void loadMessageDots();

    void refreshCourseDots();

    void updateFriendFlag();

    void checkAppUsage();

    void scheduleProfileCheck();

    void showMessageDot(boolean shouldShowDot);

    void loadGroupList();

    void refreshDotsOnResume();

    void loadAchievement();

    void clearAdminCache();

    void openChampionBook();

    void getAttainmentBadge();

    void getNoticeBadge();

    void isPlaylistSupported();

    void showNoticeDot(boolean shouldShowDot);

    void openPage(String title, boolean isExclusive);

    void refreshLiveEntry();

    void refreshReportEntry();

    void checkPasswordUpdate();

    void openLoginPage();

    void refreshMainData();

    void showAnnualReport();

    void openRanking();

    void openGrowth();

    void showMessage(String msg);

    void openPlaylist();

    void openLoveWithWord();

    void openHelp();

    void initThemeAndData();
}
