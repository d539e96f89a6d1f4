/*
 * Shows the class (group) list used to pick, assign or manage classes. Each static start method
 * packs flags, a SelectClassConfig and sometimes a Serializable listener creator into the intent,
 * and onCreate reads them back. Admins who can view all classes get two tab panels (all, mine);
 * everyone else gets one panel under a single title. All panels share one GroupListPresenter, and
 * currentPanel tracks the visible one for confirm and reload. A pick returns through the
 * presenter's select listener, or through finishWithSelection, which packs the toggled
 * selectedGroups into a ScheduleCourseParam.
 */
package com.quanevan.tyty.inst.ui.group.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.activity.evaluate.ClassPermissionChecker;
import com.quanevan.tyty.inst.customView.TabMenuTop;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.course.courselist.model.ParamForGroup;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.group.list.Requseter.AssignPublicCourseGroupRequester;
import com.quanevan.tyty.inst.ui.group.list.Requseter.CourseScheduleRequester;
import com.quanevan.tyty.inst.ui.group.list.Requseter.LiveNowGroupRequester;
import com.quanevan.tyty.inst.ui.select.group.ClickableListener;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectDefaultListener;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing ClickableListener lets the panels enable or disable the header confirm button
 * through setConfirmClickable.
 */
public class GroupListActivityNew extends HeaderTopMenuActivity implements ClickableListener {
    /**
     * Read from the "allotclass" extra set by startAllot. When non-null, panels receive it through
     * setUser and the order button is hidden.
     */
    private SUser allotUser;
    private SearchClassListView mineListPanel;
    private SearchClassListView allListPanel;
    private boolean canCreateClass;
    /**
     * When true, returnSingleGroup makes a single pick finish the screen with that group;
     * otherwise the default select listener is used.
     */
    private boolean selectedType;
    /**
     * Defaults to true. It only decides the invitation-code image button in the fallback
     * single-panel branch.
     */
    private boolean showEnjoyButton = true;
    private boolean showRedPoint;

    /**
     * Set only after the presenter reports a successful group creation.
     */
    public boolean hasChanged = false;
    private GroupListPresenter presenter;
    /**
     * The panel the confirm button, tab clicks and post-create reload act on; in the two-tab
     * layout it starts as allListPanel.
     */
    private SearchClassListView currentPanel;
    private ColorFiltButton confirmButton;
    private SelectClassConfig classConfig;
    /**
     * Taken from the "kCanBatchSelect" extra, falling back to the config's multiple-select flag
     * when that extra is false; it decides whether confirm and search buttons are added.
     */
    private boolean canBatchSelect;

    /**
     * Built in onCreate from the creator in the "kActivityLisstenerCreator" extra; null when no
     * creator was passed, and handed to each SearchClassListView.
     */
    private GroupSelectListener selectListener;

