/*
 * Hosts a group's course screen as a tab menu over a page container. An optional class-book tab is
 * backed by GroupTimetableView, and a progress tab by CourseProgressPage. initViews builds the
 * tabs, registers the pages with a TabPageManager and switches to the tab index given to the
 * constructor. A page-switch listener shows or hides the arrange and delete buttons based on the
 * selected page and the session's permissions. A message listener keeps groupInfo.studentCount
 * current, and onDestroy tears down both child pages.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.PageHost;
import com.quanevan.common.UI.PageItem;
import com.quanevan.common.UI.TabPageManager;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.message.MessageListener;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TabMenu;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.progress.CourseProgressPage;
import com.quanevan.tyty.inst.ui.user.info.userinfo.UserInfoPage;

public class GroupCourseTabPage extends BaseMusicPlayerView implements View.OnClickListener {
    //父页面和回调
    private PageHost parentPager;
    private UserInfoPage userInfoPage;

    //内容tab
    private View contentTabView, progressTabView;
    private TabMenu tabMenu;
    private TabPageManager tabManager;
    /**
     * This must be a valid index into the tabs actually added: 0 or 1 with class-book content,
     * only 0 without it.
     */
    private int initialTab = 0;

    private GroupTimetableView courseListPage;
    private CourseProgressPage progressPage;

    private ColorFiltButton arrangeButton;
    private ColorFiltButton deleteButton;

    private SGroupInfo groupInfo;

    public GroupCourseTabPage(BaseActivity activity, SGroupInfo groupInfo, int tabSelect) {
        super(activity, R.layout.fragment_group_course_tab);
        this.groupInfo = groupInfo;
        this.initialTab = tabSelect;
    }

    public void setPageCallbacks(PageHost parentPager, UserInfoPage userInfoPage) {
        this.parentPager = parentPager;
        this.userInfoPage = userInfoPage;
    }

    @Override
    protected void initViews() {
        tabMenu = rootView.findViewById(R.id.class_content_header_tabs);
        arrangeButton = rootView.findViewById(R.id.arrange_btn);
        deleteButton = rootView.findViewById(R.id.del_btn);

        if (AppInitializer.subjectModelConfig.hasClassBookContent) {
            tabMenu.addTab(solid.ren.skinlibrary.b.g.c(R.string.description_j_ri));
            // Without class-book content, contentTabView stays null and the progress tab becomes
            // tab 0. courseListPage is then not added to the page manager.
            contentTabView = tabMenu.getTabView(0);
        }

        // addTab returns the new tab's view, which the page manager then uses as the key for the
        // progress page.
        progressTabView = tabMenu.addTab(solid.ren.skinlibrary.b.g.c(R.string.button_kcjd));

        ViewGroup container = rootView.findViewById(R.id.class_content_tab_container);
        tabManager = new TabPageManager(container);

        // This page is built in either case, so onDestroy destroys it whether or not it was added
        // to the page manager.
        courseListPage = new GroupTimetableView(activity, groupInfo);
        if (AppInitializer.subjectModelConfig.hasClassBookContent) {
            tabManager.addPage(contentTabView, -2, -2, courseListPage);
        }

        progressPage = new CourseProgressPage(getActivity(), groupInfo);
        tabManager.addPage(progressTabView, -2, -2, progressPage);

        // Button rules: on the progress page with arrange permission, arrange shows and delete
        // shows only with delete permission. On the timetable page with arrange permission, only
        // arrange shows. Every other case hides both.
        tabManager.setOnPageSwitchListener(new TabPageManager.OnPageSwitchListener() {
            @Override
            public void onPageSelected(View viewContainer, PageItem clickedPageInfo) {
                if (clickedPageInfo == progressPage) {
                    if (AppInitializer.userSession.canArrange()) {
                        arrangeButton.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(AppInitializer.userSession.canDelete()? View.VISIBLE : View.GONE);
                        return;
                    }
                } else if (clickedPageInfo == courseListPage && AppInitializer.userSession.canArrange()) {
                    arrangeButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                    return;
                }
                arrangeButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }

            @Override
            public void onPageUnselected(View viewContainer, PageItem clickedPageInfo) {
                //not used
            }
        });

        arrangeButton.setOnClickListener(this);
        // The delete helper's result flag is passed straight to the progress page's delete mode.
        ViewUtils.setupDeleteButton(deleteButton, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                progressPage.setDeleteMode(success);
            }
        });

        // Only ACTION_UP counts. It plays a click sound, then selects and clicks tab 0 or 1. Other
        // positions are ignored.
        tabMenu.setOnItemTouchClickLisetner(new TabMenu.OnItemTouchClickListener() {
            @Override
            public void onItemTouch(View view, MotionEvent event, int position) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AppInitializer.uiHelper.playClickSound();
                    switch (position) {
                        case 0:
                            //先改变tab选中效果，再触发tab点击
                            tabMenu.selectTab(0);
                            tabMenu.getTabView(0).callOnClick();
                            break;
                        case 1:
                            tabMenu.selectTab(1);
                            tabMenu.getTabView(1).callOnClick();

                            break;
                    }
                }
            }
        }, true);

        // The menu highlight and the page manager get the same index, so the highlighted tab
        // matches the shown page.
        tabMenu.selectTab(initialTab);
        tabManager.switchTo(initialTab);

        //监听学员数
        registerMessageListener(108, new MessageListener() {
            @Override
            public void onNotifyMessage(int notifyID, Object data) {
                // Only non-null payloads update the count, converted with String.valueOf; a
                // payload of 25 becomes "25".
                if (data != null)
                    groupInfo.studentCount = String.valueOf(data);
            }
        });
    }

    /**
     * Nothing happens while ClickFilter blocks clicks, and only the arrange button is handled.
     * Ordinary-course builds open CourseActivity for the group; other builds anchor the progress
     * page's arrange menu to the button.
     */
    @Override
    public void onClick(View view) {
        if (!ClickFilter.isClickAllowed()) return;
        if (view.getId() == R.id.arrange_btn) {
            if (AppInitializer.isOrdinaryCourseVersion()) {
                CourseActivity.startWithGroup(activity, groupInfo, false);
            } else {
                progressPage.showArrangeMenu(view);
            }
        }
    }

    /** The host screen stopped: the page stops (onStop). */
    public void stop() {
        onStop();
    }

    /** The host screen restarted: the page restarts (onRestart). */
    public void restart() {
        onRestart();
    }

    /**
     * Destroys the base view first, then each child page. Nulling the fields makes a second call
     * skip the pages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (courseListPage != null) {
            courseListPage.onDestroy();
            courseListPage = null;
        }
        if (progressPage != null) {
            progressPage.onDestroy();
            progressPage = null;
        }
    }
}
