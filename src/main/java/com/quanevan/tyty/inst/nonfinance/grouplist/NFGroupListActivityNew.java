/*
 * Shows the signed-in user's classes, either as two tabs (my classes and all classes) for admins
 * and sub-admins who may view all classes, or as a single page for everyone else. onCreate reads
 * the launch extras, builds one GroupListController and hands it to every page, so all pages load
 * and report clicks through the same source. In select mode the controller's listener returns the
 * tapped class to the caller and closes the screen. Otherwise the pages get sync buttons, and a
 * successful campus sync sets changed, which finish() turns into result code 161. When a user to
 * assign is passed in, a confirm button acts on the visible page, and pages switch its
 * clickability through onClickableChanged.
 */
package com.quanevan.tyty.inst.nonfinance.grouplist;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.activity.evaluate.ClassPermissionChecker;
import com.quanevan.tyty.inst.customView.TabMenuTop;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.select.group.ClickableListener;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectDefaultListener;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.List;

import solid.ren.skinlibrary.b.g;

public class NFGroupListActivityNew extends HeaderTopMenuActivity implements ClickableListener {

    /**
     * Becomes true only after a successful campus sync; finish() then sets result code 161 for the
     * caller.
     */
    public boolean changed = false;

    /**
     * Page the confirm button acts on in the tabbed layout; the tab listener moves it between the
     * two pages.
     */
    private NFManageClasslistSubview currentView;

    /**
     * Non-null when the screen is opened through start(); both pages then get this user, and a
     * confirm button is added.
     */
    private SUser allotUser;
    private boolean isSelectMode;
    private boolean loading = false;

    private GroupListController groupDataSource;
    private boolean showEnjoyButton = true;

    private boolean showRedPoint;
    private ColorFiltButton confirmButton;

    private NFManageClasslistSubview myClassView;
    private NFManageClasslistSubview allClassView;