    /**
     * No config is sent, so batch selection stays off; mCanCreateClass is forced false and the
     * result comes back through callback.
     */
    public static void startWithType(BaseActivity activity, boolean selectType, boolean showEnjoyBtn, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, GroupListActivityNew.class);
        intent.putExtra("selectedType", selectType);
        intent.putExtra("showEnjoyBtn", showEnjoyBtn);
        intent.putExtra("mCanCreateClass", false);
        activity.startForResult(intent, callback);
    }

    /**
     * Sends no mCanCreateClass extra, so onCreate's default of true applies; the red point flag is
     * turned on.
     */
    public static void startWithConfig(BaseActivity activity, SelectClassConfig config, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, GroupListActivityNew.class);
        intent.putExtra("kIsShowRedPoint", true);
        intent.putExtra("kSelectClassConfig", config);
        activity.startForResult(intent, callback);
    }

    /**
     * The no-data message is set only when a config is given. With a null callback the activity
     * starts without any result delivery.
     */
    public static void startAllot(BaseActivity activity, SUser user, boolean canCreateClass, SelectClassConfig config, ActivityResultHost.ActivityResultCallback callback) {
        if (config != null) {
            config.setNoDataMessage(solid.ren.skinlibrary.b.g.c(R.string.description_classlistnotdata));
        }

        Intent intent = new Intent(activity, GroupListActivityNew.class);
        intent.putExtra("allotclass", user);
        intent.putExtra("mCanCreateClass", canCreateClass);
        intent.putExtra("kSelectClassConfig", config);
        if (callback == null) {
            activity.startActivity(intent);
        } else {
            activity.startForResult(intent, callback);
        }
    }

    /**
     * The config's multiple selection follows courseArgu.canBatchSelect, with author display off
     * and class number on. The list requester comes from LiveNowGroupRequester and the select
     * listener from ParamForGroup with no tab titles. Both creators travel inside the intent as
     * Serializable extras.
     */
    public static void startLiveNow(BaseActivity activity, SCourseArgu courseArgu, ActivityResultHost.ActivityResultCallback callback) {
        SelectClassConfig config = new SelectClassConfig(false, false, true, null, courseArgu.canBatchSelect, false);
        config.setNoDataMessage(solid.ren.skinlibrary.b.g.c(R.string.description_classlistnotdata));
        config.setCourseArgu(courseArgu);
        iActivityListenerCreator<GroupSelectListener> lisstenerCreator = ParamForGroup.createWithTitles(courseArgu, null);
        config.setActivityListenerCreator(LiveNowGroupRequester.creatorFor(courseArgu));

        Intent intent = new Intent(activity, GroupListActivityNew.class);
        intent.putExtra("mCanCreateClass", false);
        intent.putExtra("showEnjoyBtn", false);
        intent.putExtra("hasLiveBroadcast", courseArgu.hasLiveBroadcast);
        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("kActivityLisstenerCreator", lisstenerCreator);
        activity.startForResult(intent, callback);
    }

    /**
     * Multiple selection is always on here, and the screen is started without a result callback,
     * so the outcome is handled by the listener built from ParamForGroup.
     */
    public static void startAssignPublicCourse(BaseActivity activity, SCourseArgu courseArgu, List<String> tabTitleList, List<Integer> notShowLinkIndexList, boolean hasFastLink) {
        SelectClassConfig config = new SelectClassConfig(false, hasFastLink, true, null, true, false);
        config.setTabTitleList(tabTitleList);
        config.setNotShowLinkIndexList(notShowLinkIndexList);
        config.setCourseArgu(courseArgu);
        config.setNoDataMessage(solid.ren.skinlibrary.b.g.c(R.string.description_classlistnotdata));
        config.setActivityListenerCreator(AssignPublicCourseGroupRequester.creatorFor(courseArgu));
        iActivityListenerCreator<GroupSelectListener> lisstenerCreator = ParamForGroup.createWithTitles(courseArgu, tabTitleList);
        

        Intent intent = new Intent(activity, GroupListActivityNew.class);
        intent.putExtra("mCanCreateClass", true);
        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("kActivityLisstenerCreator", lisstenerCreator);
        activity.startActivity(intent);
    }

    /**
     * config is dereferenced unconditionally, so it must be non-null. Null tab or index lists
     * leave the config's existing values, and a null tab list switches the listener to
     * ParamForGroup.createFromCourse.
     */
    public static void startCourseSchedule(BaseActivity activity, SCourseArgu courseArgu, List<String> tabTitleList, List<Integer> notShowLinkIndexList, SelectClassConfig config) {
        if (tabTitleList != null) config.setTabTitleList(tabTitleList);
        if (notShowLinkIndexList != null) config.setNotShowLinkIndexList(notShowLinkIndexList);
        config.setCourseArgu(courseArgu);
        config.setNoDataMessage(solid.ren.skinlibrary.b.g.c(R.string.description_classlistnotdata));

        config.setActivityListenerCreator(CourseScheduleRequester.creatorFor(courseArgu));
        iActivityListenerCreator<GroupSelectListener> lisstenerCreator = tabTitleList != null ? ParamForGroup.createWithTitles(courseArgu, tabTitleList) : ParamForGroup.createFromCourse(courseArgu);

        Intent intent = new Intent(activity, GroupListActivityNew.class);
        intent.putExtra("mCanCreateClass", true);
        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("kActivityLisstenerCreator", lisstenerCreator);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission check runs before any extra is read; on failure the activity finishes and
        // onCreate stops, leaving presenter and panels null.
        if (!ClassPermissionChecker.check(this)) {
            finish();
            return;
        }
        LSLogUtils.point(ePreSetType.classesManage.toString());
        selectedType = getIntent().getBooleanExtra("selectedType", false);
        showEnjoyButton = getIntent().getBooleanExtra("showEnjoyBtn", true);
        showRedPoint = getIntent().getBooleanExtra("kIsShowRedPoint", false);
        allotUser = (SUser) getIntent().getSerializableExtra("allotclass");
        // Defaults to true, so any launch that omits this extra allows creating classes.
        canCreateClass = getIntent().getBooleanExtra("mCanCreateClass", true);
        hasLiveBroadcast =  getIntent().getBooleanExtra("hasLiveBroadcast", false);
        canBatchSelect =  getIntent().getBooleanExtra("kCanBatchSelect", false);
        classConfig = (SelectClassConfig) getIntent().getSerializableExtra("kSelectClassConfig");
        // Unchecked cast of the Serializable extra. The listener is bound to this activity's
        // activityListener so selection callbacks reach this screen.
        iActivityListenerCreator<GroupSelectListener> listenerCreator = (iActivityListenerCreator<GroupSelectListener>) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (listenerCreator != null) {
            selectListener = listenerCreator.create(this.activityListener);
        }

        // An explicit "kCanBatchSelect" extra wins; otherwise the config decides, and with no
        // config batch mode stays off.
        if (!canBatchSelect && classConfig != null) {
            canBatchSelect = classConfig.hasMultipleSelect();
        }

        // The presenter's flag is true for admin, super admin or teacher; the empty braces create
        // an anonymous subclass.
        presenter = new GroupListPresenter(this, AppInitializer.userSession.isAdmin() || AppInitializer.userSession.isSuperAdmin() || AppInitializer.userSession.isTeacher()) {
        };

        presenter.setConfig(classConfig);
        // The two-tab layout requires both the view-all-classes right and an admin or super-admin
        // role; a teacher alone falls to the single-title branch.
        if (AppInitializer.userSession.canViewAllClasses()
                && (AppInitializer.userSession.isAdmin() || AppInitializer.userSession.isSuperAdmin())) {
            setTopMenuTitles(new String[]{solid.ren.skinlibrary.b.g.c(R.string.title_sybj), solid.ren.skinlibrary.b.g.c(R.string.title_wdbj)});

            final ColorFiltButton orderButton = getHeader().addButton(solid.ren.skinlibrary.b.g.c(R.string.button_p_xu), R.dimen.spinner_2_length_w);
            if (canBatchSelect) {
                confirmButton = getHeader().addButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (currentPanel != null) {
                            currentPanel.confirmAssign();
                        }
                    }
                });
            }
            // Tab order follows addTabPanel order: the all-classes panel is tab 0 and the mine
            // panel tab 1, matching the title array above. Each panel gets its own search button.
            allListPanel = new SearchClassListView(hostActivity, eClassType.all, presenter, canBatchSelect, getHeader().addButton(solid.ren.skinlibrary.b.g.c(R.string.button_s_suo), R.dimen.spinner_2_length_w), selectListener, showRedPoint, this);
            addTabPanel(allListPanel);

            mineListPanel = new SearchClassListView(hostActivity, eClassType.mine, presenter, canBatchSelect, getHeader().addButton(solid.ren.skinlibrary.b.g.c(R.string.button_s_suo), R.dimen.spinner_2_length_w), selectListener, showRedPoint, this);
            addTabPanel(mineListPanel);

            // Only the all panel owns the order button, and it shows only when the config asks for
            // sorting.
            allListPanel.bindSortButton(orderButton);
            allListPanel.getSortButton().setVisibility(shouldShowSort() ? View.VISIBLE : View.INVISIBLE);
            currentPanel = allListPanel;

            getHeader().getTabMenu().setOnItemClickListener(new TabMenuTop.OnTabClickListener() {
                @Override
                public void onClick(View view, int i) {
                    if (i == 0) {
                        currentPanel = allListPanel;
                        allListPanel.getSortButton().setVisibility(shouldShowSort() ? View.VISIBLE : View.INVISIBLE);
                        // 分配班级的时候不显示排序按钮
                        if (allotUser != null) {
                            orderButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        currentPanel = mineListPanel;
                        // The sort button belongs to the all panel, so it is hidden whenever the
                        // mine tab is shown.
                        allListPanel.getSortButton().setVisibility(View.INVISIBLE);
                    }
                    currentPanel.onShow();
                    // Confirm is re-evaluated from the newly shown panel, so a selection made on
                    // the other tab does not leave it enabled.
                    if (canBatchSelect && confirmButton != null) {
                        confirmButton.setCanClickable(currentPanel.hasSelection());
                    }
                    onTabChanged(i);
                }
            });

            // In allot mode both panels act for the given user and sorting is hidden from the
            // start, not only after a tab click.
            if (allotUser != null) {
                mineListPanel.setUser(allotUser);
                allListPanel.setUser(allotUser);
                orderButton.setVisibility(View.INVISIBLE);
            }

            selectTab(0);

            // true routes the create button to the all panel.
            bindSelectAction(true);
        } else {
            ViewGroup rootList = setSingleTitle(solid.ren.skinlibrary.b.g.c(R.string.title_wdbj));
            getHeader().addButton(solid.ren.skinlibrary.b.g.c(R.string.button_p_xu), R.dimen.spinner_2_length_w).setVisibility(View.INVISIBLE);

            if (canBatchSelect) {
                confirmButton = getHeader().addButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
                // Confirm starts disabled and is enabled later by selection callbacks.
                confirmButton.setCanClickable(false);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mineListPanel.confirmAssign();
                    }
                });
            }
            // Teachers outside single-pick mode get a SearchClassListView of their own classes
            // with links shown.
            if (AppInitializer.userSession.isTeacher() && !selectedType) {
                mineListPanel = new SearchClassListView(hostActivity, eClassType.mine, presenter, canBatchSelect, getHeader().addButton(solid.ren.skinlibrary.b.g.c(R.string.button_s_suo), R.dimen.spinner_2_length_w), selectListener, showRedPoint, this);
                mineListPanel.attachTo(rootList);
                mineListPanel.setLinkVisibility(true);
                currentPanel = mineListPanel;
            } else if (AppInitializer.userSession.isAssistant() && classConfig != null && classConfig.getCourseArgu() != null) {
                mineListPanel = new SearchClassListView(hostActivity, eClassType.mine, presenter, canBatchSelect, getHeader().addButton(solid.ren.skinlibrary.b.g.c(R.string.button_s_suo), R.dimen.spinner_2_length_w), selectListener, showRedPoint, this);
                mineListPanel.attachTo(rootList);
                mineListPanel.setLinkVisibility(true);
                currentPanel = mineListPanel;
            } else {
                if (showEnjoyButton) {
                    getHeader().addImageButton("", R.dimen.list_rect_button_w, R.drawable.btn_class_invitation_code).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClassCodeActivity.start(hostActivity);
                        }
                    });
                }

                ColorFiltButton addButton = null;
                if (canBatchSelect) {
                    addButton = getHeader().addButton(solid.ren.skinlibrary.b.g.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
                }

                MyClassListPanel myClassListPanel = new MyClassListPanel(hostActivity);

                // The callback toggles each clicked group in selectedGroups and enables confirm
                // while the list is non-empty. Example: clicking A then B gives [A, B] and enables
                // confirm; clicking A again gives [B]; clicking B leaves [] and disables confirm.
                myClassListPanel.init(eClassType.mine, presenter, null, showRedPoint, canBatchSelect, addButton, new SelectMyClassActivity.GroupSelectionCallback(){
                    @Override
                    public List<SGroupInfo> getSelectedGroups() {
                        return selectedGroups;
                    }

                    @Override
                    public void onGroupClicked(SGroupInfo group) {
                        if (selectedGroups == null) {
                            selectedGroups = new ArrayList<>();
                        }
                        if (selectedGroups.contains(group)) {
                            selectedGroups.remove(group);
                        } else {
                            selectedGroups.add(group);
                        }
                        confirmButton.setCanClickable(selectedGroups.size() > 0);
                    }
                });

                if (addButton != null) {
                    // The search button starts a search on the class panel; the view argument is
                    // unused.
                    addButton.setOnClickListener(view -> submitFromPanel(myClassListPanel, view));
                }
                if (confirmButton != null) {
                    confirmButton.setOnClickListener(view -> onConfirmClick(view));
                }

                myClassListPanel.attachTo(rootList);
            }

            // In this branch the allot user is applied only for teachers, and only to the mine
            // panel.
            if (allotUser != null && AppInitializer.userSession.isTeacher()) {
                mineListPanel.setUser(allotUser);
            }

            // selectTab runs only when the header actually holds more than one tab.
            if (AppInitializer.userSession.isTeacher() && !selectedType && getHeader().getTabCount() > 1) {
                selectTab(0);
            }
            bindSelectAction(false);
        }

        getHeader().setBackButton(R.drawable.ls_new_style_back_btn);
        // Installed after the panels are built; both paths replace the presenter's select
        // listener.
        if (selectedType) {
            returnSingleGroup();
        } else {
            initSingleSelectCallback();
        }
    }

    /**
     * Starts empty and is mutated only by the fallback panel's callback; finishWithSelection hands
     * this same list to the result.
     */
    private List<SGroupInfo> selectedGroups = new ArrayList<>();

    private static void submitFromPanel(MyClassListPanel myClassListPanel, View view) {
        myClassListPanel.startSearch();
    }

    private void onConfirmClick(View view) {

        finishWithSelection();
    }

    /**
     * The result carries the selected groups as ScheduleCourseParam.mGroupInfoLists under
     * "paramGetGroupList", with RESULT_OK.
     */
    private void finishWithSelection() {
        ScheduleCourseParam param = new ScheduleCourseParam();
        Intent intent = new Intent();
        param.mGroupInfoLists = selectedGroups;
        intent.putExtra("paramGetGroupList", param);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * With no config, sorting is never shown.
     */
    private boolean shouldShowSort() {
        return classConfig == null ? false : classConfig.isShowSort();
    }

    /**
     * The create button is wired only for admin, super-admin or teacher sessions when
     * canCreateClass is true. true targets the all panel and false the mine panel, and both
     * handlers lead to loadCampusGroups(null).
     */
    private void bindSelectAction(boolean defaultSelectAll) {
        if ((AppInitializer.userSession.isAdmin() || AppInitializer.userSession.isSuperAdmin() || AppInitializer.userSession.isTeacher()) && canCreateClass) {
            if (defaultSelectAll && allListPanel != null) {
                allListPanel.updateCreateButton(defaultSelectAll, view -> onCampusTabClick(view));
            } else if (!defaultSelectAll && mineListPanel != null) {
                mineListPanel.updateCreateButton(defaultSelectAll, view -> onCampusMenuClick(view));
            }
        }
    }

    private void onCampusTabClick(View view) {
        loadCampusGroups(null);
    }

    private void onCampusMenuClick(View view) {
        loadCampusGroups(null);
    }

    /**
     * Both callers pass null campuses. Only a successful create marks hasChanged, reloads the
     * visible panel and posts groupsChanged.
     */
    private void loadCampusGroups(Campuses campuses) {
        presenter.createGroup(new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    hasChanged = true;
                    currentPanel.reload();
                    AppInitializer.appRuntime.eventNotifier.post(EventKeys.groupsChanged, null);
                }
            }
        }, campuses);
    }

    /**
     * GroupSelectDefaultListener, built with this activity, handles picks when not in single-pick
     * mode.
     */
    private void initSingleSelectCallback() {
        presenter.setSelectListener(new GroupSelectDefaultListener(this));
    }

    /**
     * A single pick stores the group in the intent through IntentExtras and finishes with result
     * code 160; list picks are not handled in this mode.
     */
    private void returnSingleGroup() {

        presenter.setSelectListener(new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo sGroupInfo) {
                Intent intent = new Intent();
                IntentExtras.putGroupInfo(intent, sGroupInfo);
                setResult(160, intent);
                finish();
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groupInfos) {

            }
        });
    }

    /**
     * Releases and nulls both search panels and the presenter, then clears the tab panels
     * registered through addTabPanel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        if (mineListPanel != null) {
            mineListPanel.release();
            mineListPanel = null;
        }

        if (allListPanel != null) {
            allListPanel.release();
            allListPanel = null;
        }
        clearTabPanels();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    /**
     * Called by panels through ClickableListener; it does nothing when no confirm button was
     * added, which is the case when batch selection is off.
     */
    @Override
    public void setConfirmClickable(boolean clickable) {
        if (confirmButton != null) {
            confirmButton.setCanClickable(clickable);
        }
    }
    /**
     * Read from the "hasLiveBroadcast" extra in onCreate, which only startLiveNow sets.
     */
    private boolean hasLiveBroadcast;
}
