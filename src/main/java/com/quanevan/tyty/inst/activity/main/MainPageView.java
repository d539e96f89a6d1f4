/*
 * The native home page: init finds the header views in the activity's layout, wires their taps to
 * the MainActionListener, and fills the teach and manage grids with tiles built by addTile,
 * keeping the red-dot badge that some tiles return. Which grid and tab show depends on whether the
 * session user may switch modes and on the saved lastMainMode. Tab taps only go to the listener;
 * this view changes only when onModeChanged() runs again. The refresh methods read
 * AppInitializer's session and config, while the show methods take data from the host. init must
 * run first, because every view field stays null until it does.
 */
package com.quanevan.tyty.inst.activity.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserLevel;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.webview.main.MainActionListener;
import com.quanevan.tyty.common.ui.webview.main.MainWebActions;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The native home page (activity_main): the profile header with its counts and badges, the
 * teach/manage mode tabs and a grid of tiles per mode. Every tile asks the MainActionListener to
 * open its feature.
 */
public class MainPageView extends MainPageBase {
    /**
     * Used both to look up views by id and as the context for each new tile.
     */
    private final BaseActivity activity;
    private final MainActionListener listener;
    /**
     * refreshClassInfo reads host.groups, and the recite-words tile casts host to MainWebActions,
     * so the host must implement that interface for the tap to work.
     */
    private final MainActivity host;

    private ImageView avatarView;
    private TextView nameView, levelView, subjectView, institutionView;
    private TextView starView, flowerView, thumbView, pointsView, classInfoView, assignmentView;
    private TextView messageBadge, noticeBadge;
    private TextView teachTab, manageTab;
    private GridLayout teachGrid, manageGrid;
    private ViewGroup musicContainer;
    /**
     * Shown only while offline; refreshAll sets this.
     */
    private View networkButton;
    /**
     * The icon of the music tile, found through tileIcon; the music player rotates it (see
     * MainPageBase.getPlayerContainer).
     */
    private ImageView musicIconView;
    /**
     * Red-dot views returned by addTile for the tiles that can flag something new;
     * agentCourseBadge is the same view as manageCourseBadge.
     */
    private TextView momentBadge, lectureBadge, manageCourseBadge, materialBadge, pointsBadge, taskBadge, agentCourseBadge;

    public MainPageView(BaseActivity activity, MainActionListener listener, MainActivity host) {
        this.activity = activity;
        this.listener = listener;
        this.host = host;
    }