    /**
     * Stores the user under the same "allotclass" key that onCreate reads back into allotUser.
     */
    public static void start(final BaseActivity activity, SUser user) {
        Intent intent = new Intent(activity, NFGroupListActivityNew.class);
        intent.putExtra("allotclass", user);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // On a failed check the screen closes before any field is set; changed is still false, so
        // finish() sets no result code.
        if (!ClassPermissionChecker.check(this)) {
            finish();
            return;
        }

        // Missing extras leave select mode off, the invitation-code button shown and the red point
        // hidden.
        isSelectMode = getIntent().getBooleanExtra("selectedType", false);
        showEnjoyButton = getIntent().getBooleanExtra("showEnjoyBtn", true);
        showRedPoint = getIntent().getBooleanExtra("kIsShowRedPoint", false);
        allotUser = (SUser)getIntent().getSerializableExtra("allotclass");

        // The controller flag is true for admins, sub-admins and teachers.
        groupDataSource = new GroupListController(this, AppInitializer.userSession.isAdmin() ||
                AppInitializer.userSession.isSubAdmin() || AppInitializer.userSession.isTeacher());

        // The two-tab layout needs both the view-all permission and an admin or sub-admin role; a
        // teacher who may view all classes still gets the single page below.
        if (AppInitializer.userSession.canViewAllClasses() && (AppInitializer.userSession.isAdmin() || AppInitializer.userSession.isSubAdmin())) {
            setTabTitles(new String[]{g.c(R.string.title_wdbj), g.c(R.string.title_sybj)});
            // One sort button is created for both tabs and attached only to the all-classes page,
            // so the tab listener toggles it through that page.
            final ColorFiltButton sortButton = getHeader().addRightButton(g.c(R.string.button_p_xu), R.dimen.spinner_2_length_w);

            myClassView = new NFManageClasslistSubview(activity, NFManageClasslistSubview.eClassType.myself, groupDataSource,
                    getHeader().addRightButton(g.c(R.string.button_s_suo), R.dimen.spinner_2_length_w), null,
                    showRedPoint, this);
            addPage(myClassView);
            allClassView = new NFManageClasslistSubview(activity, NFManageClasslistSubview.eClassType.all, groupDataSource,
                    getHeader().addRightButton(g.c(R.string.button_s_suo), R.dimen.spinner_2_length_w), null,
                    showRedPoint, this);
            addPage(allClassView);
            allClassView.setSortButton(sortButton);
            currentView = myClassView;

            // Because allClassView.getSortButton() is this same sortButton, in assignment mode it
            // is made visible and then hidden again, so it stays hidden on both tabs. Without a
            // user to assign it shows only on tab 1. The new page is redrawn before showPage
            // switches to it.
            getHeader().getTabMenu().setOnItemClickListener(new TabMenuTop.OnTabClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (position == 1) {
                        currentView = allClassView;
                        allClassView.getSortButton().setVisibility(View.VISIBLE);
                        if (allotUser != null) {
                            sortButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        currentView = myClassView;
                        allClassView.getSortButton().setVisibility(View.INVISIBLE);
                    }
                    currentView.notifyDataChanged();
                    showPage(position);
                }
            });

            // In assignment mode the sort button starts hidden, and confirm always acts on
            // whichever page currentView points at.
            if (allotUser != null) {
                myClassView.setAllotUser(allotUser);
                allClassView.setAllotUser(allotUser);
                confirmButton = getHeader().addRightButton(g.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
                sortButton.setVisibility(View.INVISIBLE);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentView.confirm();
                    }
                });
            }

            // Opens the first tab, matching currentView, which was set to myClassView above.
            selectTab(0);
        } else {
            // Single-page layout: the sort button is created but kept invisible.
            ViewGroup myClassesContainer = createPageContainer(g.c(R.string.title_wdbj));
            final ColorFiltButton sortButton = getHeader().addRightButton(g.c(R.string.button_p_xu), R.dimen.spinner_2_length_w);
            sortButton.setVisibility(View.INVISIBLE);

            // Confirm starts disabled; pages enable it through onClickableChanged, since this
            // activity is passed to them as the ClickableListener.
            if (allotUser != null && AppInitializer.userSession.isTeacher()) {
                confirmButton = getHeader().addRightButton(g.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
                confirmButton.setCanClickable(false);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myClassView.confirm();
                    }
                });
            }

            // Only a teacher outside select mode gets the manageable page; in every other case a
            // plain grid with no select listener is attached, and myClassView stays null.
            if (AppInitializer.userSession.isTeacher() && !isSelectMode) {
                myClassView = new NFManageClasslistSubview(activity, NFManageClasslistSubview.eClassType.myself, groupDataSource,
                        getHeader().addRightButton(g.c(R.string.button_s_suo), R.dimen.spinner_2_length_w), null,
                        showRedPoint, this);
                myClassView.attachTo(myClassesContainer);
                myClassView.setActive(true);
            } else {
                if (showEnjoyButton) {
                    // Shown only while the showEnjoyBtn extra is true or absent; opens the class
                    // invitation-code screen.
                    getHeader().addRightImageButton("", R.dimen.list_rect_button_w, R.drawable.btn_class_invitation_code).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClassCodeActivity.start(activity);
                        }
                    });
                }

                NFGrouplistSubview myclassSubview = new NFGrouplistSubview(activity);
                myclassSubview.configure(NFGrouplistSubview.eClassType.myself, groupDataSource, null,
                        showRedPoint, false, null, null);
                myclassSubview.attachTo(myClassesContainer);
            }

            if (allotUser != null && AppInitializer.userSession.isTeacher()) {
                myClassView.setAllotUser(allotUser);
            }

            if (AppInitializer.userSession.isTeacher() && !isSelectMode) {
                // Switches tabs only when the header holds more than one.
                if (getHeader().getTabCount() >1) {
                    selectTab(0);
                }
            }
        }

        getHeader().setLeftButtonImage(R.drawable.ls_new_style_back_btn);

        // Select mode and the normal mode each set the controller's select listener, so exactly
        // one of them is in force.
        if (isSelectMode) {
            setupGroupSelection();
        } else {
            setupListeners();
        }
    }

    /**
     * In manage mode with no tab menu, the single page is returned; with tabs, index 0 maps to my
     * classes and any other index to all classes. Outside manage mode the all-classes page is
     * returned, which is null in the single-page layout.
     */
    private NFManageClasslistSubview getCurrentSubview(){
        if (groupDataSource.isManageMode()){
            if (getHeader().getTabMenu() == null){
                return myClassView;
            }else{
                int pos =  getHeader().getTabMenu().getmSelectIndex();
                if (pos == 0) return myClassView;
                else return allClassView;
            }
        }else{
            return allClassView;
        }
    }

    /**
     * Asks the controller to reload campuses; on success it marks the screen changed, refreshes
     * the visible page and posts groupsChanged with no payload.
     */
    private void syncCampuses(Campuses campuses) {
        groupDataSource.reloadCampuses(new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    changed = true;
                    // groupDataSource is cleared in onDestroy, so this check skips the refresh
                    // once the screen has been destroyed.
                    if (groupDataSource != null) getCurrentSubview().refresh();
                    // groupsChanged reloads the class lists
                    AppInitializer.appRuntime.messageCenter.post(EventKeys.groupsChanged, null);
                }
            }
        }, campuses);
    }

    /**
     * Sync buttons are wired only when no user is being assigned, for admins, sub-admins and
     * teachers; every other role gets only the default click behaviour.
     */
    private void setupListeners() {
        if (AppInitializer.userSession.isAdmin() || AppInitializer.userSession.isSubAdmin()) {
            if (allotUser == null && getCurrentSubview() != null) {
                ((NFManageClasslistSubview)getCurrentSubview()).setOnSyncClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        syncCampuses(null);
                    }
                });
            }
        } else if (AppInitializer.userSession.isTeacher()) {
            if (allotUser == null) {
                ((NFManageClasslistSubview)getCurrentSubview()).setOnSyncClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        syncCampuses(null);
                    }
                });
            }
        }

        // 设置点击行为
        groupDataSource.setSelectListener(new GroupSelectDefaultListener(this));
    }

    /**
     * Only single taps are handled: the chosen class goes back under result code 160 and the
     * screen closes, while list selections are ignored.
     */
    private void setupGroupSelection() {
        groupDataSource.setSelectListener(new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo groupInfo) {
                Intent intent = new Intent();
                IntentExtras.putGroupInfo(intent, groupInfo);
                setResult(160, intent);
                finish();
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> selectGroupArray) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // The controller reference is dropped before the pages are released, and each page is
        // released at most once because its field is nulled afterwards.
        super.onDestroy();
        groupDataSource = null;

        if (myClassView != null) {
            myClassView.release();
            myClassView = null;
        }

        if (allClassView != null) {
            allClassView.release();
            allClassView = null;
        }

        cleanup();
    }

    @Override
    public void finish() {
        // Sets result code 161 only when a sync succeeded; if not, the result is left as it was.
        if (changed) {
            setResult(161);
        }
        super.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        return super.onTouchEvent(event);
    }

    @Override
    public void onClickableChanged(boolean canClick){
        if (confirmButton != null) {
            confirmButton.setCanClickable(canClick);
        }
    }



}
