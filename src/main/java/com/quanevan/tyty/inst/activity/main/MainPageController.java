/*
 * Runs the home screen: it looks up views through the activity, fills them from the global
 * AppInitializer session and config, and routes taps on top items, middle areas and drawer entries
 * to MainWebActions. bindViews has to run before setupDrawer, bindClickListeners and the refresh
 * methods, because they read the view fields it fills. setupDrawer builds a side drawer.
 * Personal-version accounts get a recommendation card; institution accounts get a draggable grid
 * of common functions whose order is saved through MainPageConfigHelper. The flags swipeOpened,
 * menuShown and tipPending are shared by the swipe listener, scroll handling, guide and
 * annual-report code, so the drawer's arrow button stays in step with the drawer.
 */
package com.quanevan.tyty.inst.activity.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.VibrationUtils;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.BindingAreasHelper;
import com.quanevan.service.apppages.model.BindingAreasModel;
import com.quanevan.service.apppages.model.CommonFunctionBean;
import com.quanevan.service.apppages.model.NextLectureInfo;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.social.model.AssignmentResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eRedoStatus;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.AutoConstraintLayout;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.common.ui.doodle.DragScaleView;
import com.quanevan.tyty.common.ui.webview.main.MainWebActions;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.SubjectErrorHandler;
import com.quanevan.tyty.inst.adapter.MainSwipeAppAdapter;
import com.quanevan.tyty.inst.customView.CustomLandMainItemListView;
import com.quanevan.tyty.inst.customView.HomeDisguiseImageView;
import com.quanevan.tyty.inst.customView.MainNoveltyMiddleView;
import com.quanevan.tyty.inst.ui.recordshow.ProductionDetailHelper;
import com.quanevan.tyty.inst.ui.user.mine.WebNoTitleActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.base.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 View 管理器
 * 负责主页 UI 元素的绑定、菜单交互与状态刷新
 */
public class MainPageController extends MainPageBase {

    // ================================ 核心字段 ================================

    private final BaseActivity activity;
    /**
     * Receives every navigation call from click handlers; the one-argument constructor leaves it
     * null.
     */
    private final MainWebActions mainActions;
    /**
     * Skin helper used to theme text and backgrounds and to set strings on views by id; it is also
     * handed to the middle view and the drawer grid adapter.
     */
    private final a_2 skinManager;

    // ================================ 根容器 ================================

    private AutoConstraintLayout rootLayout;

    // ================================ 主页主体区域 ================================

    // 背景
    private ImageView pageBgView;                          // 页面背景图

    // 用户信息
    private HomeDisguiseImageView userHeadView;            // 用户头像（支持装饰）
    private TextView nickNameView;                          // 昵称
    private ColorFilterTextView subjectView;               // 课程/学科名
    /**
     * Avatar red dot, the same view that getTitleView and getHeadRdtView return.
     */
    private TextView headRdtView;                           // 头像红点

    // 顶部快捷入口
    private CustomLandMainItemListView topItemsView;

    // 中间扩展区域
    public MainNoveltyMiddleView noveltyMiddleView;

    // 音乐播放
    private FrameLayout musicPlayerContainer;              // 音乐播放器容器
    /**
     * Only set when a listenMusic item is tapped in dispatchSubassembly, so getMusicIconView
     * returns null until then.
     */
    private ImageView musicIconView;                        // 音乐图标

    // 年度报告
    private DragScaleView annualReportView;                // 可拖拽的年度报告入口

    /**
     * Filled from the onUserScoreViewReady callback once the middle view creates it, so
     * setUserScore must tolerate null before that.
     */
    private UserScoreView userScoreView;

    // ================================ 底部操作区 ================================

    // 退出
    private AutoLinearLayout exitOutLayout;
    private ColorFilterTextView exitOutView;

    // 支付提醒（个人版）
    private AutoLinearLayout paymentMenu;
    /**
     * Visible only when the campus has a payment URL; refreshValidity toggles it and binds its
     * click at the same time.
     */
    private ColorFiltImageView payTipButton;
    /**
     * Shows the formatted validity text built in refreshValidity from the end date and remaining
     * days.
     */
    private TextView surplusDayView;                        // 剩余天数

    // ================================ 首页启动页（splash） ================================

    private ImageView splashBgView;

    // ================================ 侧滑菜单 ================================

    private View drawerView;                                // 侧滑菜单内容
    /**
     * Exists only after setupMenuItems runs, which is why refreshUserInfo loads its background
     * only when menuShown is set.
     */
    private ImageView menuBgView;                           // 菜单背景图
    private View swipeLeftButton;                           // 打开侧滑的箭头按钮
    /**
     * Created only for institution (non-personal) drawers; setupMenuFunctions returns early while
     * it is null.
     */
    private MainSwipeAppAdapter appAdapter;
    /**
     * Looked up lazily in showGuide, so hideGuide checks for null before touching it.
     */
    private AutoRelativeLayout guideContainer;

    // ================================ 滑动相关 ================================

    private int dragPosition;
    /**
     * Item position recorded when a grid item is lifted; compared with the drop position to decide
     * whether the new order is worth saving.
     */
    private boolean swipeOpened;     // 侧滑是否展开
    /**
     * Tracks the drawer's open state: the swipe listener sets it to true on open and to false on
     * close, and background taps, the toggle button, scroll handling and the close helpers read
     * it.
     */
    private boolean menuShown;       // 菜单数据是否已加载
    /**
     * Set to false when the open progress first passes one half, which makes the device vibrate
     * once per opening; the close callback sets it back to true.
     */
    private boolean tipPending = true;  // 震动提示待触发标志
    /**
     * Drawer consumer built in setupDrawer; null until then, so close helpers check it before use.
     */
    private com.billy.android.swipe.b.b_2 swipeHelper;
    /**
     * Created in bindSwipeListeners and must exist before setupDrawer passes it to the drawer
     * builder.
     */
    private com.billy.android.swipe.c.a_2 swipeListener;

    // ================================ 构造 ================================

    public MainPageController(BaseActivity activity,
                              MainWebActions mainActions,
                              a_2 skinManager) {
        // Stores the three collaborators; no views are looked up here, so every view field stays
        // null until bindViews.
        this.activity = activity;
        this.mainActions = mainActions;
        this.skinManager = skinManager;
    }