    /**
     * Call once, after the activity has its content view and before any refresh or show method.
     * addTile appends, so calling it again would add a second set of tiles to each grid.
     */
    public void init() {
        avatarView = activity.findViewById(R.id.main_avatar_iv);
        nameView = activity.findViewById(R.id.main_name_tv);
        levelView = activity.findViewById(R.id.main_level_tv);
        subjectView = activity.findViewById(R.id.main_subject_tv);
        institutionView = activity.findViewById(R.id.main_institution_tv);
        starView = activity.findViewById(R.id.main_star_tv);
        flowerView = activity.findViewById(R.id.main_flower_tv);
        thumbView = activity.findViewById(R.id.main_thumb_tv);
        pointsView = activity.findViewById(R.id.main_points_tv);
        classInfoView = activity.findViewById(R.id.main_class_info_tv);
        assignmentView = activity.findViewById(R.id.main_assignment_tv);
        messageBadge = activity.findViewById(R.id.main_message_badge);
        noticeBadge = activity.findViewById(R.id.main_notice_badge);
        teachTab = activity.findViewById(R.id.main_mode_teach);
        manageTab = activity.findViewById(R.id.main_mode_manage);
        teachGrid = activity.findViewById(R.id.main_teach_grid);
        manageGrid = activity.findViewById(R.id.main_manage_grid);
        musicContainer = activity.findViewById(R.id.main_music_container);

        avatarView.setOnClickListener(v -> listener.openHomePageWithProfile());
        subjectView.setOnClickListener(v -> listener.openSelectSubject());
        activity.findViewById(R.id.main_campus_btn).setOnClickListener(v -> listener.switchCampus());
        activity.findViewById(R.id.main_message_btn).setOnClickListener(v -> listener.openMessageCenter());
        networkButton = activity.findViewById(R.id.main_network_btn);
        networkButton.setOnClickListener(v -> listener.reloadOnNetworkCheck());
        // 0 means teach and 1 means manage; the tabs and grids here only change when
        // onModeChanged() is called and reads the saved mode again.
        teachTab.setOnClickListener(v -> listener.onModeChanged(0));
        manageTab.setOnClickListener(v -> listener.onModeChanged(1));

        // Teach tiles, in the order they appear in the grid; a tile's badge is kept only where the
        // host needs to show a dot on it.
        addTile(teachGrid, R.string.home_tile_classes, v -> listener.openClass());
        lectureBadge = addTile(teachGrid, R.string.home_tile_course, v -> listener.openCourseDefault());
        addTile(teachGrid, R.string.home_tile_timetable, v -> listener.openAllMyTimetable());
        taskBadge = addTile(teachGrid, R.string.home_tile_homework, v -> listener.onHomeworkTapped());
        addTile(teachGrid, R.string.home_tile_assign_homework, v -> listener.openAssignHomework());
        momentBadge = addTile(teachGrid, R.string.home_tile_moment, v -> listener.openSchoolMoment());
        pointsBadge = addTile(teachGrid, R.string.home_tile_prize, v -> listener.openPrize());
        addTile(teachGrid, R.string.home_tile_works, v -> listener.openRecordShow());
        addTile(teachGrid, R.string.home_tile_measure, v -> listener.openMeasureList());
        addTile(teachGrid, R.string.home_tile_drawing, v -> listener.openDrawingBoard());
        addTile(teachGrid, R.string.home_tile_contour, v -> listener.openContour());
        addTile(teachGrid, R.string.home_tile_music_course, v -> listener.openMusicCourse());
        // For this tile the icon is kept, not the badge, by walking up from the badge returned by
        // addTile.
        musicIconView = tileIcon(addTile(teachGrid, R.string.home_tile_music, v -> listener.onCameraClick()));
        addTile(teachGrid, R.string.home_tile_real_dialogue, v -> listener.openRealDialogue());
        addTile(teachGrid, R.string.home_tile_amuse_learn, v -> listener.openAmuseLearn());
        addTile(teachGrid, R.string.home_tile_literacy, v -> listener.openLiteracy());
        addTile(teachGrid, R.string.home_tile_picture, v -> listener.openPicture());
        addTile(teachGrid, R.string.home_tile_story, v -> listener.openStory());
        addTile(teachGrid, R.string.home_tile_song, v -> listener.openSong());
        addTile(teachGrid, R.string.home_tile_reading, v -> listener.openReading());
        addTile(teachGrid, R.string.home_tile_extra, v -> listener.openExtra());
        addTile(teachGrid, R.string.home_tile_champion_book, v -> listener.openChampionBook());
        materialBadge = addTile(teachGrid, R.string.home_tile_offline, v -> listener.openOfflineContent());
        addTile(teachGrid, R.string.home_tile_mall, v -> listener.openMall());
        addTile(teachGrid, R.string.home_tile_home_page, v -> listener.openHomePage());
        addTile(teachGrid, R.string.home_tile_user_center, v -> listener.openUserCenter());
        addTile(teachGrid, R.string.home_tile_creative_space, v -> listener.openCreativeSpace());
        addTile(teachGrid, R.string.home_tile_watermelon_course, v -> listener.openWatermelonCourse());
        addTile(teachGrid, R.string.home_tile_watermelon_video, v -> listener.openWatermelonVideo());
        addTile(teachGrid, R.string.home_tile_watermelon_dissertation, v -> listener.openWatermelonDissertation());
        // Unlike the others, this tile calls the host directly rather than the listener.
        addTile(teachGrid, R.string.title_remember_words, v -> ((MainWebActions) host).openReciteWord());

        addTile(manageGrid, R.string.home_tile_user_manage, v -> listener.openUserManage());
        addTile(manageGrid, R.string.home_tile_employee, v -> listener.gotoEmployeeManage());
        addTile(manageGrid, R.string.home_tile_student, v -> listener.gotoStudentManage());
        // Opens the same feature as the course tile in the teach grid; its single badge is stored
        // under both manageCourseBadge and agentCourseBadge.
        manageCourseBadge = addTile(manageGrid, R.string.home_tile_course_manage, v -> listener.openCourseDefault());
        agentCourseBadge = manageCourseBadge;
        addTile(manageGrid, R.string.home_tile_all_timetables, v -> listener.openAllTimetables());
        addTile(manageGrid, R.string.home_tile_regulation, v -> listener.openContentRegulation());
        addTile(manageGrid, R.string.home_tile_educational_centre, v -> listener.openEducationalCentre());
        addTile(manageGrid, R.string.home_tile_market_centre, v -> listener.openMarketCentre());
        addTile(manageGrid, R.string.home_tile_data_statistics, v -> listener.openDataStatistics());
        addTile(manageGrid, R.string.home_tile_warning, v -> listener.openWarningList());
        addTile(manageGrid, R.string.home_tile_clue, v -> listener.openClueManage());
        addTile(manageGrid, R.string.home_tile_personalise, v -> listener.openPersonalise());
        addTile(manageGrid, R.string.home_tile_change_cover, v -> listener.changeMiddleCard());
        addTile(manageGrid, R.string.home_tile_payment_ad, v -> listener.openPaymentAd());

        // Makes the tabs and grids match the saved mode before the page is first shown.
        onModeChanged();
    }

