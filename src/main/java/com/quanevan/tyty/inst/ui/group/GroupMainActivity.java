/*
 * Opens a group screen from a serialized SGroupInfo plus a tab index and a sub-tab index passed as
 * Intent extras, and builds the left-hand tab strip in one of two ways. For a class it adds tabs
 * in a fixed order: timetable, then music/course or teaching material, homework, an optional
 * ranking tab, moments and an optional chat tab, and then selects the requested tab. For any other
 * group it shows only a chat tab, the group name and, for admins, rename and dissolve buttons.
 * Event-bus listeners keep the shown data current, and the lifecycle callbacks forward pause,
 * stop, restart, resume and release to whichever subviews were created.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanevan.common.UI.SubviewStock;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.app.eLan;
import com.quanevan.common.notify.MessageListener;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ScrollButtonItem;
import com.quanevan.tyty.common.customView.ScrollButtonsView;
import com.quanevan.tyty.common.customView.UnderlinedTextView;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.progress.ProgressSubview;
import com.quanevan.tyty.inst.ui.course.timetable.GroupCourseTabPage;
import com.quanevan.tyty.inst.ui.group.content.MomentSubview;
import com.quanevan.tyty.inst.ui.group.content.MusicCourseGroupTabSubview;
import com.quanevan.tyty.inst.ui.group.content.TeachingMaterialSubview;
import com.quanevan.tyty.inst.ui.group.homework.HomeworkSubview;
import com.quanevan.tyty.inst.ui.group.rank.RankBaseView;
import com.quanevan.tyty.inst.ui.group.rank.RankSubview;
import com.quanevan.tyty.inst.ui.user.info.userinfo.SubviewCloseListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class GroupMainActivity extends SubviewSplitActivity {

    /**
     * Intent extra keys written by start and read back in onCreate; both sides use these fields,
     * so a mismatch cannot occur unless a value is changed on one side only.
     */
    static String GROUP_INFO_KEY = "kGroupInfo";
    static String TAB_INDEX_KEY = "kSelectTabIndex";
    static String SUB_TAB_INDEX_KEY = "kSelectSubTabIndex";

    private SGroupInfo groupInfo;
    private GroupCourseTabPage timetableSubview;
    private MusicCourseGroupTabSubview musicCourseTab;

    private GroupChatSubview chatSubview;
    private UnderlinedTextView manageButton;
    private ScrollButtonsView scrollButtonsView;
    private TextView groupNameView;
    private Button deleteGroupButton, editGroupNameButton;
    private GroupDialogHelper groupDialogHelper;
    private SubviewStock subviewStock;

    private RankSubview rankSubview;
    private TeachingMaterialSubview teachingMaterialSubview;
    private ProgressSubview progressSubview;
    private MomentSubview momentSubview;
    /**
     * Position in the order tabs are added, counting optional tabs only when they exist: with
     * ranking disabled, index 3 is the moment tab instead of ranking.
     */
    private int selectedTabIndex = 0;
    /**
     * Passed only to the class timetable page; other groups ignore it.
     */
    private int selectedSubTabIndex = 0;
    /**
     * The shorter overloads default the missing indexes to 0, the first tab.
     */
    public static void start(Context context, SGroupInfo groupInfo) {
        start(context, groupInfo, 0);
    }

    public static void start(Context context, SGroupInfo groupInfo, int selectTabIndex) {
        start(context, groupInfo, selectTabIndex, 0);
    }

    /**
     * Every caller ends here, and onCreate reads the group back with getSerializableExtra and both
     * indexes with a default of 0.
     */
    public static void start(Context context, SGroupInfo groupInfo, int selectTabIndex, int selectSubTabIndex) {
        Intent intent = new Intent(context, GroupMainActivity.class);
        intent.putExtra(GROUP_INFO_KEY, groupInfo);
        intent.putExtra(TAB_INDEX_KEY, selectTabIndex);
        intent.putExtra(SUB_TAB_INDEX_KEY, selectSubTabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupInfo = (SGroupInfo) getIntent().getSerializableExtra(GROUP_INFO_KEY);
        selectedTabIndex = getIntent().getIntExtra(TAB_INDEX_KEY, 0);
        selectedSubTabIndex = getIntent().getIntExtra(SUB_TAB_INDEX_KEY, 0);

        // Without a group there is nothing to build, so the screen closes before any layout is
        // set; every later step assumes groupInfo is non-null.
        if (this.groupInfo == null) {
            finish();
            return;
        }

        GroupUiHelper.init();
        if (groupInfo.isClass()) {
            // 班级
            setLeftLayout(R.layout.layout_class_info_left);
            // 底部tab内容
            scrollButtonsView = (ScrollButtonsView) findLeftViewById(R.id.scrollview);

            // True only for a non-guest member while the session has chat enabled; it both raises
            // the header height and adds the chat tab at the end of the strip.
            boolean isFirstTrialClass = !groupInfo.amIGuest() && AppInitializer.userSession.isChatEnabled();
            AutoRelativeLayout layout_header = (AutoRelativeLayout) findLeftViewById(R.id.layout_header);
            // The header area is shown only when ranking is on, matching the ranking tab added
            // further down.
            layout_header.setVisibility(AppInitializer.isRankingEnabled() ? View.VISIBLE : View.GONE);

            manageButton = (UnderlinedTextView) findLeftViewById(R.id.class_manage_btn);
            // Staff who are also institution admin, principal or admin of this group get the first
            // label; everyone else gets the second.
            String title = solid.ren.skinlibrary.b.g.c(
                    (AppInitializer.userSession.isStaff())
                            && (AppInitializer.userSession.isInstAdmin()
                            || AppInitializer.userSession.isPrincipal() || groupInfo.amIAdmin())
                            ? R.string.button_bjgl : R.string.button_bjcy);
            manageButton.setText(title);
            // English uses a fixed pixel dimension for the label, and every other language uses
            // the normal button font size.
            manageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimensionPx(getActivity(),
                    AppInitializer.kidsSetting.language == eLan.en ? R.dimen.font_text_px_24 : R.dimen.text_button_normal_font));

            // This stock serves only the timetable tab; the material tab gets its own stock in the
            // field below, so each tab keeps a separate push/pop history.
            SubviewStock subviewStock = new SubviewStock(getActivity());

            timetableSubview = new GroupCourseTabPage(this, groupInfo
                        , selectedSubTabIndex);

            // The second callback is a no-op, so the page has nothing to notify here.
            timetableSubview.setPageCallbacks(subviewStock
                    , () -> doNothing());

            // Buttons are appended in display order, so the course tab is always index 0 and the
            // indexes of later tabs shift when optional tabs are skipped.
            ScrollButtonItem first = scrollButtonsView.addButton(this);
            subviewStock.push(timetableSubview);
            addTab(first, solid.ren.skinlibrary.b.g.c(R.string.button_k_cheng), subviewStock); // 课程内容
            if (isFirstTrialClass){
                // Only for members with chat, the header gets a fixed height of 110 converted to
                // pixels by the density helper.
                AutoLinearLayout.LayoutParams lp = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.MATCH_PARENT,  AppInitializer.appRuntime.densityUtil.toPx(110));
                layout_header.setLayoutParams(lp);
            }

            this.subviewStock = new SubviewStock(this);
            // A configured material library selects the music score and course tab; without one,
            // the teaching material tab takes the same second position.
            if(AppInitializer.subjectModelConfig.myMaterialLibrary != null) {
                MusicCourseGroupTabSubview.Parameter parameter = new MusicCourseGroupTabSubview.Parameter();
                parameter.mClassGroupInfo = groupInfo;
                parameter.mSubviewStock = this.subviewStock;
                musicCourseTab = new MusicCourseGroupTabSubview(this, parameter);
                this.subviewStock.push(musicCourseTab);
                addTab(scrollButtonsView.addButton(this), solid.ren.skinlibrary.b.g.c(R.string.left_title_music_score_and_course), this.subviewStock);
            } else {
                teachingMaterialSubview = new TeachingMaterialSubview(this, activityResultHost, this.groupInfo, false);
                teachingMaterialSubview.attach(this.subviewStock, new SubviewCloseListener() {
                    @Override
                    public void closeSubview() {
                        // Closing a page inside the material tab pops the field stock, returning
                        // that tab to its previous page.
                        if (GroupMainActivity.this.subviewStock != null) {
                            GroupMainActivity.this.subviewStock.pop();
                        }
                    }
                });
                // Class mode is set before the subview is pushed and bound to its tab.
                teachingMaterialSubview.setClassMode(true);
                this.subviewStock.push(teachingMaterialSubview);
                addTab(scrollButtonsView.addButton(this), solid.ren.skinlibrary.b.g.c(R.string.button_teaching_material), this.subviewStock);
            }
            // 作业
            HomeworkSubview homeworkSubview = new HomeworkSubview( this, groupInfo, activityResultHost);
            addTab(scrollButtonsView.addButton(this), solid.ren.skinlibrary.b.g.c(R.string.button_z_ye), homeworkSubview);

            if (AppInitializer.isRankingEnabled()) {
                rankSubview = new RankSubview( this, RankBaseView.eFrom.eClass, groupInfo, activityResultHost);
                addTab(scrollButtonsView.addButton(this), solid.ren.skinlibrary.b.g.c(R.string.button_phb), rankSubview);
            }

            // Moments are loaded for this class ID and refresh on their own.
            momentSubview = new MomentSubview(getActivity(), groupInfo.getID(), eMomentType.class_moment, eTargetType.inst_class);
            momentSubview.autoRefresh = true;
            ScrollButtonItem tab = scrollButtonsView.addButton(this);
            // The badge is keyed by the group id; showClassMoment clears the same key when the tab
            // is opened.
            AppInitializer.appRuntime.redDots.messageDots.bindBadge(tab.titleView, groupInfo.id, false);
            // The "dynamic" tag lets showClassMoment select this tab without knowing its index,
            // which moves when ranking is disabled.
            addTaggedTab(tab, solid.ren.skinlibrary.b.g.c(R.string.button_class_moment), "dynamic",
                    momentSubview, (view) -> showClassMoment(view));

            // 聊天
            if (isFirstTrialClass) {
                ScrollButtonItem chatButtonItem = scrollButtonsView.addButton(this);
                // Chat and its badge are both keyed by the chat group id from groupInfo, not by
                // the group id used for moments.
                chatSubview = new GroupChatSubview(baseContext, groupInfo.hxGroupId);
                AppInitializer.appRuntime.redDots.chatDots.bindBadge(chatButtonItem.titleView
                        , groupInfo.hxGroupId, false, true);
                addTab(chatButtonItem, solid.ren.skinlibrary.b.g.c(R.string.button_j_liu), chatSubview);
            }

            // Runs after every tab exists, so an index beyond the last tab refers to no tab.
            selectTab(selectedTabIndex);

        } else {
            // 活动组
            setLeftLayout(R.layout.layout_group_info_left);
            scrollButtonsView = (ScrollButtonsView) findLeftViewById(R.id.group_scrollview);
            // Buttons are cleared first so the strip holds only the chat button added next.
            scrollButtonsView.clearButtons();

            manageButton =  (UnderlinedTextView) findLeftViewById(R.id.group_manage_btn);
            groupNameView = (TextView) findLeftViewById(R.id.group_name_tv);
            manageButton.setText(solid.ren.skinlibrary.b.g.c(R.string.button_cygl));
            groupNameView.setVisibility(View.VISIBLE);
            groupNameView.setText(groupInfo.title);
            ViewUtils.applyTextStyle(this, groupNameView);
            // The chat button is always added; for guests no subview is bound to it and only its
            // badge is hidden.
            ScrollButtonItem chatButtonItem = scrollButtonsView.addButton(this);
            // Rename and dissolve appear for an admin or educator of an ordinary group, or for an
            // institution admin or principal when the group is an institution class.
            if (((groupInfo.amIAdmin() || groupInfo.amIGroupEducator())
                    && groupInfo.groupType == eGroupType.group)
                    || ((AppInitializer.userSession.isInstAdmin() || AppInitializer.userSession.isPrincipal())
                    && groupInfo.groupType == eGroupType.inst_class)) {
                deleteGroupButton = (Button) findViewById(R.id.group_left_delete_group);
                editGroupNameButton = (Button) findViewById(R.id.group_left_edit_name);
                deleteGroupButton.setVisibility(View.VISIBLE);
                editGroupNameButton.setVisibility(View.VISIBLE);
                // 解散组
                groupDialogHelper = GroupDialogHelper.create(this.baseContext, solid.ren.skinlibrary.b.g.c(R.string.title_q_zu), groupInfo);
                deleteGroupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupDialogHelper.confirmDelete(solid.ren.skinlibrary.b.g.c(R.string.message_alt_group_info_delete_group), null);
                    }
                });
                // 修改名称
                editGroupNameButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is capped at 12 and the result callback is empty; this screen
                        // updates its title only from the groupNameChanged event below.
                        groupDialogHelper.editName(groupInfo, 12, new GroupDialogHelper.BoolCallback() {
                            @Override
                            public void onResult(boolean isSuccess) {
                            }
                        }, solid.ren.skinlibrary.b.g.c(R.string.description_set_group_name_num_limit));
                    }
                });
            }

            // 聊天
            if (!groupInfo.amIGuest()){
                chatSubview = new GroupChatSubview(baseContext, groupInfo.hxGroupId);
                addTab(chatButtonItem, solid.ren.skinlibrary.b.g.c(R.string.button_j_liu), chatSubview);
                // The chat tab is selected only when it exists, so guests open with no tab
                // selected.
                selectTab(0);
            }else {
                chatButtonItem.badgeView.setVisibility(View.GONE);
            }
            // 修改名称通知
            registerEvent(EventKeys.groupNameChanged, new MessageListener() {
                @Override
                public void onNotifyMessage(int identifier, Object object) {
                    // The payload replaces groupInfo outright, so later reads such as openManage
                    // see the renamed group.
                    groupInfo = (SGroupInfo) object;
                    groupNameView.setText(groupInfo.title);
                }
            });
        }
        // 管理（成员管理）
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openManage(groupInfo);
            }
        });

        //刷新
        registerEvent(EventKeys.groupChanged, new MessageListener() {
            @Override
            public void onNotifyMessage(int identifier, Object object) {
                refresh();
            }
        });

        // groupChanged updates counts and courses in place on the existing groupInfo instead of
        // replacing it. Payloads that are not SGroupInfo are ignored.
        registerEvent(EventKeys.groupChanged, new MessageListener() {
            @Override
            public void onNotifyMessage(int identifier, Object object) {
                if (object instanceof SGroupInfo){
                    SGroupInfo newInfo = (SGroupInfo) object;
                    groupInfo.studentCount = newInfo.studentCount;
                    groupInfo.studentMaxCount = newInfo.studentMaxCount;
                    groupInfo.setCourses(newInfo.getCourses());
                }
            }
        });
    }

    /**
     * Used as the timetable page's no-op callback.
     */
    private static void doNothing() {
    }

    /**
     * The class changed: the tabs that show class data load it again.
     */
    private void refresh() {
        // These null checks matter: moments exist only for classes and ranking only when enabled,
        // so for other groups this does nothing.
        if (rankSubview != null) {
            rankSubview.reload();
        }
        if (momentSubview != null) {
            momentSubview.refresh();
        }
    }

    private void showClassMoment(View v) {
        // Selection goes by tag, then the badge bound in onCreate under the same group id is
        // cleared.
        selectTabByTag("dynamic");
        AppInitializer.appRuntime.redDots.messageDots.clearBadge(groupInfo.id);
    }


    private void openManage(SGroupInfo groupInfo) {
        // The manage screen is launched through activityResultHost so its result comes back to
        // this callback.
        activityResultHost.launch(GroupManageActivity.createIntent(getActivity(), groupInfo), new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // Only RESULT_OK reloads ranking; a cancelled or any other result leaves the tabs
                // unchanged.
                if (resultCode == Activity.RESULT_OK && rankSubview != null) {
                    rankSubview.reload();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each touch down, the teaching material tab is told when it exists; the event still
        // goes on to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            if (teachingMaterialSubview != null) {
                teachingMaterialSubview.onTouchDown();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Chat follows pause/resume and stop, and the timetable follows stop/restart; both are
        // created only in some branches, hence the null checks.
        if (chatSubview != null)
            chatSubview.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (chatSubview != null)
            chatSubview.stop();
        if (null != timetableSubview){
            timetableSubview.stop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != timetableSubview){
            timetableSubview.restart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatSubview != null)
            chatSubview.resume();
    }

    @Override
    protected void onDestroy() {
        // Each created subview is released once and its field nulled, so the null checks in
        // refresh and the lifecycle methods skip it afterwards.
        super.onDestroy();
        if (groupDialogHelper != null) {
            groupDialogHelper.release();
        }
        if (rankSubview != null){
            rankSubview.release();
            rankSubview = null;
        }
        if (chatSubview != null){
            chatSubview.release();
            chatSubview = null;
        }
        if (teachingMaterialSubview != null){
            teachingMaterialSubview.release();
            teachingMaterialSubview = null;
        }
        if (progressSubview != null){
            progressSubview.release();
            progressSubview = null;
        }
        if (momentSubview != null){
            momentSubview.release();
            momentSubview = null;
        }
        if (null != timetableSubview){
            timetableSubview.release();
            timetableSubview = null;
        }
    }
}