    /**
     * The home activity's own controller, with no novelty views bound: start, setActive and
     * release then find nothing to do.
     */
    public MainPageController(BaseActivity activity) {
        // Delegates with null actions and skin manager, so methods that call mainActions or
        // skinManager cannot be used on an instance built this way.
        this(activity, null, null);
    }

    /** Shows the validity banner once the views are bound. */
    public void start() {
        // paymentMenu is non-null only after bindViews, and refreshValidity writes to several
        // bound views, so this guard skips the refresh before binding.
        if (paymentMenu != null) {
            refreshValidity();
        }
    }

    /** A page that goes to the background closes its drawer. */
    public void setActive(boolean active) {
        // Only the inactive transition does anything; becoming active leaves the drawer as it is.
        if (!active) {
            scheduleSwipeClose();
        }
    }

    public void release() {
        // The boolean result is not needed here; the drawer is closed only if menuShown,
        // swipeOpened and swipeHelper all allow it.
        closeSwipeIfOpen();
    }

    /** The message-center red dot of the first card. */
    public TextView getNoticeView() {
        // Same view as getMsgCenterRdt; both throw if called before bindViews has set
        // noveltyMiddleView.
        return noveltyMiddleView.getMsgCenterRdt();
    }

    /** The red dot on the avatar. */
    public TextView getTitleView() {
        // Returns the avatar red dot, not a title; the same field is exposed again by
        // getHeadRdtView.
        return headRdtView;
    }

    public void refreshMessageView() {
        // Only asks the middle view's adapter to redraw; no data is reloaded.
        refreshNovelty();
    }

    // ================================ 初始化：绑定 View ================================

