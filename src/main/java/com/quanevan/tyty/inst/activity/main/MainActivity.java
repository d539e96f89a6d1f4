/*
 * Hosts the institution app's home screen: it picks a layout, may show a splash, and drives either
 * a native MainPageView or a WebMainView set through attachHost, null-checking whichever is
 * absent. onCreate registers event handlers and starts an hourly refresh timer. When online and
 * logged in, it also loads contacts, red dots and the theme. Every 12 hours the refresh pass runs
 * updateAllInfo, where a FinishAggregator joins the config, institution, profile and production
 * requests; onInfoUpdated then refreshes the views and rebinds the red-dot badges. The
 * MainActionListener callbacks open other screens, and several of them are blocked for institution
 * roles in manage mode while offline. Choosing a campus or subject switches credentials when the
 * institution differs, reloads institution and profile data, and restarts the main activity; the
 * music player and an intro video panel are also hosted here.
 */
package com.quanevan.tyty.inst.activity.main;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.aliyun.player.IPlayer;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FinishAggregator;
import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.Utils.ProfileHelper;
import com.quanevan.common.Utils.RepeatTimer;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.TodayLectureResponse;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeHelper;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.app.AppRuntime;
import com.quanevan.tyty.common.customView.AutoConstraintLayout;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LoadingDialog.WaitingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.audioplayer.playlist.PlaylistPlayer2;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.model.keys.UserKeys;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.common.tools.ActivitySetup;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.NetWatcher;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.tyty.common.ui.ThemeManager;
import com.quanevan.tyty.common.ui.bgm.BgmPlayer;
import com.quanevan.tyty.common.ui.common.WebViewController;
import com.quanevan.tyty.common.ui.doodle.DoodleResult;
import com.quanevan.tyty.common.ui.webview.main.MainActionListener;
import com.quanevan.tyty.common.ui.webview.main.MainPageListener;
import com.quanevan.tyty.common.ui.webview.main.WebMainView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.PlayerCache;
import com.quanevan.tyty.inst.Utils.SubjectErrorHandler;
import com.quanevan.tyty.inst.Utils.SubjectUtils;
import com.quanevan.tyty.inst.activity.ChangeCoverActivity;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.activity.ContourActivity;
import com.quanevan.tyty.inst.activity.DownloadedOffLineActivity;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.inst.activity.MetronomeActivty;
import com.quanevan.tyty.inst.activity.PaletteWorksActivity;
import com.quanevan.tyty.inst.activity.PersonaliseSettingActivity;
import com.quanevan.tyty.inst.activity.SchoolMomentActivity;
import com.quanevan.tyty.inst.activity.SelectSubjectActivity;
import com.quanevan.tyty.inst.activity.SwitchCampusActivity;
import com.quanevan.tyty.inst.activity.TaskViewActivity;
import com.quanevan.tyty.inst.activity.UserCenterActivity;
import com.quanevan.tyty.inst.activity.WatermelonCourseWebActivity;
import com.quanevan.tyty.inst.activity.data.DataStatisticsActivity;
import com.quanevan.tyty.inst.activity.touch.TouchTracker;
import com.quanevan.tyty.inst.app.InstApp;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerController;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerPlaylistView;
import com.quanevan.tyty.inst.customView.MusicPlayer.PlayCountReporter;
import com.quanevan.tyty.inst.customView.password.ChangePasswordDialog;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFGroupListActivityNew;
import com.quanevan.tyty.inst.ui.books.BookActionHandler;
import com.quanevan.tyty.inst.ui.books.ContentManagerActivity;
import com.quanevan.tyty.inst.ui.books.MusicCourseActivity;
import com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.timetable.AllMyTimetableActivity;
import com.quanevan.tyty.inst.ui.course.timetable.AllTimetablesActivity;
import com.quanevan.tyty.inst.ui.course.timetable.MyTimetableActivity;
import com.quanevan.tyty.inst.ui.evaluatecenter.MeasureListActivity;
import com.quanevan.tyty.inst.ui.friends.FriendsConfig;
import com.quanevan.tyty.inst.ui.group.GroupMainActivity;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.homework.AssignHomeworkActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkRouter;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcActivity;
import com.quanevan.tyty.inst.ui.intention.ClueManageActivity;
import com.quanevan.tyty.inst.ui.live.model.LiveAward;
import com.quanevan.tyty.inst.ui.manage.StuManageActivity;
import com.quanevan.tyty.inst.ui.manage.UserManageActivity;
import com.quanevan.tyty.inst.ui.manage.eManageType;
import com.quanevan.tyty.inst.ui.msgcenter.MessageCenterActivity;
import com.quanevan.tyty.inst.ui.prize.PrizeActivity;
import com.quanevan.tyty.inst.ui.realdialogue.RealDialoguectivity;
import com.quanevan.tyty.inst.ui.recordshow.ProductionWallActivity;
import com.quanevan.tyty.inst.ui.recordshow.RecordShowActivity;
import com.quanevan.tyty.inst.ui.warn.WarningListActivity;
import com.quanevan.tyty.inst.ui.watermelon.CreativeSpaceActivity;
import com.quanevan.tyty.inst.ui.watermelon.WaterMelonDetailActivity;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements MainActionListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private AutoConstraintLayout rootLayout;

    /**
     * Created in onCreate; the book-related open* callbacks skip their work while it is null.
     */
    protected BookActionHandler bookController;

    protected ImageView splashImage;

    /**
     * Makes the requests tied to this activity: the watermelon token, the picture frame and
     * subassembly pages. It is assigned in onCreate before the hourly timer is started, because
     * refreshMainData calls into it.
     */
    protected MainDataLoader dataLoader;

    /**
     * Runs launch actions passed in through the "action" intent extra; see handleAction.
     */
    protected MainActionDispatcher contentLoader;

    /**
     * Native home page. It stays null in the exclusive-design UI, so every use below is guarded,
     * except in the attainment-panel code.
     */
    private MainPageView mainView;

    /**
     * Only created for the attainment home. updateAttainmentVisibility checks isAttainmentHome
     * before touching it, and updateHomeStyle null-checks it.
     */
    private AttainmentBookPanel attainmentPanel;

    /**
     * Web-driven home page, set through setWebMainView/attachHost and null otherwise. Calls on it
     * are guarded, apart from the exclusive-design branch of loadAchievement.
     */
    private WebMainView webMainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen mode is set before the base class creates the window. super receives null
        // instead of savedInstanceState, so no saved state reaches the base class and the screen
        // is rebuilt from fresh data each time.
        setFullScreenMode(false);
        super.onCreate(null);
        InstApp.instMediaHelper.setMediaHelperMode(hostActivity, true);
        String action = getIntent().getStringExtra("action");
        boolean login = getIntent().getBooleanExtra("islogin", false);
        // A launch counts as external only with a non-empty action other than "home", and never in
        // study-by-myself mode. For example, action "course" with that mode off gives true, and
        // action "home" gives false. The flag later selects the alternate layout, the splash, and
        // whether hideSplashImage does anything.
        fromExternalAction = !TextUtils.isEmpty(action) && !"home".equals(action) && !AppInitializer.hasStudyByMyself();
        bookController = new BookActionHandler(this);
        // In the exclusive-design UI no layout is set and no MainPageView is built here, so
        // mainView stays null for the whole activity.
        if (!AppInitializer.isExclusiveDesignUI()) {
            // Same condition as the first branch of shouldShowSplash, so in phase seventeen this
            // alternate layout and the splash appear together for external, non-login launches.
            if (AppInitializer.isPhaseSeventeen() && fromExternalAction && !login) {
                setContentView(R.layout.activity_main_alicat);
            } else {
                setContentView(R.layout.activity_main);
            }
            mainView = new MainPageView(getHostContext(), this, this);
            mainView.init();
            setThemeBackground(R.id.main_root, R.color.ls_color_theme);
        }

        rootLayout = findViewById(R.id.main_root);
        // The splash view is looked up only when it is needed; otherwise splashImage stays null,
        // which hideSplashImage checks for.
        if (shouldShowSplash(login)) {
            splashImage = (ImageView) findViewSafe(R.id.splash_iv_bg);
            splashImage.setVisibility(View.VISIBLE);
            startSplashAnimation();
        }

        bookController = new BookActionHandler(this);
        // Study-by-myself forces the teach mode before the attainment setup below reads
        // lastMainMode.
        if (AppInitializer.hasStudyByMyself()) {
            AppInitializer.kidsSetting.lastMainMode = eMainMode.teach;
        }
        if (isAttainmentHome()) {
            // 达标证书面板
            attainmentPanel = new AttainmentBookPanel(getHostContext(), this);
            // Manage mode is chosen only when the page offers it and it was the last mode;
            // otherwise teach. mainView is dereferenced here without a guard, so this branch
            // relies on the native page having been built above.
            boolean isTeach = (mainView.hasManageMode() && AppInitializer.kidsSetting.lastMainMode == eMainMode.manage) ? false : true;
            updateAttainmentVisibility(isTeach);
        }

        MainStartup.run();
        // The scheduler is stopped in onDestroy.
        refreshScheduler = new RepeatTimer();
        dataLoader = new MainDataLoader(MainActivity.this);
        contentLoader = new MainActionDispatcher(MainActivity.this);
        // 每小时刷新一次主页
        refreshScheduler.start(() -> refreshMainData(), 3600000L);
        if (isWaterMelonHome()) {
            // Fires a token request without a callback. checkFirstUseWaterMelon clears the stored
            // first-use flag on its first true answer, so later calls (such as the one in
            // checkPendingAction) answer true only in the parent-without-active-course case.
            dataLoader.requestToken(null, 0, false);
            if (checkFirstUseWaterMelon())
                startWatermelonVideo(false);
        }

        // The controller is activated and deactivated in onResume/onPause and released in
        // onDestroy.
        pageController = new MainPageController(this);
        pageController.start();
        ActivitySetup.prepare(hostActivity);
        IntentExtras.registerMain(this);
        // Event handlers are registered before initThemeAndData starts the initial loads.
        registerSocketHandlers();
        initThemeAndData();
        // Background music starts as soon as the home is created; it is released in onDestroy.
        bgmPlayer = new BgmPlayer(getApplicationContext());
        bgmPlayer.init();
        bgmPlayer.play();
        // The watcher is created at most once per instance and stopped in onDestroy.
        if (netWatcher == null) {
            netWatcher = new NetWatcher(getApplicationContext());
            netWatcher.setListener(status -> logNetStatus(status));
        }
        netWatcher.start();
        if (AppInitializer.subjectModelConfig.hasPictureFrame()) {
            dataLoader.showPictureFrame();
        }
    }


    /**
     * Time of the last successful full sync, set only in onInfoUpdated on success. Its starting
     * value of 0 makes the first refresh pass compare the clock against zero.
     */
    private long lastSyncTime = 0;
    /**
     * Prevents a refresh pass from starting a second version check while an earlier one has not
     * yet called back.
     */
    private boolean isRefreshing = false;
    /**
     * 主页刷新
     */
    private void refreshMainData(){
        if(AppRuntime.suspendRefresh)
            return;
        // 超过12小时重新拉取全部信息
        if((AppInitializer.commonAppConfig.clock.now() - lastSyncTime > 12 * 60 * 60 * 1000)){
            updateAllInfo(null);
        }
        if(!isRefreshing){
            isRefreshing = true;
            IntentExtras.checkVersion(hostActivity,true,(b)->{
                isRefreshing = false;
            });
        }
        // These lighter loads run on every pass, whether or not the full update ran.
        // loadSocialInit(false) skips redrawing the social entries.
        loadMessageDotsOnly();
        loadSocialInit(false);
        loadAchievement();
        if(isWaterMelonHome()){
            dataLoader.requestToken(null,0,false);
        }
    }

    private static void logNetStatus(NetWatcher.eNetStatus status) {
        LSLogUtils.d("eNetStatus  " + status.toString());
    }

    /**
     * 是否由非主页的 action 启动
     */
    private boolean fromExternalAction;

    /**
     * The splash is shown either for external, non-login launches in phase seventeen or whenever
     * needSplash says so; every other case returns false.
     */
    private boolean shouldShowSplash(boolean login) {
        if (AppInitializer.isPhaseSeventeen() && fromExternalAction && !login) {
            return true;
        }
        if (AppInitializer.needSplash()) {
            return true;
        }
        return false;
    }

    protected void startSplashAnimation() {
        // Drawable levels run from 0 to 10000, so each cycle sweeps the image level across its
        // full range. With one repeat the sweep plays twice: 2 × 1350 ms = 2700 ms in total, at
        // constant speed because of the linear interpolator.
        ValueAnimator animator = ValueAnimator.ofInt(0, 10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(1);
        animator.setDuration(1350L);
        animator.addUpdateListener(animation -> {
            int level = (Integer) animation.getAnimatedValue();
            splashImage.setImageLevel(level);
        });
        animator.start();
    }

    /**
     * The watermelon home needs the watermelon style and a non-visitor session.
     */
    public boolean isWaterMelonHome() {
        return AppInitializer.subjectModelConfig.isWaterMelonStyle() && !AppInitializer.userSession.isVisitor();
    }
    /**
     * 首次使用时返回 true 并记录
     */
    public boolean checkFirstUseWaterMelon(){
        if(AppInitializer.kidsSetting.isFirstUseWaterMelon){
            AppInitializer.kidsSetting.isFirstUseWaterMelon = false;
            AppInitializer.kidsSetting.save();
            return true;
        }else{
            return AppInitializer.userSession.isParent() && !AppInitializer.userSession.profile.hasActiveCourse;
        }
    }
    public boolean isAttainmentHome()
    {
        return AppInitializer.subjectModelConfig.isAttainmentStyle() && !AppInitializer.userSession.isVisitor();
    }
    /**
     * Does nothing outside the attainment home. Teach mode hides the native manage panel; manage
     * mode shows it. The panel is told which mode is active either way.
     */
    public void updateAttainmentVisibility(boolean modeTeach)
    {
        if (isAttainmentHome()) {
            attainmentPanel.setTeachMode(modeTeach);
            mainView.setManagePanelVisible(!modeTeach);
        }
    }
    /**
     * 尝试拉取个人信息 然后进入主页
     */
    private void loadProfileOrEnter(){
        // enterMainSuccess records that a campus/subject was chosen. When it is already set, the
        // home is simply reloaded.
        if(!AppInitializer.kidsSetting.enterMainSuccess){
            showLoading();
            AppInitializer.userSession.loadProfile((myProfileResponse, e) -> {
                hideLoading();
                // A failed profile load leaves the home untouched; the loading indicator has
                // already been hidden above.
                if (myProfileResponse == null) {
                    return;
                }
                if(AppInitializer.userSession.isInstitutionRole()){
                    // Institution roles pick a campus and subject. The list is filtered in place
                    // first, so a non-empty list can become empty and lead to the no-subject
                    // dialog.
                    if(myProfileResponse.schoolsAndCourses != null && myProfileResponse.schoolsAndCourses.size()!=0){
                        SubjectUtils.filterSchools(myProfileResponse.schoolsAndCourses);
                        if(myProfileResponse.schoolsAndCourses.size() == 0)  {
                            SubjectErrorHandler.showNoSubject(this);
                            return;
                        }
                        // Only a single campus with exactly one course skips the picker. One
                        // campus with two courses, or two campuses, opens SwitchCampusActivity
                        // instead.
                        if((myProfileResponse.schoolsAndCourses.size() == 1 && myProfileResponse.schoolsAndCourses.get(0).courses.size() == 1)){
                            // 只有一个校区一个科目 直接进主页
                            selectCampusSubject(myProfileResponse.schoolsAndCourses.get(0),myProfileResponse.schoolsAndCourses.get(0).courses.get(0));
                        }
                        else{
                            SwitchCampusActivity.start(this, null, (resultCode, data) -> {
                                // The result code is ignored: returning from the picker always
                                // marks entry as successful and reloads the home.
                                AppInitializer.kidsSetting.enterMainSuccess = true;
                                AppInitializer.kidsSetting.save();
                                refreshHomeState();
                            });
                        }
                    }
                    else {
                        LSLogUtils.dAli("schoolsAndCourses = null");
                    }
                }
                else {
                    // Other roles choose among plain courses, with the same filter, empty check
                    // and single-choice shortcut.
                    if(myProfileResponse.courses == null || myProfileResponse.courses.isEmpty())
                    {
                        LSLogUtils.dAli("courses = null");
                        return;
                    }
                    SubjectUtils.filterCourses(myProfileResponse.courses);
                    if(myProfileResponse.courses.isEmpty()){
                        SubjectErrorHandler.showNoSubject(this);
                        return;
                    }
                    if(myProfileResponse.courses.size() == 1){
                        // 只有一个科目 直接进主页
                        selectCampusSubject(null,myProfileResponse.courses.get(0));
                    }
                    else{
                        SelectSubjectActivity.launch(getHostContext(), null, new SelectSubjectActivity.SubjectParameter(myProfileResponse.courses, AppInitializer.userSession.profile.username), false, true);
                    }
                }
            });
        }
        else {
            refreshHomeState();
        }
    }

    /**
     * 注册消息监听器
     */
    private void registerSocketHandlers() {
        // Each lambda forwards to a method of this class. Ids 109 and 107 share the task handler
        // registered last.
        registerEvent(117, (eventId, data) -> onWebRefreshEvent(eventId, data));
        registerEvent(56, (eventId, data) -> onRefreshMainViewEvent(eventId, data));
        registerEvent(EventKeys.groupsChanged, (eventId, data) -> onRefreshGroupsEvent(eventId, data));
        registerEvent(1001, (eventId, data) -> showLoginOvertimeDialog(eventId, data));
        registerEvent(5104, (eventId, data) -> onContactTeacherEvent(eventId, data));
        registerEvent(26, (eventId, data) -> onRefreshHeaderEvent(eventId, data));
        registerEvent(42, (eventId, data) -> onReloadSocialEvent(eventId, data));
        registerEvent(52, (eventId, data) -> onLiveAwardEvent(eventId, data));
        registerEvent(47, (eventId, data) -> onRefreshAllEvent(eventId, data));
        registerEvent(58, (eventId, data) -> onProfileRefreshEvent(eventId, data));
        registerEvent(78, (eventId, data) -> onLocalUrlEvent(eventId, data));
        registerEvent(39, (eventId, data) -> onReloadProfileEvent(eventId, data));
        registerEvents((eventId, data) -> onCheckTaskEvent(eventId, data), new int[]{109, 107});
    }

    /**
     * Reconnects first, then refreshes the web home in the callback whatever the reconnect
     * outcome.
     */
    private void onWebRefreshEvent(int eventId, Object data) {
        IntentExtras.reconnect(getHostContext(), (b) -> {
            if (webMainView != null) {
                webMainView.refresh();
            }
        });
    }

    /**
     * Same reconnect-then-refresh pattern, applied to the native page.
     */
    private void onRefreshMainViewEvent(int eventId, Object data) {
        IntentExtras.reconnect(getHostContext(), (b) -> {
            if (mainView != null) {
                mainView.refreshMainView();
            }
        });
    }

    private void onRefreshGroupsEvent(int eventId, Object data) {
        // A change in groups reloads the achievement counts shown on the home.
        loadAchievement();
    }

    /**
     * Set when the expiry dialog is shown and never cleared in this class, so the dialog appears
     * at most once per activity instance.
     */
    private boolean alertShowing = false;
    private void showLoginOvertimeDialog(int eventId, Object data) {

        // 防止多次弹出登录过期
        BaseActivity activity = AppInitializer.commonAppConfig.activityStack.top();
        if (activity != null &&  !alertShowing) {
            alertShowing = true;
            // The event payload, when present, must be a String; it replaces the default message.
            String content = data != null ? (String) data
                    : solid.ren.skinlibrary.b.g.c(R.string.message_dia_login_overtime_again);
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitle(solid.ren.skinlibrary.b.g.c(R.string.title_t_shi));
            // The dialog cannot be cancelled, so the only way out is its button, which logs out
            // and opens the login page.
            dialog.setCancelable(false);
            dialog.setMessage(content);
            dialog.setPositiveButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), v -> {
                // 退出登录
                AppInitializer.commonAppConfig.logout();
                // 返回登录页面
                IntentExtras.toLogin(MainActivity.this);
            });
            dialog.show();

        }
    }

    private boolean teacherAlerted = false;
    /**
     * True once a user playlist has loaded. playMusicPanel reuses the existing player only while
     * this holds.
     */
    private boolean musicPlaying;
    private void onContactTeacherEvent(int eventId, Object data) {
        // 只在界面处于前台时弹出
        teacherAlerted = !resumed;
        if (!teacherAlerted) {
            String content = data != null ? (String) data
                    : solid.ren.skinlibrary.b.g.c(R.string.message_dia_contact_teacher);
            SubjectErrorHandler.showContactDialog(content, AppInitializer.getTopContext());
            teacherAlerted = true;
        }
    }

    private void onRefreshHeaderEvent(int eventId, Object data) {
        // Only the header of the native page is refreshed.
        if (mainView != null) {
            mainView.refreshHeader();
        }
    }

    private void onReloadSocialEvent(int eventId, Object data) {
        // Only a Boolean true payload triggers the reload; false, null or any other type is
        // ignored.
        if (data instanceof Boolean) {
            if ((boolean) data) {
                loadSocialInit(false);
            }
        }
    }

    private void onLiveAwardEvent(int eventId, Object data) {
        if (data instanceof LiveAward) {
            // Adds the award to the cached achievement counts; for example, 5 stars plus an award
            // of 2 shows 7. -1 is passed for the two values an award does not carry.
            // userAchievement must already be non-null, which loadAchievement ensures once it has
            // answered.
            GetAchievementResponse achievement = AppInitializer.userSession.profile.userAchievement;
            achievement.flower += ((LiveAward) data).flower;
            AppInitializer.userSession.profile.userAchievement.star += ((LiveAward) data).star;
            if (mainView != null) {
                mainView.showAchievement(AppInitializer.userSession.profile.userAchievement.star, AppInitializer.userSession.profile.userAchievement.flower, -1, -1);
            }
        }
    }

    private void onRefreshAllEvent(int eventId, Object data) {
        if (mainView != null) {
            // In study-by-myself mode the user name is not refreshed; the rest of the page still
            // is.
            if (!AppInitializer.hasStudyByMyself()) {
                mainView.refreshUserName();
            }
            mainView.refreshAll();
        }
        if (webMainView != null) {
            webMainView.refreshAll();
        }
    }

    private void onProfileRefreshEvent(int eventId, Object data) {
        // Students skip the reload. For everyone else only the level display is updated, and only
        // when the response carries a user profile.
        if (!AppInitializer.userSession.isStudent()) {
            AppInitializer.userSession.loadProfile((myProfileResponse, e) -> {
                if (mainView != null && myProfileResponse != null && myProfileResponse.userProfile != null) {
                    mainView.showLevel(myProfileResponse.userProfile.level);
                }
            });
        }
    }

    private void onLocalUrlEvent(int eventId, Object data) {
        if (data instanceof String) {
            String url = (String) data;
            if (webPanel != null && webPanel.getWebView() != null && webPanel.isLoaded()) {
                webPanel.getWebView().loadUrl("file://" + url);
            }
        }
    }

    private void onReloadProfileEvent(int eventId, Object data) {
        reloadProfile();
    }

    private void onCheckTaskEvent(int eventId, Object data) {
        // 刷新作业和课程红点
        refreshCourseDots();
    }

    /**
     * 初始化红点
     */
    public void refreshDotsAndBadges() {
        loadSubjectOrderPlaceholder();
        loadGroupList();

        registerEvent(EventKeys.dotsChanged, (eventID, data) -> onDotsRefreshEvent(eventID, data));
        registerEvent(EventKeys.tasksChanged, (eventID, data) -> onNoticeDotsEvent(eventID, data));
        registerEvent(69, (eventID, data) -> onLectureRefreshEvent(eventID, data));

        if (mainView != null && mainView.getMomentBadge() != null){
            // Students whose institution has opened the activity centre also get activity-centre
            // dots on the moment badge.
            AppInitializer.appRuntime.redDots.typeDots.bind(eDotType.inst_moment, mainView.getMomentBadge());
            if (AppInitializer.userSession.isStudent() && AppInitializer.userSession.institution.isOpenActivityCenter()) {
                AppInitializer.appRuntime.redDots.typeDots.bind(eDotType.activity_center, mainView.getMomentBadge());
            }

        }

        if (AppInitializer.kidsSetting.lastMainMode == eMainMode.teach) {
            if (mainView != null && mainView.getLectureBadge() != null){
                AppInitializer.appRuntime.redDots.lectureDots.bind(mainView.getLectureBadge(), false, false);
            }

        } else if (AppInitializer.kidsSetting.lastMainMode == eMainMode.manage) {
            if (mainView != null && mainView.getManageCourseBadge() != null){
                AppInitializer.appRuntime.redDots.courseDots.bind(mainView.getManageCourseBadge(), false, false);
            }
        }

        if (AppInitializer.userSession.isParent()) {
            if (mainView != null && mainView.getMaterialBadge() != null){
                // Parents get library dots when a material library is configured, otherwise
                // material dots unless materials are synced. When the library is null and sync is
                // on, the badge gets neither.
                if (AppInitializer.subjectModelConfig.myMaterialLibrary != null) {
                    AppInitializer.appRuntime.redDots.libraryDots.bind(mainView.getMaterialBadge());
                } else if (!AppInitializer.subjectModelConfig.isSyncMaterial) {
                    AppInitializer.appRuntime.redDots.materialDots.bind(mainView.getMaterialBadge());
                }
            }

        }

        // Attainment homes skip the shared notice badge and the unread counts.
        if (!AppInitializer.subjectModelConfig.isAttainmentStyle()) {
            refreshNotifyDots();
        }
    }

    private void onDotsRefreshEvent(int eventID, Object data) {
        loadSubjectOrderPlaceholder();
    }

    private void onNoticeDotsEvent(int eventID, Object data) {
        loadSubjectOrderPlaceholder();
    }

    private void onLectureRefreshEvent(int eventID, Object data) {
        loadGroupList();
    }

    /**
     * 重新拉取个人信息并刷新主页
     */
    protected void reloadProfile() {
        // The views are refreshed whatever the profile response, including after a failed load.
        showLoading();
        AppInitializer.userSession.loadProfile((myProfileResponse, e) -> {
            hideLoading();

            if (mainView != null) {
                mainView.refreshClassInfo();
                mainView.refreshProfile();
            }

            if (webMainView != null) {
                webMainView.refresh();
            }
        });
    }

    @Override
    public void finish() {
        // Music is paused before the home finishes.
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
        super.finish();
    }

    /**
     * Reports whether a user is logged in.
     */
    private void waitForLogin(FinishCallback callback) {
        callback.onFinish(AppInitializer.userSession.isLoggedIn());
    }
    /**
     * 在线时加载通讯录、红点和主题，离线时只刷新主页
     */
    private void initThemeAndData() {
        // Online: contacts, red dots, theme and home entry are handled once the login check
        // passes. Offline: the home is reloaded and restyled with updateHomeStyle(false).
        if (AppInitializer.commonAppConfig.isOnline()) {
            initLectureSync();
            waitForLogin(b -> {
                if (b) {
                    // Message-badge bindings apply only in the normal style and only when a badge
                    // exists. The system-notice count is loaded even without a badge.
                    if (isNormalStyle()) {
                        if (getTextView() != null) {
                            AppInitializer.appRuntime.redDots.profileDots.bind(getTextView());
                            AppInitializer.appRuntime.redDots.instNoticeDots.bind(getTextView());
                            AppInitializer.appRuntime.redDots.systemNoticeDots.bind(getTextView());
                        }
                        AppInitializer.appRuntime.redDots.systemNoticeDots.load();

                        if (AppInitializer.userSession.isParent() && getTextView() != null) {
                            AppInitializer.appRuntime.redDots.familyDots.bind(getTextView());
                            AppInitializer.appRuntime.redDots.materialDots.bind(getTextView());
                            AppInitializer.appRuntime.redDots.reportDots.bind(getTextView());
                        }
                    }
                    // 每次刷新主页 加载通讯录
                    loadGroupsPage(0, 40);

                    loadMessageDots();
                    // When a reselect is needed, the entry flag is cleared so that
                    // loadProfileOrEnter goes through the campus/subject choice instead of just
                    // reloading.
                    if (SubjectUtils.needReselect()) {
                        AppInitializer.kidsSetting.enterMainSuccess = false;
                        AppInitializer.kidsSetting.save();
                        loadProfileOrEnter();
                    } else {
                        AppInitializer.kidsSetting.enterMainSuccess = true;
                        AppInitializer.kidsSetting.save();
                        refreshHomeState();
                    }
                    if (!AppInitializer.isPhaseSevenPersonal()) {
                        // The theme is applied without a dialog; this is skipped when
                        // isPhaseSevenPersonal is true.
                        ThemeManager.getInstance().setShowDialog(false).apply(getApplicationContext(), b1 -> Log.i("ThemeApply", "onFinish: " + b1));
                    }
                }
            });
        } else {
            refreshHomeState();
            updateHomeStyle(false);

            if (webPanel != null) {
                // The listener returns true, so every touch on the offline web panel is consumed
                // before the web content sees it.
                webPanel.getWebView().setOnTouchListener((v, event) -> onTouchMotion(v, event));
            }
        }
    }

    /**
     * Normal means neither attainment nor watermelon style. Visitors count as normal in every
     * style.
     */
    private boolean isNormalStyle() {
        if (!AppInitializer.subjectModelConfig.isAttainmentStyle() && !AppInitializer.subjectModelConfig.isWaterMelonStyle()) {
            return true;
        }
        return AppInitializer.userSession.isVisitor();
    }

    /**
     * 加载校区通讯录（分页）
     */
    private void loadGroupsPage(int startIndex, int max) {
        if (!FriendsConfig.hasSchoolGroups()) {
            return;
        }

        // The range passed is inclusive: startIndex 0 with max 40 asks for 0..39.
        ServiceLocator.socialNoteService.getGroups(eGroupType.group, startIndex, (startIndex + max - 1), (groupsResponse, exception) -> {
            if (ResponseChecker.check(getHostContext(), groupsResponse, exception, solid.ren.skinlibrary.b.g.c(R.string.description_hqqz))) {
                if (groupsResponse.groups != null) {
                    // A full page may mean more data, so the next range is requested; for example,
                    // exactly 40 groups lead to a second request for 40..79. The chain ends at the
                    // first page shorter than max, or silently at the first failed check.
                    if (groupsResponse.groups.size() == max) {
                        // 还有更多
                        loadGroupsPage(startIndex + max, max);
                    }
                    AppInitializer.appRuntime.schoolGroups.addAll(groupsResponse.groups);
                }
            }
        });
    }

    /**
     * 加载消息中心红点数
     */
    protected void loadMessageDots() {
        ServiceLocator.messageCenterService.getDots((response, error) -> {
            // Both the per-type dots and the message-centre dots are fed from the same response.
            if (response != null && response.isSucess() && response.dots != null) {
                AppInitializer.appRuntime.redDots.typeDots.update(response.dots);
                AppInitializer.appRuntime.redDots.messageDots.update(response.dots);
            }
        });
    }

    /**
     * 请求课程数据用于更新红点
     */
    protected void refreshCourseDots() {
        // Non-finance builds reload every course dot for all roles. Otherwise only teachers and
        // proxy students reload.
        if (AppInitializer.isNonFinance()) {
            AppInitializer.appRuntime.redDots.courseDots.reloadAll();
            return;
        }
        if (AppInitializer.userSession.isTeacher() || AppInitializer.userSession.isProxyStudent()) {
            AppInitializer.appRuntime.redDots.courseDots.reload();
        }
    }


    /**
     * 加载会话列表后再加载个人通讯录
     */
    public void initLectureSync() {
        // Friends load only for sessions with contacts, and only after the conversation list has
        // arrived and been marked as initialized. A null list skips both steps.
        if (AppInitializer.userSession.hasContacts()) {
            AppInitializer.appRuntime.redDots.chatDots.conversations.load(groups -> {
                if (groups != null) {
                    // 标记本地会话列表已经被初始化
                    AppInitializer.appRuntime.contacts.markInitialized();
                    // 加载通讯录列表
                    loadUsersPage(0, 40);
                }
            });
        }
    }

    /**
     * 加载个人通讯录（分页）
     */
    private void loadUsersPage(int startIndex, int max) {
        ServiceLocator.socialFriendService.getFriends(startIndex, (startIndex + max - 1), (userListResponse, exception) -> {
            if (exception == null) {
                // Paging works as in loadGroupsPage; an exception or an unsuccessful page ends it
                // without notice. Users with unread chat messages are also added to the chat red
                // dots.
                if (userListResponse.isSucess() && userListResponse.users != null) {
                    AppInitializer.appRuntime.contacts.addAll(userListResponse.users);

                    for (SUser user : userListResponse.users) {
                        if (AppInitializer.appRuntime.redDots.chatDots.unreadCount(user.hxUsername) > 0) {
                            AppInitializer.appRuntime.redDots.chatDots.addUser(user);
                        }
                    }

                    if (userListResponse.users.size() == max) {
                        loadUsersPage(startIndex + max, max);
                    }
                }
            }
        });
    }

    private RepeatTimer refreshScheduler;


    /**
     * Reused across full updates and reset each time. Each update registers its sub-tasks first,
     * then the completion handler.
     */
    FinishAggregator updateTask;

    /**
     * 拉取配置、机构信息和个人信息，全部完成后刷新主页
     */
    private void updateAllInfo(final FinishCallback onfinish) {
        if (updateTask == null) {
            updateTask = new FinishAggregator("updateInfo");
        } else {
            updateTask.reset();
        }
        showLoading();
        // Config is checked only in phase-seven builds; its saved flag is read by checkAppUsage in
        // onInfoUpdated.
        if (AppInitializer.isPhaseSeven()) {
            loadConfig(updateTask.newTask("checkConfig"));
        }

        // 更新机构信息
        loadInstitutionInfo(updateTask.newTask("updateMyInstituion"));

        // 更新个人信息
        loadProfileInfo(updateTask.newTask("updateMyProfile"));

        // Star productions are fetched only for the exclusive-design home.
        if(AppInitializer.isExclusiveDesignUI()){
            startMediaBrowse(updateTask.newTask("updateStarProduction"));
        }

        // The handler receives the aggregator's combined flag. When there is no chat user, the
        // result of reconnect replaces that flag.
        updateTask.setOnFinished(hxCheckSuccess -> {
            if(AppInitializer.appRuntime.getChatUser() == null){
                IntentExtras.reconnect(hostActivity, (b) -> {
                    onInfoUpdated(onfinish, b);
                });
            }else{
                onInfoUpdated(onfinish, hxCheckSuccess);
            }

        });
    }

    private void onInfoUpdated(FinishCallback onfinish, boolean hxCheckSuccess) {
        // Only a successful update refreshes views, achievements and notice dots and moves
        // lastSyncTime. The caller's callback, the badge rebinding and hiding the loading
        // indicator happen either way.
        if (hxCheckSuccess) {
            if (mainView != null) {
                mainView.refreshProfile();
            }
            if (webMainView != null) {
                webMainView.refresh();
            }

            loadAchievement();

            checkAppUsage();
            AppInitializer.appRuntime.redDots.instNoticeDots.load();
            lastSyncTime = AppInitializer.commonAppConfig.clock.now();

            updateCallSections();

            // 更新任务栏相关
            if (AppInitializer.userSession.isStudent() && mainView != null && mainView.getTaskBadge() != null) {
                AppInitializer.appRuntime.redDots.typeDots.attach(eDotType.check_task, mainView.getTaskBadge());
            } else {
                if (mainView != null && mainView.getTaskBadge() != null) {
                    mainView.getTaskBadge().setVisibility(View.GONE);
                }
            }

            AppInitializer.appRuntime.redDots.typeDots.refresh();

        }
        if (onfinish != null) {
            onfinish.onFinish(hxCheckSuccess);
        }
        refreshDotsAndBadges();
        hideLoading();
    }

    /**
     * Whether any messaging entry exists. It is passed to UserCenterActivity and must be true
     * before chat dots are bound in onNoOrganizationSpecial.
     */
    private boolean hasNotifications = false;


    /**
     * 是否有可显示的消息入口
     */
    private void updateCallSections() {
        // Any one source is enough. For example, a teacher at an institution without friends still
        // gets true through the customer entry.
        boolean openCustomer = AppInitializer.userSession.isTeacher() || AppInitializer.userSession.isAdmin();
        boolean useEasemob = AppInitializer.userSession.institution.hasFriend;
        boolean canChat = AppInitializer.userSession.institution.hasFriend && AppInitializer.userSession.canChat();
        boolean phoneChat = AppInitializer.userSession.institution.hasFriend || AppInitializer.userSession.hasContacts();
        boolean onlineUsers = AppInitializer.isPhaseSeven() && AppInitializer.userSession.institution.hasOnlineUsers;

        hasNotifications = openCustomer || useEasemob || canChat || phoneChat || onlineUsers;
    }

    /**
     * 检查是否允许使用本应用
     */
    protected void checkAppUsage() {
        if (AppInitializer.isPhaseSeven()) {
            // Both the saved allowUseApp flag and the institution's hasUseTytyLive must be true;
            // otherwise a blocking dialog is shown.
            boolean usePro = AppInitializer.kidsSetting.allowUseApp && AppInitializer.userSession.institution.hasUseTytyLive;
            if (!usePro) {
                showAppOnlyDialog(AppInitializer.userSession.institution.hasApp);
            }
        }
    }

    private void showAppOnlyDialog(boolean hasApp) {
        MessageDialog dialog = new MessageDialog(getHostContext());
        // The dialog cannot be cancelled; its only button opens the login page.
        dialog.setCancelable(false);
        if (hasApp) {
            // With a separate institution app, the message includes the institution's short title;
            // otherwise a generic message is used.
            dialog.setMessage(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_u_can_only_sign_in_inst_app), AppInitializer.userSession.institution.shortTitle));
        } else {
            dialog.setMessage(solid.ren.skinlibrary.b.g.c(R.string.description_u_can_only_sign_in_yxt_app));
        }
        dialog.setButtonText(solid.ren.skinlibrary.b.g.c(R.string.button_zdl));
        dialog.setOnConfirmListener(() -> {
            openLoginPage();
        });

        dialog.show();
    }


    private void openLoginPage() {
        IntentExtras.toLogin(getHostContext());
    }

    /**
     * 后台刷新机构信息
     */
    private void loadInstitutionInfo(FinishCallback onfinish) {
        // Reports true only when the response passes the check. Every path calls onfinish exactly
        // once, which the aggregator needs in order to complete.
        AppInitializer.userSession.loadInstitution((responseResult, exception) -> {
            if (ResponseChecker.check(MainActivity.this, responseResult, exception, solid.ren.skinlibrary.b.g.c(R.string.description_hqjgxx))) {
                if (mainView != null) {
                    mainView.refreshInstitutionInfo();
                }
                if (AppInitializer.userSession.isTeacher() || AppInitializer.userSession.isAdmin()) {
                    AppInitializer.appRuntime.redDots.instNoticeDots.load();
                }
                AppInitializer.kidsSetting.lastBgImgUrl = AppInitializer.userSession.institution.bgImgUrl;
                AppInitializer.kidsSetting.save();
                onfinish.onFinish(true);
            } else {
                onfinish.onFinish(false);
            }
        });
    }

    /**
     * 刷新个人信息
     */
    private void loadProfileInfo(final FinishCallback onfinish) {
        // Three outcomes. A checked success refreshes everything and reports true. An expired user
        // in study-by-myself mode still reports true after a reduced refresh. Anything else
        // reports false.
        AppInitializer.userSession.loadProfile((myProfileResponse, exception) -> {
            if (ResponseChecker.check(MainActivity.this, myProfileResponse, exception, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_person_info), false, false)) {

                ProfileHelper.onProfileLoaded(MainActivity.this);

                if (mainView != null) {
                    mainView.refreshUserInfo();

                    // Students and parents get the name refreshed; other roles keep the name as
                    // shown.
                    if (AppInitializer.userSession.isStudent()) {
                        mainView.refreshUserName();
                    } else if (AppInitializer.userSession.isParent()) {

                        mainView.refreshUserName();
                    }
                    mainView.refreshSubject();

                    mainView.showLevel(AppInitializer.userSession.profile.level);
                }

                // Passing true makes loadSocialInit redraw the social entries.
                loadSocialInit(true);

                // The password check is deferred by 300 ms and retried while a theme is applying.
                scheduleProfileCheck();

                AppInitializer.userSession.setProfileCallback(null);
                AppInitializer.appRuntime.redDots.profileDots.load();
                AppInitializer.userStateManager.update(AppInitializer.userSession.profile.toSUser());

                AppInitializer.appRuntime.redDots.familyDots.refresh();
                AppInitializer.appRuntime.redDots.materialDots.refresh();
                AppInitializer.appRuntime.redDots.libraryDots.refresh();
                AppInitializer.appRuntime.redDots.reportDots.refresh();
                onfinish.onFinish(true);
            } else if (myProfileResponse != null && myProfileResponse.isUserExpired() && AppInitializer.hasStudyByMyself()) {
                if (mainView != null) {
                    mainView.refreshUserInfo();
                    mainView.refreshSubject();

                    mainView.showLevel(AppInitializer.userSession.profile.level);
                }

                AppInitializer.userSession.setProfileCallback(null);
                AppInitializer.userStateManager.update(AppInitializer.userSession.profile.toSUser());
                onfinish.onFinish(true);
            } else {
                onfinish.onFinish(false);
            }
        });
    }

    protected void loadSubjectOrderPlaceholder() {
        // Students never fetch here. For others, the filtered assignments are shown on the native
        // page.
        if (!AppInitializer.userSession.isStudent())
            ServiceLocator.assignmentService.getAssignments((assignmentResponse, exception) -> {
                if (ResponseChecker.check(hostActivity, assignmentResponse, exception, solid.ren.skinlibrary.b.g.c(R.string.description_jzzy))) {
                    assignmentResponse.filterNotValidData();
                    if (mainView != null) {
                        mainView.showAssignments(assignmentResponse.assignment);
                    }
                }
            });
    }

    /**
     * 刷新好友红点和消息中心红点
     */
    private void loadMessageDotsOnly() {
        // The same message-centre update as loadMessageDots, plus friend dots and course dots.
        AppInitializer.appRuntime.redDots.friendDots.load();


        ServiceLocator.messageCenterService.getDots((response, error) -> {
            if (response != null && response.isSucess() && response.dots != null) {
                AppInitializer.appRuntime.redDots.typeDots.update(response.dots);
                AppInitializer.appRuntime.redDots.messageDots.update(response.dots);
            }
        });

        refreshCourseDots();
    }

    protected void scheduleProfileCheck() {
        // Posted on the shared runtime handler to run after 300 ms.
        AppInitializer.appRuntime.handler.postDelayed(() -> checkPasswordUpdate(), 300L);
    }

    protected void checkPasswordUpdate() {
        // Stops once the activity is no longer alive, which also ends the re-posting chain.
        if(isActivityAlive() == false)
            return;
        // Rescheduled every 300 ms for as long as a theme is applying.
        if (ThemeManager.isApplying()) {
            // 主题切换中，稍后再检查
            scheduleProfileCheck();
        } else {
            AppInitializer.appRuntime.redDots.accountDots.load();
            // && binds tighter than ||, so institution roles are prompted when needUpdatepwd is
            // true, and any user is prompted when needChangepwd is true. Institution roles get a
            // dialog that cannot be cancelled.
            if (AppInitializer.userSession.isInstitutionRole() && AppInitializer.userSession.profile.needUpdatepwd() || AppInitializer.userSession.profile.needChangepwd()) {
                ChangePasswordDialog dialog = new ChangePasswordDialog(getHostContext());
                // 机构角色不能取消强制修改密码
                if (AppInitializer.userSession.isInstitutionRole()) {
                    dialog.setCancelable(false);
                } else {
                    dialog.setCancelable(true);
                }

                dialog.show();
            }
        }
    }

    /**
     * 我所在的班级列表
     */
    public List<SGroupInfo> groups;

    protected void loadGroupList() {
        // Asks with the larger bound. updateGroupList then shows whatever list is held, which is
        // the previous one if the request failed.
        fetchGroups(true, data -> updateGroupList(data));
    }

    private void updateGroupList(boolean data) {
        if (mainView != null) {
            mainView.showGroups(groups);
        }
    }

    private void fetchGroups(boolean continueRequest, FinishCallback onresult) {
        // continueRequest selects the second argument: 100 for the group list, 19 for the retry
        // path used by openClass.
        ServiceLocator.socialNoteService.getMyGroups(0, continueRequest ? 100 : 19, (groupsResponse, e) -> {
            boolean ok = ResponseChecker.check(getHostContext(), groupsResponse, e, solid.ren.skinlibrary.b.g.c(R.string.tst_q_qiu));
            if (ok) {
                // Marks the list as fetched at least once; openClass uses this to choose between
                // fetching and using groups.
                groupsLoaded = true;
                groups = groupsResponse.groups;
                // A null group list counts as 0. onlyGroup is written only when exactly one group
                // came back.
                AppInitializer.appRuntime.groupCount = groupsResponse.groups == null ? 0 : groupsResponse.groups.size();
                if (AppInitializer.appRuntime.groupCount == 1) {
                    AppInitializer.appRuntime.onlyGroup = groupsResponse.groups.get(0);
                }
            }
            // Called with the check result on every response, success or not.
            onresult.onFinish(ok);
        });
    }

    private void retryGroupFetch(int retry, FinishCallback onresult) {
        // retry counts extra attempts: 2 allows up to three requests, stopping at the first
        // success. The last result is passed on.
        fetchGroups(false, data -> {
            if (!data && retry > 0) {
                retryGroupFetch(retry - 1, onresult);
            } else {
                onresult.onFinish(data);
            }
        });
    }

    private boolean groupsLoaded;

    private MainPageController pageController;
    private WebViewController webPanel;
    private NetWatcher netWatcher;
    private MusicPlayerController musicPlayer;
    /**
     * 公共的通知红点刷新
     */
    public void refreshNotifyDots() {
        // Points type dots go to the native points badge. The notice and lecture type dots all
        // share the notice badge.
        if (mainView != null && mainView.getPointsBadge() != null)
            AppInitializer.appRuntime.redDots.typeDots.bind(eDotType.points_redemption, mainView.getPointsBadge());
        if (getNoticeBadge() != null) {
            AppInitializer.appRuntime.redDots.typeDots.bind(eDotType.class_notice, getNoticeBadge());
            AppInitializer.appRuntime.redDots.typeDots.bind(eDotType.inst_notice, getNoticeBadge());
            AppInitializer.appRuntime.redDots.typeDots.bind(eDotType.lecture_add, getNoticeBadge());
            AppInitializer.appRuntime.redDots.typeDots.bind(eDotType.lecture_start, getNoticeBadge());
            AppInitializer.appRuntime.redDots.typeDots.bind(eDotType.lecture_done, getNoticeBadge());
        }

        ServiceLocator.messageCenterService.getUnreadCount((response, error) -> {
            if (ResponseChecker.check(response, error, "")) {
                int friendsCount = response.friendsCount;
                int workcellCount = response.workcellCount;
                int otherInfoCount = response.otherInfoCount;

                // Counts are cleared, bound to the current notice badge and then set from the
                // response, so earlier totals are not kept.
                AppInitializer.appRuntime.redDots.workcellDots.clear();
                AppInitializer.appRuntime.redDots.friendDots.clear();
                AppInitializer.appRuntime.redDots.otherDots.clear();
                if (getNoticeBadge() != null) {
                    AppInitializer.appRuntime.redDots.workcellDots.bind(getNoticeBadge());
                    AppInitializer.appRuntime.redDots.friendDots.bind(getNoticeBadge());
                    AppInitializer.appRuntime.redDots.otherDots.bind(getNoticeBadge());
                }

                AppInitializer.appRuntime.redDots.workcellDots.setCount(workcellCount);
                AppInitializer.appRuntime.redDots.friendDots.setCount(friendsCount);
                AppInitializer.appRuntime.redDots.otherDots.setCount(otherInfoCount);
            }
        });
    }

    private void loadConfig(FinishCallback onfinish) {
        ServiceLocator.socialCircleService.getConfig((response, error) -> {
            if (ResponseChecker.check(getHostContext(), response, error, solid.ren.skinlibrary.b.g.c(R.string.tst_q_qiu))) {
                AppInitializer.kidsSetting.allowUseApp = response.allowUseApp;
                AppInitializer.kidsSetting.save();
            }
            // Reports true even when the request fails, so a config failure never fails the
            // combined update.
            onfinish.onFinish(true);
        });
    }

    /**
     * 初始化社交信息并更新今日课程
     */
    private void loadSocialInit(boolean refresh) {
        ServiceLocator.socialTeamService.initSocial((response, error) -> {
            if (ResponseChecker.check(getHostContext(), response, error, solid.ren.skinlibrary.b.g.c(R.string.tst_q_qiu))) {
                AppInitializer.userSession.social.update(response);
                // Teacher-friend dots are set up only for parents with a social home. The second
                // init argument is true when the stored friend-tip value for this user is 0.
                if (AppInitializer.userSession.isParent() && AppInitializer.userSession.social.hasSocial
                        && !TextUtils.isEmpty(AppInitializer.userSession.social.homeId)) {
                    String userId = AppInitializer.userSession.profile.userId;
                    AppInitializer.appRuntime.redDots.teacherFriendDots.init(userId, AppInitializer.kidsSetting.getIntValueByKey(UserKeys.friendTipKey(userId)) == 0);
                    if (getTextView() != null && isNormalStyle()) {
                        AppInitializer.appRuntime.redDots.teacherFriendDots.bind(getTextView(), userId, false);
                    }
                }
                // refresh is true only from the profile load. The hourly pass and the reload event
                // pass false and skip redrawing entries.
                if (refresh && !AppInitializer.hasStudyByMyself()) {
                    if (mainView != null) {
                        mainView.refreshSocialEntries();
                    }

                    if (webMainView != null) {
                        webMainView.refreshSocialEntries();
                    }
                }

                if (mainView != null) {
                    mainView.updateSocialState();

                }
                if (webMainView != null) {
                    webMainView.updateSocialState();
                }

                // 更新上课信息
                updateTodayLectures(response.todayLectures);
            }
        });
    }

    private boolean isWithinHalfHour(String startTime, String endTime) {
        // Whole minutes from startTime to endTime, truncated: 29 min 59 s gives 29, so true; 30
        // min gives false. A negative difference (end before start) also gives true.
        return DateUtils.diffMillis(startTime, endTime) / 60000L < 30L;
    }

    /**
     * 根据上课时间更新未完成数
     */
    private void updateTodayLectures(TodayLectureResponse todayLectures) {
        // Reset first, so earlier counts do not linger; an empty or missing list leaves the count
        // at zero.
        AppInitializer.appRuntime.redDots.lectureDots.reset();

        if (todayLectures == null || todayLectures.lectures == null || todayLectures.lectures.size() == 0) {
            return;
        }

        String currentTime = DateUtils.standard.now();
        for (SLecture lecture : todayLectures.lectures) {
            // A lecture for which hide(...) returns true is removed in every branch, so it is
            // never counted.
            boolean isMineTeacher = lecture.hide(AppInitializer.isNonFinance());
            // An online lecture in progress counts only in its last half hour: ending in 20
            // minutes adds it, ending in 45 minutes removes it.
            if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.doing) {
                // 进行中
                boolean within = isWithinHalfHour(currentTime, lecture.endTime);
                if (!within || isMineTeacher) {
                    AppInitializer.appRuntime.redDots.lectureDots.remove("kUnFinishCourseNumber", lecture);
                } else {
                    AppInitializer.appRuntime.redDots.lectureDots.add("kUnFinishCourseNumber", lecture);
                }
            } else if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.done) {
                AppInitializer.appRuntime.redDots.lectureDots.remove("kUnFinishCourseNumber", lecture);
            } else {
                // Any other lecture counts until its end time has passed.
                boolean isExpires = DateUtils.standard.isBefore(lecture.endTime, currentTime);
                if (isExpires || isMineTeacher) {
                    // 已过期
                    AppInitializer.appRuntime.redDots.lectureDots.remove("kUnFinishCourseNumber", lecture);
                } else {
                    AppInitializer.appRuntime.redDots.lectureDots.add("kUnFinishCourseNumber", lecture);
                }
            }
        }
    }

    /**
     * 拉取作品列表
     */
    private void startMediaBrowse(FinishCallback completion) {
        // Fetches the 0..19 range of product shares as the star productions.
        ServiceLocator.shareService.getShares(eQueryMeidaType.product, 0, 19, (response, error) -> {
            if (ResponseChecker.check(MainActivity.this, response, error, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_data), false, false)) {
                AppInitializer.appRuntime.starProductions = response.shares;
                completion.onFinish(true);
            } else {
                completion.onFinish(false);
            }
        });
    }

    private void loadAchievement() {
        ServiceLocator.userRoleService.getAchievement(AppInitializer.userSession.profile.userId, (response, error) -> {
            // On failure the cached achievement is replaced with an empty response, so later
            // readers find it non-null.
            if (response != null && error == null) {
                AppInitializer.userSession.profile.userAchievement = response;
                // The exclusive-design branch calls webMainView without a null check, so it relies
                // on that view being set.
                if (AppInitializer.isExclusiveDesignUI()) {
                    webMainView.showAchievement(response.star, response.flower, response.thumb);
                }
                if (mainView != null) {
                    mainView.showAchievement(response.star, response.flower, response.thumb, response.totalPoints);
                    // The user level is shown only when there is no level test, and only for
                    // non-students whose response includes a level.
                    if(!AppInitializer.subjectModelConfig.hasLevelTest)
                    {
                        if (!AppInitializer.userSession.isStudent() && response.userLevel != null) {
                            mainView.showUserLevel(response.userLevel);
                        }
                    }

                }
            } else {
                AppInitializer.userSession.profile.userAchievement = new GetAchievementResponse();
            }
        });
    }

    private final TouchTracker touchTracker = new TouchTracker();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchTracker.track(getHostContext(), event);
        return super.onTouchEvent(event);
    }

    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Two back presses within 2000 ms exit the app. For example, a press at t=0 shows the
            // toast and stores the time, a press at t=1500 exits, and a press at t=2500 would only
            // show the toast again.
            case KeyEvent.KEYCODE_BACK: {
                // 两秒内再按一次退出
                if ((AppInitializer.commonAppConfig.clock.now() - lastBackPressTime > 2000)) {
                    ToastUtils.makeToast(this, solid.ren.skinlibrary.b.g.c(R.string.message_tst_one_more_exit), Toast.LENGTH_SHORT)
                            .show();
                    lastBackPressTime = AppInitializer.commonAppConfig.clock.now();
                } else {
                    IntentExtras.exitApp();
                }
                return true;
            }
            // The menu key is consumed and ignored.
            case KeyEvent.KEYCODE_MENU: {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean resumed;

    @Override
    public void onResume() {
        super.onResume();
        // resumed decides whether the contact-teacher dialog is shown.
        resumed = true;
        pageController.setActive(true);
        // Every return to the home checks the session and opens the login page when there is no
        // logged-in user.
        checkLogin();
    }

    private void checkLogin() {
        if (AppInitializer.userSession == null || !AppInitializer.userSession.isLoggedIn()) {
            IntentExtras.toLogin(getHostContext());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        pageController.setActive(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netWatcher != null) {
            netWatcher.stop();
        }

        AppInitializer.appRuntime.currentMain = null;
        refreshScheduler.stop();
        pageController.release();
        InstApp.instMediaHelper.mediaHelper.release();
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        if (webPanel != null) {
            webPanel.destroy();
            webPanel = null;
        }
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }
        PlayerCache.getInstance().clear();
    }

    /**
     * 背景音乐
     */

    private BgmPlayer bgmPlayer;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the callbacks registered when screens were started for a result.
        activityResults.dispatch(requestCode, resultCode, data);
    }

    @Override
    public void openPaymentAd() {
        Intent intent = new Intent(hostActivity, HomePageActivity.class);
        intent.putExtra("url", AppInitializer.userSession.institution.tytyPaymentAdUrl);
        startActivity(intent);
    }

    @Override
    public void reloadOnNetworkCheck() {
        // Only acts offline. A waiting dialog covers the online check; a positive check relaunches
        // the app, and a negative one shows a toast.
        if (!AppInitializer.commonAppConfig.isOnline()) {
            WaitingDialog loading = new WaitingDialog(hostActivity);
            loading.show();


            AppInitializer.commonAppConfig.checkOnline(ok -> {
                loading.dismiss();
                if (ok) {
                    IntentExtras.relaunch(hostActivity);
                } else {
                    showToast(solid.ren.skinlibrary.b.g.c(R.string.message_tst_current_network_not_available));
                }
            });
        }
    }

    @Override
    public void openHomePage() {
        HomePageActivity.start(getHostContext(), AppInitializer.userSession.social.homeId, AppInitializer.userSession.profile.userId);

    }

    @Override
    public void openPrize() {
        Intent intent = new Intent(MainActivity.this, PrizeActivity.class);
        startActivity(intent);
    }

    @Override
    public void openRecordShow() {
        if (AppInitializer.subjectModelConfig.showNewProduction()) {
            ProductionWallActivity.start(MainActivity.this);
        } else {
            Intent intent = new Intent(MainActivity.this, RecordShowActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void openUserManage() {
        // Institution roles in manage mode, with the web-view main mode enabled and no connection,
        // cannot open this screen; the tap is ignored. The same guard comes before several openers
        // below.
        if (AppInitializer.userSession.isInstitutionRole() && AppInitializer.kidsSetting.lastMainMode == eMainMode.manage &&
                AppInitializer.kidsSetting.isWebViewMainModeEnable && !AppInitializer.commonAppConfig.isOnline()) {
            return;
        }
        Intent intent = new Intent(MainActivity.this, UserManageActivity.class);
        startActivity(intent);
    }

    @Override
    public void openContentRegulation() {
        if (AppInitializer.userSession.isInstitutionRole() && AppInitializer.kidsSetting.lastMainMode == eMainMode.manage &&
                AppInitializer.kidsSetting.isWebViewMainModeEnable && !AppInitializer.commonAppConfig.isOnline()) {
            return;
        }
        ContentManagerActivity.start(getHostContext(), "regulation", "");
    }

    @Override
    public void openOfflineContent() {
        // Offline, the downloaded content opens; online, the local content manager opens.
        if (!AppInitializer.commonAppConfig.isOnline()) {
            DownloadedOffLineActivity.start(getHostContext());
        } else {
            ContentManagerActivity.startLocal(getHostContext());
        }
    }

    @Override
    public void openMessageCenter() {
        if (AppInitializer.userSession.isInstitutionRole() && AppInitializer.kidsSetting.lastMainMode == eMainMode.manage &&
                AppInitializer.kidsSetting.isWebViewMainModeEnable && !AppInitializer.commonAppConfig.isOnline()) {
            return;
        }
        MessageCenterActivity.start(hostActivity);
    }

    @Override
    public void onHomeworkTapped() {
        loadHomeworkTask();
    }

    public void loadHomeworkTask() {

        if (!isSessionValid()) {
            return;
        }

        // The task page opens even when the request fails, with an empty DailyTask. Only a checked
        // response adds assignments and updates the native page.
        ServiceLocator.assignmentService.getAssignments((response, error) -> {
            dismissLoading();
            DailyTask dailyTask = new DailyTask();

            if (ResponseChecker.check(hostActivity, response, error, solid.ren.skinlibrary.b.g.c(R.string.description_jzzy))) {
                response.filterNotValidData();
                if (response.assignment != null) {
                    dailyTask.addElements(response.assignment);
                }

                if (mainView != null) {
                    mainView.showAssignments(response.assignment);
                }
            }

            HomeworkRouter.openTasks(hostActivity, dailyTask, solid.ren.skinlibrary.b.g.c(TaskViewActivity.TITLE_RES), false, true, true);
        });
    }

    @Override
    public void openAssignHomework() {
        Intent intent = new Intent(MainActivity.this, AssignHomeworkActivity.class);

        startActivity(intent);
        // Right after the page is launched, type dots are refreshed for group teachers, group
        // admins and admins.
        if (AppInitializer.userSession.profile.role == eGroupRole.groupTeacher || AppInitializer.userSession.profile.role == eGroupRole.groupAdmin || AppInitializer.userSession.isAdmin()) {
            AppInitializer.appRuntime.redDots.typeDots.refresh();
        }
    }

    @Override
    public void openCourseDefault() {
        openCourse("");
    }

    @Override
    public void openCourse(String type) {
        if (AppInitializer.userSession.isInstitutionRole() && AppInitializer.kidsSetting.lastMainMode == eMainMode.manage &&
                AppInitializer.kidsSetting.isWebViewMainModeEnable && !AppInitializer.commonAppConfig.isOnline()) {
            return;
        }
        // Without a course the user's own timetable opens instead, and the tab type is not used.
        if (AppInitializer.userSession.hasCourse()) {
            CourseActivity.startWithTab(getHostContext(), type);
        } else {
            openMyTimetable();
        }
    }

    @Override
    public void openMeasureList() {
        // 进入测评列表页
        MeasureListActivity.start(getHostContext());
    }

    @Override
    public void openAllMyTimetable() {
        // Results from these screens go to no-op callbacks.
        AllMyTimetableActivity.start(getParentContext(), MainActivity::onEmptyResultF);
    }

    @Override
    public void openAllTimetables() {
        AllTimetablesActivity.start(getHostContext());
    }

    public void openMyTimetable() {
        startActivity(new Intent(getHostContext(), MyTimetableActivity.class));
    }


    @Override
    public void openUserCenter() {
        // Taps while offline do nothing.
        if (AppInitializer.commonAppConfig.isOnline())
            UserCenterActivity.start(MainActivity.this, hasNotifications);
    }

    @Override
    public void onCameraClick() {
        // Toggles the music panel. Opening requires the needed permissions, otherwise a toast is
        // shown. When the native page is absent the hide branch runs, and it ignores null.
        if (mainView != null && mainView.getPlayerPanel().getVisibility() != View.VISIBLE) {
            if (!PermissionUtils.instance.hasRequiredPermissions(this)) {
                ToastUtils.makeToast(this, solid.ren.skinlibrary.b.g.c(com.quanevan.tyty.common.R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
                return;
            }
            playMusicPanel(mainView);
        } else {
            hideMusicPanel2(mainView);
        }
    }

    @Override
    public void openContour() {
        Intent intent = new Intent(MainActivity.this, ContourActivity.class);
        startActivity(intent);
    }

    @Override
    public void openDrawingBoard() {
        // A drawing with an image path leads to creating a paint-only piece, and a confirmed
        // creation then opens the palette works list.
        DrawingBoardActivity.start(getHostContext(), true, new DoodleResult(null, null), (drawResultCode, data) -> {
            if (drawResultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(data.imagePath)) {
                List<String> uris = new ArrayList<>();
                uris.add(data.imagePath);
                CreateAgcActivity.start(getHostContext(), new SAgcContent().createDrawAgc(data.title, data.description, data.imagePath), null, null,
                        false, (resultCode, data1) -> {
                            if (resultCode == Activity.RESULT_OK) {
                                PaletteWorksActivity.start(getHostContext(), true);
                            }
                        }, false, eWayCreationType.onlyPaint, null, null);
            }
        });
    }

    @Override
    public void openClass() {
        // Logs the role, the group count (or "null"), and whether groups were fetched.
        LSLogUtils.d("MainActivity:openClass -> role=%s, mGroups=%s, groupsGetted=%s", AppInitializer.userSession.profile.role, groups == null ? "null" : Integer.valueOf(groups.size()), groupsLoaded);

        // Unlike the other openers, this guard does not check isWebViewMainModeEnable.
        if (AppInitializer.userSession.isInstitutionRole() && AppInitializer.kidsSetting.lastMainMode == eMainMode.manage &&
                !AppInitializer.commonAppConfig.isOnline()) {
            return;
        }

        // Before any successful fetch, the groups are fetched with retries and openClass runs
        // again. groupsLoaded is true by then, so the second run does not return here.
        if (!groupsLoaded) {
            showLoading();
            retryGroupFetch(2, data -> {
                hideLoading();
                if (data) {
                    openClass();
                }
            });
            return;
        }
        if (!AppInitializer.userSession.isStudent()) {
            // Non-students with one group open it directly. With none, a fresh fetch follows: if
            // groups are found openClass runs again, and if none are found the class-code page
            // opens. A failed fetch does nothing further.
            if (groups == null || groups.size() <= 1) {
                if (groups != null && groups.size() == 1) {
                    GroupMainActivity.start(getHostContext(), groups.get(0));
                    return;
                }
                // 从服务器重新获取班级列表
                showLoading();
                retryGroupFetch(2, data -> {
                    hideLoading();
                    if (data) {
                        if (groups != null && groups.size() != 0) {
                            openClass();
                        } else {
                            ClassCodeActivity.start(hostActivity);
                        }
                    }
                });
                return;
            }
        }
        // Online users follow the same pattern: no groups means the class-code page, and one group
        // opens that group.
        if (AppInitializer.userSession.isOnlineUser()) {
            if (groups == null || groups.size() == 0) {
                ClassCodeActivity.start(hostActivity);
                return;
            }
            if (groups.size() == 1) {
                GroupMainActivity.start(getHostContext(), groups.get(0));
                return;
            }
        }
        // Every other case ends in a group list; non-finance builds use their own list with red
        // points shown.
        if (AppInitializer.isNonFinance()) {
            Intent intent = new Intent(getHostContext(), NFGroupListActivityNew.class);
            intent.putExtra("kIsShowRedPoint", true);
            startForResult(intent, MainActivity::onEmptyResultD);
        } else {
            SelectClassConfig mSelectClassConfig = new SelectClassConfig(true, false, true);
            mSelectClassConfig.setShowSort(true);
            GroupListActivityNew.startWithConfig(getHostContext(), mSelectClassConfig, MainActivity::onEmptyResultC);
        }
    }

    @Override
    public void openSchoolMoment() {
        SchoolMomentActivity.start(getHostContext());
    }

    @Override
    public void openMusicCourse() {
        // Without a song library or material, the metronome opens instead.
        if (AppInitializer.subjectModelConfig.hasSongLibrary || AppInitializer.subjectModelConfig.hasMaterial) {
            MusicCourseActivity.start(getHostContext(),new String[]{solid.ren.skinlibrary.b.g.c(R.string.title_school_common_music)}, true);
        } else {
            MetronomeActivty.start(this);
        }
    }

    /**
     * 进入实时对话互动页面
     */
    @Override
    public void openRealDialogue() {
        if (ClickFilter.canClick()) {
            RealDialoguectivity.start(getHostContext());

        }
    }

    @Override
    public void onModeChanged(int index) {
        if (AppInitializer.uiHelper != null) {
            AppInitializer.uiHelper.reset();
        }

        if (0 == index) {
            AppInitializer.kidsSetting.lastMainMode = eMainMode.teach;
        } else if (1 == index) {
            AppInitializer.kidsSetting.lastMainMode = eMainMode.manage;
        }

        if (mainView != null) {
            mainView.onModeChanged();
        }
        boolean isTeach = AppInitializer.kidsSetting.lastMainMode == eMainMode.teach ? true : false;
        updateAttainmentVisibility(isTeach);
        refreshDotsAndBadges();
        AppInitializer.kidsSetting.save();
        // Offline, the home is restyled here, since no reload will follow.
        if (!AppInitializer.commonAppConfig.isOnline()) {
            updateHomeStyle(false);
        }
    }

    @Override
    public void openMall() {
        startActivity(new Intent(getHostContext(), MallActivity.class));
    }

    @Override
    public void openSelectSubject() {
        SelectSubjectActivity.launch(getHostContext(), null,
                new SelectSubjectActivity.SubjectParameter(AppInitializer.userSession.profile.courses, AppInitializer.userSession.profile.username), false, true);
    }

    @Override
    public void openAmuseLearn() {
        if (bookController != null) bookController.performAction(eMainItemActionType.amuseLearn);
    }

    @Override
    public void openLiteracy() {
        if (bookController != null) bookController.openLiteracy();
    }

    @Override
    public void openPicture() {
        if (bookController != null) bookController.openPicture();
    }

    @Override
    public void openStory() {
        if (bookController != null) bookController.openStory();
    }

    @Override
    public void openSong() {
        if (bookController != null) bookController.openSong();
    }


    @Override
    public void openReading() {
        if (bookController != null) bookController.openReading();
    }

    @Override
    public void openExtra() {
        if (bookController != null) bookController.openExtra();
    }

    @Override
    public void checkPendingAction() {
        String action = getIntent().getStringExtra("action");
        // Returns without dispatching whenever this watermelon check answers true; the check
        // itself can clear the stored first-use flag.
        if (isWaterMelonHome() && checkFirstUseWaterMelon()) {
            return;
        }
        handleAction(action);
    }

    private void handleAction(String action)
    {
        // An empty or missing action does nothing. In phase seventeen with study-by-myself, the
        // action only hides the splash.
        if (!TextUtils.isEmpty(action))
        {
            if (AppInitializer.isPhaseSeventeen())
            {
                if (AppInitializer.hasStudyByMyself())
                {
                    hideSplashImage();
                }
                else contentLoader.dispatch(action);
            }
            else
            {
                contentLoader.dispatch(action);
            }
        }
    }

    @Override
    public void openBookByName(String titleName) {
        bookController.openBook(titleName);
    }

    @Override
    public void onPageSelected(int i) {
        if (mainView != null) {
            mainView.selectPage(i);
        }
    }

    @Override
    public void openHomePageWithProfile() {
        HomePageActivity.start(getHostContext(), AppInitializer.userSession.social.homeId, AppInitializer.userSession.profile.userId);

    }

    @Override
    public void openChampionBook() {
        if (bookController != null)
            bookController.openBindBook("Champion_Book", eBindType.Champion_Book);
    }

    @Override
    public void switchCampus() {
        Log.i("MainActivity", "switchCampus");

        // A single-subject profile cannot switch; the message depends on whether there are several
        // campuses.
        if (AppInitializer.userSession.profile.isSingleSubject()) {
            MessageDialog.show(getHostContext(), solid.ren.skinlibrary.b.g.c(AppInitializer.userSession.hasMultiCampus() ? R.string.message_alt_campus_subject_tip : R.string.message_alt_subject_tip), solid.ren.skinlibrary.b.g.c(R.string.button_zdl), null);
        } else {
            SwitchCampusActivity.start(this, null, MainActivity::onEmptyResultB);
        }
    }

    // 员工管理
    @Override
    public void gotoEmployeeManage() {
        Log.i("MainActivity", "gotoEmployeeManage");
        UserManageActivity.start(getHostContext(), eManageType.employee);
    }

    @Override
    public void changeMiddleCard() {
        Log.i("MainActivity", "changeMiddleCard");
        ChangeCoverActivity.start(getHostContext());
    }

    // 学生管理
    @Override
    public void gotoStudentManage() {
        Log.i("MainActivity", "gotoStudentManage");
        StuManageActivity.start(getHostContext());
    }

    // 预警列表
    @Override
    public void openWarningList() {
        WarningListActivity.start(this);
    }

    // 线索管理
    @Override
    public void openClueManage() {
        ClueManageActivity.start(this);
    }

    // 教务中心
    @Override
    public void openEducationalCentre() {
        ContentManagerActivity.start(getHostContext(), "educationalCentre", "");
    }

    // 营销中心
    @Override
    public void openMarketCentre() {
        ContentManagerActivity.start(getHostContext(), "marketCentre", "");
    }

    @Override
    public void openEducationalSubassembly(SubassemblyBean subassembly) {

        // The centre key and the translated title go to dataLoader, which opens the subassembly.
        dataLoader.openSubassembly(subassembly, "educationalCentre", solid.ren.skinlibrary.b.g.c(R.string.title_edu_affairs_center));
    }

    @Override
    public void openMarketSubassembly(SubassemblyBean subassembly) {
        dataLoader.openSubassembly(subassembly, "marketCentre", solid.ren.skinlibrary.b.g.c(R.string.title_sell_center));

    }

    // 数据统计
    @Override
    public void openDataStatistics() {
        DataStatisticsActivity.start(MainActivity.this.getHostContext());
    }

    @Override
    public void openPersonalise() {
        PersonaliseSettingActivity.start(this);
    }

    /**
     * 选择校区和科目后进入主页
     */
    public void selectCampusSubject(SCampus campus, final SSubject subject) {
        // Switching to another institution needs new credentials. For the current institution only
        // the entry flag is saved.
        if (!subject.instId.equals(AppInitializer.commonAppConfig.currentInstitution.institutionCode)) {
            showLoading();
            ServiceLocator.socialInviteService.switchCampus(subject.domain, subject.serverId, subject.instId, (authResponse, exception) -> {
                if (ResponseChecker.check(getHostContext(), authResponse, exception, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_data), false, true)) {
                    // The admin token is replaced only when one is already stored; an empty one
                    // stays empty.
                    if (!TextUtils.isEmpty(AppInitializer.kidsSetting.adminToken)) {
                        AppInitializer.kidsSetting.adminToken = authResponse.token;
                        AppInitializer.kidsSetting.save();
                    }
                    AppInitializer.kidsSetting.enterMainSuccess = true;
                    AppInitializer.kidsSetting.save();
                    // Subject and admin caches are cleared before the new credentials are applied.
                    AppInitializer.appRuntime.subjectCache.clear();
                    clearAdminCache();
                    finishAuthEnter(authResponse, null);
                } else {
                    hideLoading();
                }
            });
        } else {
            AppInitializer.kidsSetting.enterMainSuccess = true;
            AppInitializer.kidsSetting.save();
            // With a chat user the home just reloads. Without one, the full subject load runs and,
            // on success, restarts the main activity.
            if(AppInitializer.appRuntime.getChatUser() != null){
                refreshHomeState();
            }else{
                loadSubjectInfo(null);
            }
        }
    }

    /**
     * 切换到指定科目
     */
    public void enterSubject(final SSubject subject, final String action) {
        if (!subject.instId.equals(AppInitializer.commonAppConfig.currentInstitution.institutionCode)) {
            showLoading();
            // Same flow as selectCampusSubject, but through switchSubject (which takes instId
            // before serverId) and with the action passed on to loadSubjectInfo.
            ServiceLocator.socialInviteService.switchSubject(subject.domain, subject.instId, subject.serverId, (authResponse, exception) -> {
                if (ResponseChecker.check(getHostContext(), authResponse, exception, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_data), false, true)) {
                    if (!TextUtils.isEmpty(AppInitializer.kidsSetting.adminToken)) {
                        AppInitializer.kidsSetting.adminToken = authResponse.token;
                        AppInitializer.kidsSetting.save();
                    }
                    AppInitializer.kidsSetting.enterMainSuccess = true;
                    AppInitializer.kidsSetting.save();
                    AppInitializer.appRuntime.subjectCache.clear();
                    clearAdminCache();
                    finishAuthEnter(authResponse, action);
                } else {
                    hideLoading();
                }
            });
        } else {
            AppInitializer.kidsSetting.enterMainSuccess = true;
            AppInitializer.kidsSetting.save();
            if(AppInitializer.appRuntime.getChatUser() != null){
                refreshHomeState();
            }else{
                loadSubjectInfo(action);
            }
        }
    }

    /**
     * 重新加载主页
     */
    public void refreshHomeState() {
        if (mainView != null) {
            mainView.reloadHome();
        }
        if (webMainView != null) {
            webMainView.reloadHome();
        }

    }

    /**
     * 切换主页风格（学习模式 ｜ 管理模式）
     */
    public void updateHomeStyle(boolean isTeach) {
        if (AppInitializer.subjectModelConfig.isAttainmentStyle()) {
            if (attainmentPanel != null) {
                attainmentPanel.updateStyle(isTeach);
            }
        }

        if (mainView != null) {
            mainView.updateStyle(isTeach);
        }
        if (webMainView != null) {
            webMainView.refresh();
        }
    }

    /**
     * 清除管理员切换缓存
     */
    protected void clearAdminCache() {
        // Both admin caches are dropped, so the next admin selection starts empty.
        AppInitializer.appRuntime.adminCampusCache = null;
        AppInitializer.appRuntime.adminGroupCache = null;
    }

    @Override
    public void onNoOrganizationSpecial() {


        // Everything except the final course-dot refresh needs a message badge.
        if (getTextView() != null) {
            if (isNormalStyle()) {
                // Chat dots are bound only when a messaging entry exists: group dots for each
                // school group held so far, and personal chat dots when contacts are enabled.
                if (hasNotifications) {
                    if (FriendsConfig.hasSchoolGroups()) {
                        // 显示校区群的未读消息数
                        for (SGroupInfo group : AppInitializer.appRuntime.schoolGroups.getAll()) {
                            AppInitializer.appRuntime.redDots.chatDots.bindGroup(getTextView(), group.hxGroupId, false, true);
                        }
                    }

                    if (AppInitializer.userSession.hasContacts()) {
                        // 显示好友通讯录未读消息数
                        AppInitializer.appRuntime.redDots.chatDots.bind(getTextView());
                    }
                }
                AppInitializer.appRuntime.redDots.inviteDots.bind(getTextView());
            }

            // Proxy students outside non-finance builds see course dots on the agent-course badge.
            if (AppInitializer.userSession.isProxyStudent()) {
                if (mainView != null && mainView.getAgentCourseBadge() != null) {
                    if (!AppInitializer.isNonFinance()) {
                        AppInitializer.appRuntime.redDots.courseDots.bind(mainView.getAgentCourseBadge(), false, false);
                    }
                }

            }
            if (AppInitializer.userSession.isInstitutionRole()) {
                if (mainView != null && mainView.getManageCourseBadge() != null) {
                    AppInitializer.appRuntime.redDots.courseDots.bind(mainView.getManageCourseBadge(), false, false);
                }
            }
        }
        refreshCourseDots();
    }

    @Override
    public void onSubjectSelected(SSubject subject, String action) {
        enterSubject(subject, action);
    }

    private TextView getTextView() {
        // The exclusive-design UI takes the badge from the web home, the others from the native
        // page; the result is null when that page is absent.
        if (AppInitializer.isExclusiveDesignUI()) {
            if (webMainView != null) {
                return webMainView.getMessageBadge();
            }
        } else {
            if (mainView != null) {
                return mainView.getMessageBadge();
            }
        }
        return null;
    }

    private TextView getNoticeBadge() {
        if (AppInitializer.isExclusiveDesignUI()) {
            if (webMainView != null) {
                return webMainView.getNoticeBadge();
            }
        } else {
            if (mainView != null) {
                return mainView.getNoticeBadge();
            }
        }
        return null;
    }

    private void finishAuthEnter(AuthResponse authResponse, String action) {
        // Loading is hidden in both outcomes; on success loadSubjectInfo shows it again for the
        // next step.
        IntentExtras.applyAuth(hostActivity, authResponse, aBoolean -> {
            if (aBoolean) {
                hideLoading();
                loadSubjectInfo(action);
            } else {
                hideLoading();
            }
        });
    }

    /**
     * 进入切换科目的一些操作
     */
    private void loadSubjectInfo(String action) {
        // Without an institution code, a dialog is shown whose button opens the login page.
        if (AppInitializer.hasInstitutionCode()) {
            showLoading();
            AppInitializer.userSession.loadInstitution((responseResult, exception) -> {
                // The institution result is not inspected; the switch continues either way.
                subjectSwitchSuccess(action, responseResult, exception);

            });
        } else {
            showCustomDialog(solid.ren.skinlibrary.b.g.c(R.string.title_dlsb), solid.ren.skinlibrary.b.g.c(R.string.message_dia_no_organization), solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), MainActivity.this::onNoOrganizationClick);
            hideLoading();
        }
    }

    FinishAggregator switchSubjectTask;

    private void subjectSwitchSuccess(String action, ServiceResult responseResult, Exception exception) {
        if (switchSubjectTask == null) {
            switchSubjectTask = new FinishAggregator("switchSubject");
        } else {
            switchSubjectTask.reset();
        }

        // The profile load and the custom-config update run together, and the handler sees their
        // combined flag.
        loadProfileInfo(switchSubjectTask.newTask("updateMyProfile"));

        showSourceDialog(switchSubjectTask.newTask("updateCustomConfig"));

        switchSubjectTask.setOnFinished(aBoolean -> {
            // Only a successful switch reapplies the theme and restarts the home; loading is
            // hidden in all cases.
            if (aBoolean) {
                if (!AppInitializer.isPhaseSevenPersonal()) {
                    ThemeManager.getInstance().setShowDialog(false).apply(getApplicationContext(), b -> Log.i("ThemeApply", "onFinish: " + b));
                }
                enterMainAfterSwitch(action);

            }
            hideLoading();
        });
    }

    /**
     * 更新自定义配置
     */
    private void showSourceDialog(FinishCallback onfinish) {
        // The config result is not checked; the later reconnect is what reports to the aggregator.
        IntentExtras.updateCustomConfig(hostActivity, responseResult -> openManagedFlow(onfinish, responseResult));
    }

    private void onNoOrganizationClick(View v) {
        IntentExtras.toLogin(hostActivity);
    }

    private void openManagedFlow(FinishCallback onfinish, boolean responseResult) {
        IntentExtras.reconnect(MainActivity.this, onfinish);
    }

    /**
     * 全部切换完毕后 重新进入主页
     */
    private void enterMainAfterSwitch(String action) {
        // Starts a fresh instance of the configured main class with no animation, finishes this
        // one, and clears the stack history so back does not return to older screens.
        Intent intent = new Intent(getHostContext(), AppInitializer.appHelper.mainActivityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0); // 禁止切换动画
        AppInitializer.commonAppConfig.activityStack.clearHistory();

    }

    /**
     * 显示单按钮确认对话框
     */
    public void showCustomDialog(String title, String content, String button, ConfirmDialog.DialogClickListener listener) {
        // A null title or content leaves that part unset. The button dismisses the dialog through
        // the activity before calling the listener; cancelling also dismisses it.
        ConfirmDialog dialog = new ConfirmDialog(hostActivity);
        if (title != null) {
            dialog.setTitle(title);
        }
        if (content != null) {
            dialog.setMessage(content);
        }
        MainActivity.this.showDialog(dialog);

        dialog.setPositiveButton(button, v -> {
            MainActivity.this.dismissDialog(dialog);
            if (listener != null) {
                listener.onClick(v);
            }
        });
        dialog.setOnCancelListener(dialog1 -> {
            MainActivity.this.dismissDialog(dialog1);
        });
        dialog.show();
    }

    private boolean isSwitchable() {
        return AppInitializer.subjectModelConfig.isSupportPlaylist();
    }

    /**
     * 播放音乐
     *
     * @param panel
     */
    public void playMusicPanel(MainPageBase panel) {
        if (panel != null) {
            // The controller is built once per activity and attached while full-screen mode is
            // briefly switched on.
            if (musicPlayer == null) {
                musicPlayer = new MusicPlayerController(getHostContext(), panel.getPlayerContainer(), false, isSwitchable(),
                        () -> hideMusicPanel(panel), MusicPlayerPlaylistView.ESpeedPosition.TOP);
                setFullScreenMode(true);
                musicPlayer.attach(panel.getPlayerPanel());
                setFullScreenMode(false);
            }
            // A loaded player is reused and the panel is simply shown. Otherwise a new player
            // loads this user's playlist, and onMusicLoaded decides what happens next.
            if (audioPlayer != null && musicPlaying) {
                panel.getPlayerPanel().setVisibility(View.VISIBLE);
            } else {
                audioPlayer = new PlaylistPlayer2(hostActivity, isSwitchable());
                audioPlayer.loadUserPlaylist(AppInitializer.userSession.profile.userId, ready -> {
                    onMusicLoaded(panel, ready);

                });
            }

        }
    }

    protected void hideMusicPanel(MainPageBase panel) {
        hideMusicPanel2(panel);
    }

    PlaylistPlayer2 audioPlayer;

    /**
     * 播放列表加载完成后初始化播放器
     *
     * @param panel
     * @param ready
     */
    private void onMusicLoaded(MainPageBase panel, boolean ready) {
        // Binds the player to the media helper and the controller, and shows the panel only when
        // the playlist is ready.
        if (ready) {
            InstApp.instMediaHelper.mediaHelper.bind(audioPlayer, hostActivity);
            musicPlayer.setAutoPlay(true);
            musicPlayer.setReporter(new PlayCountReporter());
            musicPlayer.setPlayer(audioPlayer);
            musicPlayer.setActivity(hostActivity);
            panel.getPlayerPanel().setVisibility(View.VISIBLE);

        }
        // Storing false makes the next tap build a new player and retry the load.
        this.musicPlaying = ready;
    }

    public void hideMusicPanel2(MainPageBase panel) {
        if (panel != null) {
            panel.getPlayerPanel().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen hides the splash, so it is not seen again on return; this only has an
        // effect for external launches.
        hideSplashImage();
    }

    public void hideSplashImage() {
        if (fromExternalAction) {
            if (splashImage != null) {
                splashImage.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void openWatermelonCourse() {
        // Requests a token with this callback and the arguments 3 and true; no page opens without
        // a token.
        dataLoader.requestToken((DataCallback<String>) token -> onWatermelonToken(token), 3, true);
    }

    private void onWatermelonToken(String token) {
        // Logs only whether a token arrived, not the token itself.
        LSLogUtils.d("实际调用的是     1 token   ||     " + (TextUtils.isEmpty(token) ? "empty" : "received"));
        if (TextUtils.isEmpty(token)) {
            return;
        }
        WatermelonCourseWebActivity.start(getHostContext(), buildCourseWebUrl(token), null);
    }

    public void openMallPage() {
        MallActivity.start(getHostContext(), ExchangeCodeHelper.buildDefaultExchangeUrl(getApplicationContext()), "good_detail", MainActivity.this::onExchangeResult);
    }

    private void onExchangeResult(int resultCode, Intent resultIntent) {
        // Only RESULT_OK shows the long success toast.
        if (resultCode == Activity.RESULT_OK) {
            ToastUtils.showToastLong(MainActivity.this, solid.ren.skinlibrary.b.g.c(com.quanevan.tyty.common.R.string.description_buy) + solid.ren.skinlibrary.b.g.c(com.quanevan.tyty.common.R.string.message_tst_success));
        }
    }

    private String buildCourseWebUrl(String token) {

        // Appends the token verbatim as the only query parameter.
        return GlobalConfig.WatermelonCourseMapWebUrl + "?token=" + token;
    }

    private String buildDissertationWebUrl(String token) {
        return GlobalConfig.WatermelonDissertationWebUrl + "?token=" + token;
    }

    // 进入创作空间
    @Override
    public void openCreativeSpace() {
        CreativeSpaceActivity.start(getHostContext());
    }

    @Override
    public void openWatermelonVideo() {
        startWatermelonVideo(true);
    }


    @Override
    public void onWatermelonVideoMall() {
        openMallPage();
    }

    @Override
    public void openWatermelonDissertation() {
        dataLoader.requestToken((DataCallback<String>) token -> onDissertationToken(token), 3, true);
    }

    private void onDissertationToken(String token) {
        LSLogUtils.d("实际调用的是     2  token  ||     " + (TextUtils.isEmpty(token) ? "empty" : "received"));

        if (TextUtils.isEmpty(token)) {
            return;
        }
        WaterMelonDetailActivity.start(getHostContext(), buildDissertationWebUrl(token));
    }

    protected void setWebMainView(WebMainView view) {
        webMainView = view;
    }

    /**
     * The novelty home page attaches itself before onCreate; the activity then drives it through
     * a WebMainView.
     */
    protected void attachHost(MainPageListener host) {
        setWebMainView(new WebMainView(host));
    }

    /** Called by the novelty page once it shows the profile: the home is entered. */
    protected void enterMainPage() {
        hideSplashImage();
    }

    /**
     * refreshClassNotices has an empty body here, so this does nothing unless a subclass overrides
     * it.
     */
    protected void startNoticeScroll() {
        refreshClassNotices();
    }

    /** Refreshes the class notices on the home page; the novelty page shows them itself. */
    protected void refreshClassNotices() {
    }

    private boolean pendingActionChecked;

    /** The page is built: the launch action runs, once. */
    protected void onMainPageReady() {
        if (!pendingActionChecked) {
            pendingActionChecked = true;
            // The flag is set before the call.
            checkPendingAction();
        }
    }

    @Override
    public void openSeriesCourses(String title) {
        // The course screen opens on the smart-class tab whatever title is given.
        CourseActivity.startWithTab(getActivity(), "smart_class_tag");
    }

    @Override
    public void openWatermelonWeb() {
        // This override and the ones below are aliases that forward to the handlers above.
        openWatermelonCourse();
    }

    @Override
    public void openStudentHomework() {
        loadHomeworkTask();
    }

    @Override
    public void openHomework() {
        openAssignHomework();
    }

    @Override
    public void openCourse() {
        openCourseDefault();
    }

    @Override
    public void setStudyTab(int index) {
        onPageSelected(index);
    }

    @Override
    public void openStudy() {
        openAmuseLearn();
    }

    @Override
    public void openClasses() {
        openClass();
    }

    @Override
    public void openMoment() {
        openSchoolMoment();
    }

    @Override
    public void openProfile() {
        openHomePageWithProfile();
    }


    protected AutoFrameLayout frameContainer;

    public AutoFrameLayout getContainerFrame() {
        // The stub is inflated on first use only, since a ViewStub can be inflated just once;
        // after that the cached frame_container is returned.
        if (frameContainer == null) {
            ViewStub viewStub = findViewById(R.id.container_stub);
            viewStub.inflate();
            frameContainer = findViewById(R.id.frame_container);
        }
        return frameContainer;
    }

    public void hideContainerFrame() {
        // The children are removed as well, so the next video panel starts in an empty frame.
        if (frameContainer != null) {
            frameContainer.setVisibility(View.GONE);
            frameContainer.removeAllViews();
        }
    }

    public void startWatermelonVideo(boolean enterMall) {
        // The frame is created on demand and shown, and is given a click handler (onVideoClick)
        // that does nothing.
        SimpleVideoPanel panel = new SimpleVideoPanel(getHostContext(), enterMall, getContainerFrame());
        getContainerFrame().setVisibility(View.VISIBLE);
        getContainerFrame().setOnClickListener((v) -> {
            onVideoClick(v);
        });
        panel.setPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback is paused once the video is prepared, so it waits for the user to start
                // it.
                panel.pausePlayer();
            }
        });
        panel.setVideoUrl("https://res.cdn.example/appRes/watermelon/video/watermelonVideo.mp4");
        panel.setControlListener(new SimpleVideoPanel.ControlListener() {
            @Override
            public void onBackClicked() {
                closeVideoPanel();
            }

            @Override
            public void onSkipClicked() {
                openWatermelonCourse();
                closeVideoPanel();
            }

            @Override
            public void onDetailClicked() {
                openMallPage();
                closeVideoPanel();
            }

            @Override
            public void onVideoCompleted() {
                // On completion, a non-mall video runs the pending launch action if there is one.
                // Otherwise a mall video opens the mall unless the mall is hidden, and a non-mall
                // video opens the course. The panel closes in every case.
                String action = getIntent().getStringExtra("action");
                if (!enterMall && !TextUtils.isEmpty(action)) {
                    handleAction(action);
                } else {
                    if (enterMall) {
                        if (!AppInitializer.isMallHidden()) {
                            openMallPage();
                        }
                    } else {
                        openWatermelonCourse();
                    }
                }
                closeVideoPanel();

            }

            private void closeVideoPanel() {
                // Releases the player before clearing the frame that holds its views.
                panel.releasePlayer();
                hideContainerFrame();
            }
        });

    }

    // 拦截点击，避免穿透到下层界面
    private static void onVideoClick(View v) {
    }

    /**
     * Returning true consumes the touch; it is used on the offline web panel.
     */
    private static boolean onTouchMotion(View v, MotionEvent event) {
        return true;
    }

    /**
     * No-op result handlers for screens whose results the home ignores.
     */
    private static void onEmptyResultB(int requestCode, Intent data) {
    }

    private static void onEmptyResultC(int requestCode, Intent data) {
    }

    private static void onEmptyResultD(int requestCode, Intent data) {
    }

    private static void onEmptyResultF(int requestCode, Intent data) {
    }

}