    /** Adds one tile and returns its red-dot badge. */
    private TextView addTile(GridLayout grid, int titleRes, View.OnClickListener onClick) {
        // Every tile gets the same placeholder icon and a label resolved through g.c; the click
        // listener goes on both the item and its image, so a tap on either opens the feature.
        MainMenuItem item = new MainMenuItem(activity);
        item.getImgv().setImageResource(R.drawable.ls_main_tile_icon);
        item.getDescTv().setText(g.c(titleRes));
        item.setOnClickListener(onClick);
        item.getImgv().setOnClickListener(onClick);
        // the grid's columns share its width, so each label has a cell of its own
        GridLayout.LayoutParams cell = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));
        // With width 0 and column weight 1, a cell's width comes only from the weight, so a long
        // label cannot widen its column.
        cell.width = 0;
        grid.addView(item, cell);
        // Callers reach the tile later only through this badge, or through its icon via tileIcon.
        return item.getRdt();
    }

    private ImageView tileIcon(TextView badge) {
        // The badge's parent's parent must be the MainMenuItem itself; if MainMenuItem nested the
        // badge at another depth, this cast would throw ClassCastException.
        return ((MainMenuItem) ((View) badge.getParent()).getParent()).getImgv();
    }

    /** Only managers have the manage mode. */
    public boolean hasManageMode() {
        // Reads the current session on every call, so the answer follows the logged-in user; the
        // session must not be null here.
        return AppInitializer.userSession.canSwitchMainMode();
    }

    public void setManagePanelVisible(boolean visible) {
        // Only touches the manage grid: it stays hidden for a user without manage mode even when
        // visible is true, and the teach grid and tabs are left as they are.
        manageGrid.setVisibility(visible && hasManageMode() ? View.VISIBLE : View.GONE);
    }

    /** Shows the tiles of the saved mode and marks its tab. */
    public void onModeChanged() {
        // Manage is shown only when both hold. For example, a user without manage mode whose saved
        // lastMainMode is manage still gets the teach tab and grid.
        boolean manage = hasManageMode() && AppInitializer.kidsSetting.lastMainMode == eMainMode.manage;
        // Users who cannot switch modes do not see the manage tab at all.
        manageTab.setVisibility(hasManageMode() ? View.VISIBLE : View.GONE);
        teachTab.setSelected(!manage);
        manageTab.setSelected(manage);
        teachGrid.setVisibility(manage ? View.GONE : View.VISIBLE);
        manageGrid.setVisibility(manage ? View.VISIBLE : View.GONE);
    }

    public void selectPage(int index) {
        // Same effect as tapping a tab: index 0 is teach and 1 is manage.
        listener.onModeChanged(index);
    }

    public void updateStyle(boolean isTeach) {
        // isTeach is not used; the mode is read again from the saved setting.
        onModeChanged();
    }

    public void reloadHome() {
        // The views are refreshed and the mode realigned before the listener checks its pending
        // action, so whatever it opens sees a current page.
        refreshAll();
        onModeChanged();
        listener.checkPendingAction();
    }

    public void refreshMainView() {
        refreshAll();
    }

    public void refreshAll() {
        refreshProfile();
        refreshInstitutionInfo();
        // reconnecting is offered only while offline
        networkButton.setVisibility(AppInitializer.commonAppConfig.isOnline() ? View.GONE : View.VISIBLE);
    }

    public void refreshHeader() {
        refreshProfile();
    }

    public void refreshProfile() {
        refreshUserInfo();
        refreshUserName();
        refreshSubject();
    }

    public void refreshUserInfo() {
        // Without a logged-in session the avatar keeps whatever image it had.
        if (AppInitializer.userSession == null || !AppInitializer.userSession.isLoggedIn()) {
            return;
        }
        AppInitializer.imageLoader.loadImage(AppInitializer.userSession.user.photourl, avatarView);
    }

    public void refreshUserName() {
        if (AppInitializer.userSession != null && AppInitializer.userSession.isLoggedIn()) {
            // Logged out, the name is left unchanged rather than cleared; refreshSubject follows
            // the same rule.
            nameView.setText(AppInitializer.userSession.user.nickname);
        }
    }

    public void refreshSubject() {
        if (AppInitializer.userSession != null && AppInitializer.userSession.isLoggedIn()) {
            subjectView.setText(AppInitializer.userSession.user.getSubjectName());
        }
    }

    public void refreshInstitutionInfo() {
        // Needs campus info as well as a session; otherwise the institution line keeps its old
        // text.
        if (AppInitializer.userSession != null && AppInitializer.userSession.campusInfo != null) {
            institutionView.setText(AppInitializer.userSession.campusInfo.shortTitle);
        }
    }

    public void refreshClassInfo() {
        // Shows the groups the host holds at the time of the call.
        showGroups(host.groups);
    }

    public void showGroups(List<SGroupInfo> groups) {
        // The group count fills the format argument of the home_class_count string; a null list
        // counts as 0.
        classInfoView.setText(String.format(g.c(R.string.home_class_count), groups == null ? 0 : groups.size()));
    }

    public void showAssignments(SAssignment assignment) {
        // A null assignment and an assignment with null elements both count as 0.
        assignmentView.setText(String.format(g.c(R.string.home_assignment_count),
                assignment == null || assignment.elements == null ? 0 : assignment.elements.size()));
    }

    /** Shows the counts; a count of -1 leaves its view as it is. */
    public void showAchievement(Object star, Object flower, Object thumb, Object totalPoints) {
        showCount(starView, star);
        showCount(flowerView, flower);
        showCount(thumbView, thumb);
        showCount(pointsView, totalPoints);
    }

    private static void showCount(TextView view, Object count) {
        // Comparing String.valueOf lets an Integer -1, a Long -1 and the string "-1" all mean "no
        // value", as does null. Every other value is shown, including 0: star 5 shows "5", while
        // star -1 keeps the previous text.
        if (count != null && !"-1".equals(String.valueOf(count))) {
            view.setText(String.valueOf(count));
        }
    }

    public void showLevel(Object level) {
        // A null level clears the text.
        levelView.setText(level == null ? "" : String.valueOf(level));
    }

    public void showUserLevel(UserLevel userLevel) {
        // userLevel must not be null; its levelName goes through showLevel, so a null name clears
        // the level.
        showLevel(userLevel.levelName);
    }

    public void refreshSocialEntries() {
        // Only the name is refreshed here.
        refreshUserName();
    }

    public void updateSocialState() {
        // The avatar is tappable only while the session's social state says the user has social;
        // the session and its social object must be set.
        avatarView.setClickable(AppInitializer.userSession.social.hasSocial);
    }

    public TextView getMessageBadge() {
        return messageBadge;
    }

    public TextView getNoticeBadge() {
        return noticeBadge;
    }

    public TextView getMomentBadge() {
        return momentBadge;
    }

    public TextView getLectureBadge() {
        return lectureBadge;
    }

    public TextView getManageCourseBadge() {
        return manageCourseBadge;
    }

    /**
     * This is the same view as getManageCourseBadge, so changing one changes the other.
     */
    public TextView getAgentCourseBadge() {
        return agentCourseBadge;
    }

    public TextView getMaterialBadge() {
        return materialBadge;
    }

    public TextView getPointsBadge() {
        return pointsBadge;
    }

    public TextView getTaskBadge() {
        return taskBadge;
    }

    @Override
    public ImageView getMusicIconView() {
        // Null until init has run.
        return musicIconView;
    }

    @Override
    public ViewGroup getMusicContainer() {
        // Null until init has run.
        return musicContainer;
    }
}