    public void bindViews() {
        // Every lookup goes through the activity's view tree, so this must run after the
        // activity's content view is set.
        rootLayout = findView(R.id.main_root);

        // 背景
        pageBgView = findView(R.id.ivPageBg);

        // 用户信息
        userHeadView = findView(R.id.hdivUserHead);
        nickNameView = findView(R.id.tvNickName);
        subjectView = findView(R.id.cftvSubject);

        // 顶部项
        topItemsView = findView(R.id.clmilvTopItems);

        // 中间扩展
        noveltyMiddleView = findView(R.id.main_novelty_middle_view);
        // skinManager may be null when the one-argument constructor was used; the middle view
        // receives it as is.
        noveltyMiddleView.setSkinListener(skinManager);

        // 音乐
        musicPlayerContainer = findView(R.id.flMusicPlayerSubview);

        // 支付
        paymentMenu = findView(R.id.allMainPaymentMenu);
        payTipButton = findView(R.id.cftvPayTipBtn);

        // 退出
        exitOutLayout = findView(R.id.allExitOutLine);
        exitOutView = findView(R.id.aftvExitOutLine);

        // 头像红点
        headRdtView = findView(R.id.tvHeadRdt);

        // 剩余天数
        surplusDayView = findView(R.id.tvSurplusday);

        // 启动页
        splashBgView = findView(R.id.splash_iv_bg);

        // 侧滑按钮
        swipeLeftButton = findView(R.id.btn_swipe_left);

        // 根布局变化时通知年度报告视图
        rootLayout.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob)
                -> onRootLayoutChanged(v, l, t, r, b, ol, ot, or, ob));
    }

    private void onRootLayoutChanged(View v, int l, int t, int r, int b,
                                     int ol, int ot, int or, int ob) {
        // annualReportView stays null unless showAnnualReport found it, so layout changes before
        // then are ignored.
        if (annualReportView != null) {
            annualReportView.applyBounds();
        }
    }

    // ================================ 侧滑菜单 ================================

    public void setupDrawer() {
        // menuShown is set before the drawer exists; setupMenuFunctions can later set it back to
        // false when the function list is empty.
        menuShown = true;
        // Must come before the builder below, because the builder receives swipeListener and it is
        // null until this call creates it.
        bindSwipeListeners();

        // Personal-version accounts get the recommendation drawer with a fixed width; others get
        // the function-grid drawer, whose width setupMenuFunctions sets later from the item count.
        if (AppInitializer.userSession.isPersonalVersion()) {
            drawerView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_drawer_children, null);
            drawerView.setLayoutParams(new ConstraintLayout.LayoutParams(com.zhy.autolayout.c.b_2.a(410), ConstraintLayout.LayoutParams.MATCH_PARENT));
        } else {
            drawerView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_drawer, null);
        }

        // Chained configuration of the drawer consumer with the inflated drawer view, a light grey
        // color and the listener; the one-letter builder calls are used as they stand.
        swipeHelper = new com.billy.android.swipe.b.b_2()
                .d(true)
                .b(drawerView)
                .M()
                .n(R.color.ls_color_lightgrey)
                .c(false)
                .b(swipeListener)
                .a(com.billy.android.swipe.b.b_2.class);
        // Attaches the consumer to the activity; setupMenuItems runs afterwards because it finds
        // the drawer's views through the activity.
        com.billy.android.swipe.a_2.a(getActivity()).addConsumer(swipeHelper);

        setupMenuItems();
    }

    /**
     * Wires the drawer contents for whichever layout setupDrawer inflated; the branch must match
     * setupDrawer's branch or the lookups return null.
     */
    private void setupMenuItems() {
        menuBgView = findView(R.id.iv_menu_bg);

        if (AppInitializer.userSession.isPersonalVersion()) {
            RoundImageView menuImage = findView(R.id.iv_recommend);
            menuImage.setOnClickListener(this::onRecommendClick);
            TextView detailButton = findView(R.id.button_detail);
            // Themes the detail button's background before its click is bound; both the image and
            // the button open the same course.
            skinManager.b((View) detailButton, R.drawable.bg_button_understand_course);
            detailButton.setOnClickListener(this::onDetailClick);
        } else {
            // 问题反馈
            AutoLinearLayout problemView = findView(R.id.ll_problem_feedback);
            problemView.setOnClickListener(this::onFeedbackClick);

            // 功能应用网格
            RecyclerView appView = findView(R.id.rv_app);
            // The adapter receives handleCommonFunction, which attaches schedule red dots to each
            // bound function's text view.
            appAdapter = new MainSwipeAppAdapter(skinManager, this::handleCommonFunction);
            appView.setAdapter(appAdapter);
            // Three rows laid out horizontally, so items fill columns of three; setupMenuFunctions
            // sizes the drawer width on that basis.
            appView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.HORIZONTAL, false));
            appAdapter.a((BaseQuickAdapter.b_2) (adapter, view, position) -> onAppItemClick(adapter, view, position));

            // 拖拽排序
            ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(appAdapter);
            // The touch helper is attached to the list and also handed to the adapter, which needs
            // both to support dragging items.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
            itemTouchHelper.attachToRecyclerView(appView);
            appAdapter.a(itemTouchHelper);
            appAdapter.a(new com.chad.library.adapter.base.listener.a_2() {
                @Override
                public void a(RecyclerView.ViewHolder viewHolder, int pos) {
                    viewHolder.itemView.setScaleX(1.2f);
                    viewHolder.itemView.setScaleY(1.2f);
                    dragPosition = pos;
                    VibrationUtils.vibrate(getActivity());
                }

                @Override
                public void b(RecyclerView.ViewHolder viewHolder, int pos) {
                    viewHolder.itemView.setScaleX(1.0f);
                    viewHolder.itemView.setScaleY(1.0f);
                    if (dragPosition == pos) {
                        return;
                    }
                    MainPageConfigHelper.updateFunctionOrder(getActivity().getApplicationContext(), appAdapter.i());
                }

                @Override
                public void a(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                }
            });
        }
    }

    /**
     * Recommendation image and detail button share the same action and the same analytics point.
     */
    private void onRecommendClick(View view) {
        openWatermelonCourse("watermelon_course_web");
        LSLogUtils.point(ePreSetType.sub_watermelon_goto_subject.toString());
    }

    private void onDetailClick(View view) {
        openWatermelonCourse("watermelon_course_web");
        LSLogUtils.point(ePreSetType.sub_watermelon_goto_subject.toString());
    }

    /**
     * Opens a fixed questionnaire page in the title-less web activity.
     */
    private void onFeedbackClick(View v) {
        WebNoTitleActivity.open(getActivity(), "https://www.wjx.cn/vj/QUS4tuu.aspx", true);
    }

    private void handleCommonFunction(CommonFunctionBean bean, TextView view) {
        // Called for each function the adapter binds; only schedule-type items get a dot.
        showScheduleDot(bean.moduleActionType, view);
    }

    private void onAppItemClick(BaseQuickAdapter adapter, View view, int position) {
        // While the common app config is inactive, grid taps are ignored.
        if (!AppInitializer.commonAppConfig.isActive()) {
            return;
        }

        if (AppInitializer.uiHelper != null) {
            // Dismisses any overlay shown by the global UI helper before navigating.
            AppInitializer.uiHelper.dismiss();
        }

        // Looks the bean up by adapter position, so the action follows the current, possibly
        // reordered, list and not the saved order.
        eMainItemActionType actionType = appAdapter.i().get(position).moduleActionType;
        dispatchMenuAction(actionType);
    }

    // ================================ 侧滑滑动监听 ================================

    private void bindSwipeListeners() {
        // 背景点击关闭侧滑
        pageBgView.setOnClickListener(this::onBgClick);
        // 侧滑按钮点击切换
        swipeLeftButton.setOnClickListener(this::onSwipeToggleClick);

        // Callbacks keep swipeOpened and tipPending in step with the drawer and fade the arrow
        // button as the drawer opens.
        swipeListener = new com.billy.android.swipe.c.a_2() {
            @Override
            public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 swiper, int direction) {
                // Sets swipeOpened to true and hides the first-use guide.
                super.a(wrapper, swiper, direction);
                hideGuide();
                swipeOpened = true;
            }

            @Override
            public void b(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 swiper, int direction) {
                // Sets swipeOpened back to false and re-arms tipPending, so the next opening
                // vibrates again.
                super.b(wrapper, swiper, direction);
                swipeOpened = false;
                tipPending = true;
            }

            @Override
            public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 swiper, int direction, boolean isOpened, float openProgress) {
                // Progress callback. Above one half the arrow is hidden and, once per opening, the
                // device vibrates; at or below one half the arrow shows, scaled down as the drawer
                // opens.
                super.a(wrapper, swiper, direction, isOpened, openProgress);

                if (openProgress > 0.5) {
                    if (swipeLeftButton.getVisibility() == View.VISIBLE) {
                        swipeLeftButton.setVisibility(View.GONE);
                    }
                    if (tipPending) {
                        tipPending = false;
                        VibrationUtils.vibrate(getActivity());
                    }
                } else {
                    // Maps progress 0 to 0.5 onto a scale of 1 down to 0; for example, a progress
                    // of 0.25 gives 1 − 0.5 = 0.5.
                    float value = 1 - openProgress * 2;
                    if (swipeLeftButton.getVisibility() == View.GONE) {
                        swipeLeftButton.setVisibility(View.VISIBLE);
                    }
                    applyLeftButtonScale(value);
                }
            }
        };
    }

    private void onBgClick(View v) {
        if (swipeOpened) {
            // Background taps act only while the drawer is open; a closed drawer ignores them.
            swipeHelper.v();
        }
    }

    private void onSwipeToggleClick(View v) {
        // Toggles from the tracked state: open calls v(), closed calls t().
        if (swipeOpened) {
            swipeHelper.v();
        } else {
            swipeHelper.t();
        }
    }

    /**
     * One value drives alpha and both scale axes, so the button shrinks and fades together.
     */
    private void applyLeftButtonScale(float value) {
        swipeLeftButton.setAlpha(value);
        swipeLeftButton.setScaleX(value);
        swipeLeftButton.setScaleY(value);
    }

    // ================================ 用户信息刷新 ================================

    public void refreshUserInfo() {
        // Returns early for no session or a logged-out user, leaving whatever was shown before.
        if (AppInitializer.userSession == null || !AppInitializer.userSession.isLoggedIn()) {
            return;
        }

        // 头像
        String avatarUrl = AppInitializer.userSession.account.photourl;
        AppInitializer.imageLoader.display(avatarUrl, userHeadView.getSourceIv());

        // 头像装饰
        if (AppInitializer.userSession.isPersonalVersion() &&
                AppInitializer.userSession.account.dress != null &&
                AppInitializer.userSession.account.dress.headPendant != null) {
            userHeadView.setDisguise(AppInitializer.userSession.account.dress.headPendant);
            userHeadView.getDisguiseIv().setVisibility(View.VISIBLE);
        } else {
            userHeadView.getDisguiseIv().setVisibility(View.GONE);
        }

        // 昵称
        nickNameView.setText(AppInitializer.userSession.account.nickname);

        // 学科名
        if (!AppInitializer.userSession.isGuest() && !TextUtils.isEmpty(AppInitializer.userSession.account.getSubjectName())) {
            subjectView.setVisibility(View.VISIBLE);
            subjectView.setText(AppInitializer.userSession.account.getSubjectName());
        } else {
            subjectView.setVisibility(View.GONE);
        }

        // 背景图
        loadHomeBackground(pageBgView);
        // menuBgView exists only once the drawer has been set up.
        if (menuShown) {
            loadHomeBackground(menuBgView);
        }
        // Refreshed last so the validity banner matches the account data just displayed.
        refreshValidity();
    }

    private void loadHomeBackground(ImageView targetView) {
        // A configured home image URL is loaded with the default drawable as placeholder; with no
        // config or an empty URL the view gets the default drawable through the skin library.
        if (AppInitializer.appRuntime.homeConfig != null &&
                !TextUtils.isEmpty(AppInitializer.appRuntime.homeConfig.homeImageUrl)) {
            AppInitializer.imageLoader.displayWithPlaceholder(
                    AppInitializer.appRuntime.homeConfig.homeImageUrl,
                    targetView,
                    R.drawable.ls_homepage_bg_phone);
        } else {
            solid.ren.skinlibrary.b.g.a(targetView, R.drawable.ls_homepage_bg_phone);
        }
    }

    // ================================ 各区域数据加载 ================================

    /** 获取消息中心红点视图 */
    public TextView getMsgCenterRdt() {
        return noveltyMiddleView.getMsgCenterRdt();
    }

    /** 加载顶部快捷入口 */
    public void refreshTopItems() {
        // Replaces the top shortcut list with whatever MainPageConfigHelper currently returns.
        topItemsView.setItemsBeanList(MainPageConfigHelper.getTopSubassemblies());
    }

    /** 加载中间扩展区域 */
    public void refreshAreas() {
        List<BindingAreasModel> models = new ArrayList<>();
        // Clears the helper's cached binding models first, so models from an earlier call are not
        // reused.
        BindingAreasHelper.getInstance().reset();

        List<AreasModel> areas = MainPageConfigHelper.getMiddleAreas();
        if (areas != null) {
            for (AreasModel area : areas) {
                // The helper returns one model per area type, and several areas can share a model;
                // contains stops such a shared model from being listed twice.
                BindingAreasModel m = BindingAreasHelper.getInstance().getBindingAreasModel(area.areaType);
                m.setAreasModel(area.areaType, area);
                if (!models.contains(m)) {
                    models.add(m);
                }
            }
        }

        // Prepends a model built from a one-slot eAreaType array whose slot is null, so the middle
        // view's first entry is always this extra model, even when no areas are configured.
        models.add(0, new BindingAreasModel(new eAreaType[1]));
        noveltyMiddleView.setAreaModels(models);

        // 根据身份显隐侧滑按钮和菜单
        if (!menuShown) {
            return;
        } else if (AppInitializer.userSession.isPersonalVersion()) {
            swipeLeftButton.setVisibility(View.VISIBLE);
        } else if (AppInitializer.userSession.isInstitutionMode()) {
            setupMenuFunctions();
        }
    }

    private void setupMenuFunctions() {
        // Repeats the caller's checks so it is safe to call on its own: institution mode, a set-up
        // drawer and an existing adapter are all required.
        if (!AppInitializer.userSession.isInstitutionMode() || !menuShown || appAdapter == null) {
            return;
        }

        List<CommonFunctionBean> functions = MainPageConfigHelper.getCommonFunctions(
                getActivity().getApplicationContext());

        int count = functions.size();
        // With no functions the drawer is turned off: menuShown drops to false, the arrow and
        // guide are hidden, and the method returns before any sizing.
        if (count == 0) {
            menuShown = false;
            swipeHelper.y();
            swipeLeftButton.setVisibility(View.GONE);
            hideGuide();
            return;
        }

        skinManager.c(R.id.menu_title, R.string.title_cyyy);
        menuShown = true;
        noveltyMiddleView.setOverScrollCanPull(false);
        swipeLeftButton.setVisibility(View.VISIBLE);

        // 最后一行含热门项时需要额外宽度
        int lastRow = count % 3;
        int checkStart = (lastRow == 0 ? 3 : lastRow);
        checkStart = count - checkStart;

        boolean needExtra = false;
        // Only the last column is scanned; a hot item there gets the larger extra width.
        for (int i = checkStart; i < count; i++) {
            if (functions.get(i).isHot) {
                needExtra = true;
                break;
            }
        }

        int itemWidth = com.zhy.autolayout.c.b_2.a(140);
        int extra = needExtra ? com.zhy.autolayout.c.b_2.a(50) : com.zhy.autolayout.c.b_2.a(40);
        int totalWidth;

        // Fewer than 7 functions still get two columns' width. From 7 up the width is one item
        // width per column of three: 8 functions give ceil(8 / 3) = 3 columns, so 3 × itemWidth +
        // extra.
        if (count < 7) {
            totalWidth = itemWidth * 2 + extra;
        } else {
            totalWidth = (int) Math.ceil((float) functions.size() / 3) * itemWidth + extra;
        }

        drawerView.setLayoutParams(
                new ConstraintLayout.LayoutParams(totalWidth, ConstraintLayout.LayoutParams.MATCH_PARENT));
        // The drawer width is set before the list is handed to the adapter, so the grid lays out
        // in the new width.
        appAdapter.a(functions);
    }

    /** 刷新学科相关状态（退出按钮 + 学科选择可点击态） */
    public void refreshSubjectState() {
        // INVISIBLE rather than GONE keeps the exit button's space in the layout while the config
        // is active.
        exitOutLayout.setVisibility(
                AppInitializer.commonAppConfig.isActive() ? View.INVISIBLE : View.VISIBLE);

        // 有多个学科或特定身份时学科名可点击
        subjectView.setClickable(!AppInitializer.userSession.isGuest()
                && AppInitializer.commonAppConfig.isActive()
                && (hasMultipleCourses() || hasSpecialIdentity()));
    }

    // ================================ 事件绑定 ================================

    /** 绑定各视图点击事件 */
    public void bindClickListeners() {
        userHeadView.setOnClickListener(this::onAvatarClick);
        exitOutView.setOnClickListener(this::onExitClick);
        subjectView.setOnClickListener(this::onSubjectClick);

        // 顶部与中间区域共用的点击监听
        MainItemListener mainItemListener = new MainItemListener() {
            @Override
            public void onSubassemblyItemClick(SubassemblyBean itemBean, TextView textView, ImageView imageView) {
                dispatchSubassembly(itemBean, textView, imageView);
            }

            @Override
            public void onShareClick(SShare share) {
                ProductionDetailHelper.show(getActivity(), share);
            }

            @Override
            public void onWorkShowClick() {
                mainActions.openWorkShow();
            }

            @Override
            public void onSubassemblyTextClick(SubassemblyBean itemBean, TextView textView) {
                handleSubassembly(itemBean, textView);
            }

            @Override
            public boolean canClickItem(eMainItemActionType actionType) {
                // Clicks pass when the config is active; otherwise only the action types
                // shouldBlockItem returns true for get through.
                return AppInitializer.commonAppConfig.isActive() || shouldBlockItem(actionType);
            }

            @Override
            public boolean isSubassemblyShown(SubassemblyBean itemBean) {
                return MainPageConfigHelper.isSubassemblyShown(itemBean);
            }

            @Override
            public void onNextLectureLoad(ServiceCallback<NextLectureInfo> callback) {
                loadNextLecture(callback);
            }

            @Override
            public void onUserScoreViewReady(UserScoreView scoreView) {
                // Keeps the score view so later setUserScore calls can reach it.
                userScoreView = scoreView;
            }

            @Override
            public void onTextClick(TextView textView) {
                mainActions.openMenuText(textView);
            }
        };

        topItemsView.setMainItemOnClickListener(mainItemListener);
        noveltyMiddleView.setMainItemOnClickListener(mainItemListener);
        // Scrolling the middle list fades and hides the drawer arrow via updateLeftButtonByScroll.
        noveltyMiddleView.setMainRvScrollDistance(distance -> updateLeftButtonByScroll(distance));
    }

    private void onAvatarClick(View v) {
        mainActions.openUserInfo();
    }

    private void onExitClick(View v) {
        mainActions.openExitPage();
    }

    private void onSubjectClick(View v) {
        // Special roles take priority; users with several courses but no special role get the
        // course picker.
        if (hasSpecialIdentity()) {
            mainActions.openSpecialSubjectPage();
        } else if (hasMultipleCourses()) {
            mainActions.openCourseSelectPage();
        }
    }

    private void updateLeftButtonByScroll(int scrollY) {
        // The arrow follows scroll only while the drawer is enabled and closed; otherwise it is
        // hidden outright.
        if (menuShown && !swipeOpened) {
            int threshold = 150;
            if (scrollY >= threshold) {
                if (swipeLeftButton.getVisibility() == View.VISIBLE) {
                    // threshold / threshold is always 1, so the scale set just before hiding is 0.
                    float ratio = (float) threshold / (float) threshold;
                    applyLeftButtonScale(1 - ratio);
                    swipeLeftButton.setVisibility(View.GONE);
                }
            } else {
                if (swipeLeftButton.getVisibility() == View.GONE) {
                    swipeLeftButton.setVisibility(View.VISIBLE);
                }
                // Scale falls linearly with scroll: at 75 of 150 the ratio is 0.5, giving a scale
                // of 0.5.
                float ratio = (float) scrollY / (float) threshold;
                applyLeftButtonScale(1 - ratio);
            }
        } else if (swipeLeftButton.getVisibility() == View.VISIBLE) {
            swipeLeftButton.setVisibility(View.GONE);
        }
    }

    public void setUserScore(int firstScore, int secondScore, int thirdScore) {
        // Ignored until onUserScoreViewReady has supplied the view.
        if (userScoreView != null) {
            userScoreView.setUserScoreInfo(firstScore, secondScore, thirdScore);
        }
    }

    // ================================ 下一课 ================================

    private void loadNextLecture(ServiceCallback<NextLectureInfo> callback) {
        // The callback goes straight to the course API; no result handling happens here.
        ServiceLocator.CourseApi.fetchNextLecture(callback);
    }

    // ================================ Subassembly（中间区域项）分发 ================================

    private boolean shouldBlockItem(eMainItemActionType actionType) {
        // Returns true for listenMusic, teachOrLearn and metronome unless isPhaseSeventeen() is
        // true; canClickItem uses it to let these through while the config is inactive.
        if (AppInitializer.isPhaseSeventeen()) return false;
        return actionType == eMainItemActionType.listenMusic
                || actionType == eMainItemActionType.teachOrLearn
                || actionType == eMainItemActionType.metronome;
    }

    private void handleSubassembly(SubassemblyBean itemBean, TextView textView) {
        // Text-click handling only attaches red dots; no navigation happens here.
        addDotsForType(itemBean.moduleActionType, textView);
    }

    private void dispatchSubassembly(SubassemblyBean itemBean, TextView textView, ImageView imageView) {
        eMainItemActionType actionType = itemBean.moduleActionType;
        // Items without an action type open a custom page only when their source is custom; all
        // other typeless items are ignored.
        if (actionType == null) {
            if (itemBean.sourceType == eSourceType.custom) {
                mainActions.openCustomItem(
                        itemBean.getItemTitle(),
                        itemBean.moduleApplyType,
                        itemBean.id,
                        itemBean.moduleLinkUrl);
            }
            return;
        }

        // Each action type opens one page through mainActions; types without a case do nothing.
        switch (actionType) {
            case classes:                    // 跳转到班级页
                mainActions.openClasses();
                break;
            case classesManage:
                mainActions.openClassesManage();
                break;
            case course:
                // Course and management entries record the last main mode in kidsSetting before
                // opening, so that setting reflects the area last entered.
                setLastMainMode(eMainMode.teach);
                mainActions.openCourse();
                break;
            case courseManage:
                setLastMainMode(eMainMode.manage);
                mainActions.openCourseManage(false);
                break;
            case teachOrLearn:
                mainActions.openTeachOrLearn();
                break;
            case homework:
                if (AppInitializer.userSession.isInstitutionMode()) {
                    mainActions.openTeacherHomework();
                } else {
                    mainActions.openStudentHomework();
                }
                break;
            case listenMusic:
                // Remembers the tapped icon so getMusicIconView can hand it to the music player
                // code.
                musicIconView = imageView;
                mainActions.openListenMusic();
                break;
            case contour:
                mainActions.openContour();
                break;
            case palette:
                mainActions.openPalette();
                break;
            case metronome:
                mainActions.openMetronome();
                break;
            case instMoment:
                mainActions.openInstMoment();
                break;
            case prize:
                mainActions.openPrize();
                break;
            case workShow:
                mainActions.openWorkShow();
                break;
            case mall:
                // Accounts that may not open the mall see a dialog instead.
                if (AppInitializer.userSession.canOpenMall()) {
                    mainActions.openMall();
                } else {
                    showMallDialog();
                }
                break;
            case settingMiddleBtn:
                mainActions.openSettingMiddle();
                break;
            case employeeCount:
                mainActions.openEmployeeCount();
                break;
            case studentCount:
                mainActions.openStudentCount();
                break;
            case educationalCentre:
                setLastMainMode(eMainMode.manage);
                mainActions.openEducationalCentre(itemBean);
                break;
            case marketCentre:
                setLastMainMode(eMainMode.manage);
                mainActions.openMarketCentre(itemBean);
                break;
            case dataStatistics:
                mainActions.openDataStatistics();
                break;
            case personalized:
                mainActions.openPersonalized();
                break;
            case renewWarning:
                mainActions.openRenewWarning();
                break;
            case cluesManage:
                mainActions.openCluesManage();
                break;
            case followToday:
                mainActions.openFollowToday();
                break;
            case followManage:
                mainActions.openFollowManage();
                break;
            case reciteWord:
                mainActions.openReciteWord();
                break;
            case dubing:
                mainActions.openDubbing();
                break;
            case realDialogue:
                mainActions.openRealDialogue();
                break;
            case examPaper:
                mainActions.openExamPaper();
                break;
            case RAZ:
                mainActions.openRaz();
                break;
            case NGBook:
                mainActions.openNgBook();
                break;
            case aiReadTogether:
                mainActions.openAiReadTogether();
                break;
            case classBook:
                mainActions.openClassBook(false);
                break;
            case readArea:
                mainActions.openReadArea();
                break;
            case readAreaManage:
                mainActions.openReadAreaManage();
                break;
            case publicContent:
                mainActions.openPublicContent();
                break;
            case syncTeachMaterial:
                mainActions.openSyncTeachMaterial();
                break;
            case allContent:
                mainActions.openAllContent();
                break;
            case dictation:
                mainActions.openDictation();
                break;
            case championBook:
                mainActions.openChampionBook();
                break;
            case hulalaBook:
                mainActions.openHulalaBook();
                break;
            case createWork:
                mainActions.openCreateWork();
                break;
            case creationCourseware:
                mainActions.openCreationCourseware();
                break;
            case school_common_course:
                mainActions.openSchoolCommonCourse(false);
                break;
            case school_common_materail:
                // Material and course pages that take a title read it from the tapped item's text
                // view, so that view must be non-null for these cases.
                mainActions.openCommonMaterial(textView.getText().toString(), false);
                break;
            case schoolCourseware:
                mainActions.openSchoolCourseware();
                break;
            case levelTest:
                mainActions.openLevelTest();
                break;
            case haiMaCourse:
                mainActions.openHaiMaCourse();
                break;
            case Chinese:
                mainActions.openChinese();
                break;
            case Mathematical:
                mainActions.openMathematical(textView.getText().toString());
                break;
            case English:
                mainActions.openEnglish();
                break;
            case Mentalarithmetic:
                mainActions.openMentalArithmetic();
                break;
            case seriesCourses:
                mainActions.openSeriesCourses(textView.getText().toString());
                break;
            case amuseLearn:
                mainActions.openAmuseLearn();
                break;
            case bigCat:
                mainActions.openBigCat();
                break;
            case evaluationCenter:
                mainActions.openEvaluationCenter();
                break;
            case loveWithWord:
                mainActions.openLoveWithWord();
                break;
            case attainment:
                mainActions.openAttainment();
                break;
            case greatPicture:
                mainActions.openGreatPicture();
                break;
            case backgroundMakeCourse:
                mainActions.openBackgroundMakeCourse();
                break;
            case teacherShareContent:
                mainActions.openTeacherShareContent();
                break;
            case messageCenter:
                mainActions.openMessageCenter();
                break;
            case systemSetting:
                mainActions.openSystemSetting();
                break;
            case mineCommonMaterail:
                mainActions.openCommonMaterial(textView.getText().toString(), true);
                break;
            case mineCommonCourse:
                mainActions.openSchoolCommonCourse(true);
                break;
        }
    }

    private void showMallDialog() {
        PhotoSaveDialog dialog = new PhotoSaveDialog(getActivity());
        dialog.show();
    }

    private void setLastMainMode(eMainMode lastMainMode) {
        // Only the in-memory setting is changed here; unlike onGuideClick, save() is not called.
        AppInitializer.kidsSetting.lastMainMode = lastMainMode;
    }

    /** 根据 actionType 添加对应红点 */
    private void addDotsForType(eMainItemActionType actionType, TextView dotView) {
        // Typeless items get no dots.
        if (actionType == null) {
            return;
        }

        switch (actionType) {
            case course:
                AppInitializer.appRuntime.redDots.courseDots.bind(dotView, false, false);
                break;
            case homework:
                AppInitializer.appRuntime.redDots.typeDots.bind(eDotType.check_task, dotView);
                // Homework also gets the check_task type dot, plus an assignment-count badge that
                // is fetched only outside institution mode.
                loadAssignmentCount(dotView);
                break;
            case instMoment:
                AppInitializer.appRuntime.redDots.typeDots.addDot(eDotType.inst_moment, dotView);
                // The activity-center dot is added to the same view only when the campus has the
                // activity center open.
                if (AppInitializer.userSession.campusInfo.isOpenActivityCenter()) {
                    AppInitializer.appRuntime.redDots.typeDots.addDot(eDotType.activity_center, dotView);
                }
                break;
            case prize:
                AppInitializer.appRuntime.redDots.typeDots.addDot(eDotType.points_redemption, dotView);
                break;
            case messageCenter:
                // Five notice and lecture dot types are attached to the one message-center view.
                AppInitializer.appRuntime.redDots.typeDots.addDot(eDotType.class_notice, dotView);
                AppInitializer.appRuntime.redDots.typeDots.addDot(eDotType.inst_notice, dotView);
                AppInitializer.appRuntime.redDots.typeDots.addDot(eDotType.lecture_add, dotView);
                AppInitializer.appRuntime.redDots.typeDots.addDot(eDotType.lecture_start, dotView);
                AppInitializer.appRuntime.redDots.typeDots.addDot(eDotType.lecture_done, dotView);
                break;
        }
    }

    private void showScheduleDot(eMainItemActionType actionType, TextView dotView) {
        if (actionType == null) {
            return;
        }

        switch (actionType) {
            // Both schedule types share the course-dot binding.
            case school_schedule:
            case schedule:
                AppInitializer.appRuntime.redDots.courseDots.bindCourseDot(dotView, true);
                break;
        }
    }

    /** 刷新文字颜色 */
    public void refreshTextColors() {
        // Skipped when no skin manager was supplied.
        if (skinManager != null) {
            skinManager.b(subjectView, R.color.ls_color_theme);
            skinManager.b(exitOutView, R.color.ls_color_theme);
        }
    }

    // ================================ 外部访问器 ================================

    @Override
    public ImageView getMusicIconView() { return musicIconView; }
    @Override
    public ViewGroup getMusicContainer() { return musicPlayerContainer; }
    public TextView getHeadRdtView() { return headRdtView; }

    // ================================ 私有工具 ================================

    /** 是否有多个学科 */
    private boolean hasMultipleCourses() {
        // A null course list counts as not having several courses.
        return AppInitializer.userSession.account.courses != null
                && AppInitializer.userSession.account.courses.size() > 1;
    }

    /** 是否为特权身份（管理员/老师/校区管理员） */
    private boolean hasSpecialIdentity() {
        // True for admin, teacher or campus roles.
        return AppInitializer.userSession.isAdminRole()
                || AppInitializer.userSession.isTeacherRole()
                || AppInitializer.userSession.isCampusRole();
    }

    // ================================ 支付/校区状态刷新 ================================

    public void refreshValidity() {
        // The banner appears only for personal-version accounts that ask to show validity;
        // everyone else has the whole payment menu hidden.
        if (AppInitializer.userSession.isPersonalVersion()
                && AppInitializer.userSession.account.needShowValidOnMain()) {
            String tip;
            // With a payment URL the text uses the payable wording and the pay button is shown and
            // clickable; without one it uses the cannot-pay wording and the button is hidden.
            if (AppInitializer.userSession.campusInfo.hasPaymentUrl()) {
                // Fills the skin string with the end date formatted as yyyy/MM/dd and the
                // remaining days from surplusDay().
                tip = String.format(
                        solid.ren.skinlibrary.b.g.c(R.string.description_valid_remaining_enq_s),
                        DateUtils.dateFormatter.format(
                                AppInitializer.userSession.account.endDate, "yyyy/MM/dd"),
                        AppInitializer.userSession.account.surplusDay());
                payTipButton.setVisibility(View.VISIBLE);
                bindPayClicks();
            } else {
                tip = String.format(
                        solid.ren.skinlibrary.b.g.c(R.string.description_valid_remaining_can_not_pay_enq_s),
                        DateUtils.dateFormatter.format(
                                AppInitializer.userSession.account.endDate, "yyyy/MM/dd"),
                        AppInitializer.userSession.account.surplusDay());
                payTipButton.setVisibility(View.GONE);
            }
            surplusDayView.setVisibility(View.VISIBLE);
            surplusDayView.setText(tip);
            paymentMenu.setVisibility(View.VISIBLE);
        } else {
            paymentMenu.setVisibility(View.GONE);
        }

        // The renew dialog check runs for every account type, whether or not the banner is shown,
        // so each call can pop the dialog again.
        if (AppInitializer.userSession.account.needPopRenewDialog()) {
            SubjectErrorHandler.showRenewDialog(activity);
        }
    }

    private void onPayClick(View v) {
        mainActions.openPayPage();
    }

    /**
     * Both the whole menu and the tip button open the pay page; they are bound only in the branch
     * that has a payment URL.
     */
    private void bindPayClicks() {
        paymentMenu.setOnClickListener(this::onPayClick);
        payTipButton.setOnClickListener(this::onPayTipClick);
    }

    private void onPayTipClick(View v) {
        mainActions.openPayPage();
    }

    private void loadAssignmentCount(TextView dotView) {
        // Only non-institution users fetch the assignment; institution homework shows just the
        // check_task dot.
        if (!AppInitializer.userSession.isInstitutionMode()) {
            ServiceLocator.socialCircleService.fetchAssignment(
                    (response, exception) -> onAssignmentLoaded(dotView, response, exception));
        }
    }

    private void onAssignmentLoaded(TextView dotView, AssignmentResponse response, Exception e) {
        // checkResponse decides whether the response can be used, passing the activity and an
        // error string; only then are invalid entries filtered out before counting.
        if (ResponseChecker.checkResponse(activity, response, e,
                solid.ren.skinlibrary.b.g.c(R.string.description_jzzy))) {
            response.filterNotValidData();
            showAssignmentBadge(response.assignment, dotView);
        }
    }

    public void showAssignmentBadge(SAssignment assignment, TextView dotView) {
        // A null view means nothing can be shown.
        if (dotView == null) {
            return;
        }

        int count = 0;
        if (assignment != null) {
            // Elements are counted only while the assignment itself is doing or not started. An
            // element counts if it is doing, not started or marked for redo.
            if (assignment.taskStatus == eTaskStatus.doing
                    || assignment.taskStatus == eTaskStatus.no_start) {
                for (SElement element : assignment.elements) {
                    if (element.taskStatus == eTaskStatus.doing
                            || element.taskStatus == eTaskStatus.no_start
                            || element.redoStatus == eRedoStatus.redo) {
                        count++;
                    }
                }
            }
        }

        // Counts above 9 show as "9+": 12 pending elements display "9+", while 4 display "4".
        if (count > 9) {
            dotView.setText("9+");
        } else {
            dotView.setText(String.valueOf(count));
        }

        // A count of 0 makes the badge INVISIBLE, keeping its space in the layout.
        dotView.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    public void refreshNovelty() {
        // Safe before bindViews, unlike getNoticeView.
        if (noveltyMiddleView != null) {
            noveltyMiddleView.notifyAdapter();
        }
    }

    // ================================ 基础工具 ================================

    private BaseActivity getActivity() {
        return activity;
    }

    public void scheduleSwipeClose() {
        // The close is posted to the main handler with a 200 ms delay, and the open state is
        // checked at posting time; closeSwipe itself does not check again.
        if (swipeOpened && swipeHelper != null) {
            AppInitializer.appRuntime.mainHandler.postDelayed(this::closeSwipe, 200);
        }
    }

    private void closeSwipe() {
        swipeHelper.v();
    }

    /**
     * Generic lookup that casts to the caller's expected view type; a wrong id or type shows up
     * only at the use site.
     */
    public <TYPE extends View> TYPE findView(int viewId) {
        return activity.findViewById(viewId);
    }

    // ================================ 侧滑关闭控制 ================================

    public boolean closeSwipeIfOpen() {
        // Returns true only when the drawer was set up, is tracked as open and has a consumer;
        // then v() is called.
        if (menuShown && swipeOpened && swipeHelper != null) {
            swipeHelper.v();
            return true;
        }
        return false;
    }

    // ================================ 外部跳转方法 ================================

    public void openWatermelonCourse(String theme) {
        // Only personal-version accounts that have a watermelon subject open anything; otherwise
        // the call does nothing.
        if (AppInitializer.userSession.isPersonalVersion()) {
            SSubject watermelon = AppInitializer.userSession.account.getAppointSubject(eSubjectType.watermelon, false);
            if (watermelon != null) {
                openSubject(watermelon, theme);
            }
        }
    }

    public void openSubject(SSubject course, String theme) {
        // Passes the subject and theme straight to mainActions.
        mainActions.openSubject(course, theme);
    }

    public void dispatchMenuAction(eMainItemActionType actionType) {
        // A null action type is ignored.
        if (actionType == null) {
            return;
        }

        // 按 eMainItemActionType 的序号分发
        switch (actionType.ordinal()) {
            case 16:
                LSLogUtils.point(ePreSetType.sub_common_studentCount.toString());
                mainActions.openStudentCount();
                break;
            case 3:
                // The homework case logs its analytics point only on the institution path; the
                // student path opens without logging.
                if (AppInitializer.userSession.isInstitutionMode()) {
                    LSLogUtils.point(ePreSetType.sub_common_homework.toString());
                    mainActions.openTeacherHomework();
                } else {
                    mainActions.openStudentHomework();
                }
                break;
            case 63:
                LSLogUtils.point(ePreSetType.sub_common_evaluationCenter.toString());
                mainActions.openEvaluation();
                break;
            case 29:
                LSLogUtils.point(ePreSetType.sub_common_cluesManage.toString());
                mainActions.openCluesManage();
                break;
            case 77:
                LSLogUtils.point(ePreSetType.sub_common_arrange_course.toString());
                mainActions.openWebPage("arrange_course_tag");
                break;
            case 78:
                LSLogUtils.point(ePreSetType.sub_common_course_progress.toString());
                mainActions.openWebPage("course_progress_tag");
                break;
            case 79:
                LSLogUtils.point(ePreSetType.sub_common_schedule.toString());
                mainActions.openSchedule();
                break;
            case 76:
                LSLogUtils.point(ePreSetType.sub_common_school_schedule.toString());
                mainActions.openSchoolSchedule();
                break;
            case 80:
                LSLogUtils.point(ePreSetType.sub_common_lecture_remark.toString());
                mainActions.openWebPage("lecture_remark_tag");
                break;
            case 81:
                LSLogUtils.point(ePreSetType.sub_common_member_period.toString());
                mainActions.openWebPage("member_period_tag");
                break;
            case 72:
                LSLogUtils.point(ePreSetType.sub_common_classesManage.toString());
                mainActions.openClassesManage();
                break;
        }
    }

    // ================================ 引导页 ================================

    private void hideGuide() {
        if (guideContainer != null && guideContainer.getVisibility() == View.VISIBLE) {
            guideContainer.setVisibility(View.GONE);
        }
    }

    public void showGuide() {
        // The guide appears only in institution mode with the drawer enabled, and only until the
        // user has dismissed it once, as recorded by show_main_guide.
        if (AppInitializer.userSession.isInstitutionMode()
                && menuShown
                && !AppInitializer.kidsSetting.show_main_guide) {
            skinManager.c(R.id.tv_guide, R.string.description_main_common_function_msg);
            guideContainer = findView(R.id.guide_container);
            guideContainer.setVisibility(View.VISIBLE);
            // Tapping the guide calls t() on the drawer and records the dismissal.
            guideContainer.setOnClickListener(this::onGuideClick);
        }
    }

    private void onGuideClick(View v) {
        if (swipeHelper != null) {
            swipeHelper.t();
        }
        // The flag is saved to storage, so the guide stays hidden on later launches.
        AppInitializer.kidsSetting.show_main_guide = true;
        AppInitializer.kidsSetting.save();
        guideContainer.setVisibility(View.GONE);
    }

    // ================================ 年度报告拖拽视图 ================================

    public void showAnnualReport() {
        // Skipped when the subject config hides the annual report, so annualReportView stays null
        // and layout changes leave it alone.
        if (!AppInitializer.subjectModelConfig.hideMainViewAnnualReport()) {
            annualReportView = findView(R.id.drag_report_annual);
            annualReportView.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(R.drawable.ls_homepage_annual_report_icon).into(annualReportView);
            // Scaling is turned off; the view is only dragged or tapped.
            annualReportView.setCanScale(false);
            annualReportView.setDragListener(new DragScaleView.DragListener() {
                @Override
                public void onBeforeLayout() {
                }

                @Override
                public void onDragEnd() {
                    // Ending a drag opens the annual report page.
                    mainActions.openAnnualReportPage();
                }

                @Override
                public void onTouchDown() {
                    // While the drawer is enabled, touching the report calls y() on the drawer
                    // consumer and the end of the change calls x(); both assume setupDrawer has
                    // created swipeHelper.
                    if (menuShown) {
                        swipeHelper.y();
                    }
                }

                @Override
                public void onChangeEnd() {
                    if (menuShown) {
                        swipeHelper.x();
                    }
                }
            });
        }
    }
}
