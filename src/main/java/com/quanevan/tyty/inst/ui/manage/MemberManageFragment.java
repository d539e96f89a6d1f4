/*
 * Lists one group's users page by page through BaseListView. loadData and loadSearchData both go
 * through query, which picks the group query type from the manage type and feeds either the result
 * or a wrapped error to the pager's receiver. The keyword field records whether a search is
 * active: onKeywordChanged sets it, onReset clears it, and onResume checks it to decide whether to
 * reload. Row operations open a sheet menu whose items depend on the manage type and on the
 * session's roles. Assignments share one lazily created AssignDispatcher, which onDestroy cancels.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.GroupUserViewHolder;
import com.quanevan.tyty.inst.ui.group.assign.AssignDispatcher;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;

import solid.ren.skinlibrary.b.g;

/**
 * The institution's students (member) or staff (employee) in a paged table, searchable by a
 * keyword. A row opens the user; its operation menu assigns a student to classes or to an
 * audition, opens the lesson records, or removes the user from the institution. addMember adds
 * a user by name and phone.
 */
public class MemberManageFragment extends BaseListView<SUser> {

    /**
     * Page length handed to initListView.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Public because the hosting activity reads it to tell whether its search button should start
     * or cancel a search.
     */
    public boolean keyword;

    private final String groupId;
    private final eManageType manageType;
    private final String title;
    private String searchText;
    private AssignDispatcher assignDispatcher;

    public MemberManageFragment(BaseActivity activity, String groupId, eManageType manageType, String title) {
        super(activity, R.layout.subview_member_manage);
        this.groupId = groupId;
        this.manageType = manageType;
        this.title = title;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_member_name_title)).setText(g.c(manageType == eManageType.member ? R.string.title_x_yuan : R.string.title_l_shi));
        ((TextView) findViewById(R.id.tv_member_state_title)).setText(g.c(R.string.description_z_tai));
        ((TextView) findViewById(R.id.tv_member_validity_title)).setText(g.c(R.string.description_yxq));
        ((TextView) findViewById(R.id.tv_member_operate_title)).setText(g.c(R.string.description_c_zuo_cao));
        initListView(R.id.member_list_view, PAGE_SIZE);
        pager.setEmptyView(R.drawable.ls_default_class_icon, g.c(R.string.nodata_message_header_no_user_yet), "");
        pager.refresh();
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // searchText is stored before the base class handles the keyword, because loadSearchData
        // queries with searchText and not with its own argument.
        this.keyword = true;
        searchText = keyword;
        super.onKeywordChanged(keyword);
    }

    @Override
    public void onReset() {
        keyword = false;
        searchText = null;
        super.onReset();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipping the reload during a search keeps the results when the user returns to the
        // screen. pager is null-checked in case it is not yet set up.
        if (pager != null && !keyword) {
            pager.refresh();
        }
    }

    @Override
    protected void loadData(int skip, int count, ArrayReceiver<SUser> receiver) {
        // No name is passed here, unlike on the search path.
        query(skip, count, null, receiver);
    }

    @Override
    protected void loadSearchData(String keyword, int skip, int count, ArrayReceiver<SUser> receiver) {
        query(skip, count, searchText, receiver);
    }

    private void query(int skip, int count, String name, ArrayReceiver<SUser> receiver) {
        // Students map to groupMember, and every other manage type maps to adminAndTeacher.
        eGroupQueryType type = manageType == eManageType.member ? eGroupQueryType.groupMember : eGroupQueryType.adminAndTeacher;
        ServiceLocator.socialNoteService.queryUsers(groupId, type, skip, count, name, (UserListResponse response, Exception e) -> {
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.description_hqcy))) {
                receiver.receiveArray(response.users, null);
            } else {
                // On failure the receiver gets no array, only a wrapper of the response and the
                // exception.
                receiver.receiveArray(null, new ExceptionWrapper(response, e));
            }
        });
    }

    @Override
    public Class<?> getItemViewClass() {
        return GroupUserViewHolder.class;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return new GroupUserViewHolder().createView(LayoutInflater.from(getContext()), parent);
    }

    @Override
    public void bindItemView(int position, View view, SUser user) {
        // Rows whose tag is not a GroupUserViewHolder are left unbound.
        if (!(view.getTag() instanceof GroupUserViewHolder)) {
            return;
        }
        GroupUserViewHolder holder = (GroupUserViewHolder) view.getTag();
        holder.bind(position, user, false);
        holder.bindState("", user);
        // The checkbox and extra view are hidden and the level is blanked, since this table only
        // shows users and operates on them.
        holder.checkBox.setVisibility(View.GONE);
        holder.extraView.setVisibility(View.GONE);
        // The audition badge shows only for users that isAudition marks.
        holder.auditionView.setVisibility(user.isAudition() ? View.VISIBLE : View.GONE);
        holder.levelView.setLevelIv("", false);
        holder.operateView.setOnClickListener(v -> showUserMenu(user, v));
    }

    @Override
    public boolean onClickItem(int position, SUser user) {
        ShowUserInfoAction.create(getActivity(), user).execute();
        return false;
    }

    private void showUserMenu(SUser user, View anchor) {
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
        // The class, audition and lesson-record items exist only for students; the first two call
        // assign with true and false respectively.
        if (manageType == eManageType.member) {
            builder.addItem(g.c(R.string.button_fpbj), v -> assigner().assign(user, true));
            builder.addItem(g.c(R.string.button_s_tin), v -> assigner().assign(user, false));
            builder.addItem(g.c(R.string.title_financial_ydmjl), v -> LessonRecordActivity.start(getActivity(), user.userId));
        }
        // Delete needs a manager or educational-affairs session and is never offered on a sample
        // user or on the session's own row; for example, a manager's own row gets no delete item.
        if ((AppInitializer.userSession.isManager() || AppInitializer.userSession.isEduAffairs()) && !user.isSampleStudentOrTeacher() && !AppInitializer.userSession.isCurrentUser(user)) {
            builder.addItem(g.c(R.string.button_s_chu), v -> confirmDelete(user));
        }
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(240);
        builder.setAnchor(getActivity(), anchor);
        builder.show();
    }

    private AssignDispatcher assigner() {
        // Created on first use and reused for later assignments, so onDestroy has a single
        // dispatcher to cancel.
        if (assignDispatcher == null) {
            assignDispatcher = new AssignDispatcher(getActivity());
        }
        return assignDispatcher;
    }

    private void confirmDelete(SUser user) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(g.c(R.string.title_t_shi));
        dialog.setMessage(String.format(g.c(R.string.message_dia_delete_user_enq_s), UserNameFormatter.format(user)));
        dialog.setNegativeButton(g.c(R.string.button_q_xiao), null);
        // Removal goes through deleteStudents by user id for either manage type, and the list
        // reloads only when the check passes.
        dialog.setConfirmButton(R.string.button_q_ding, v -> ServiceLocator.userService.deleteStudents(user.userId, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.button_s_chu))) {
                pager.refresh();
            }
        }));
        dialog.show();
    }

    /**
     * Adds a user to the institution by name and phone; the list reloads when one was added.
     */
    public void addMember() {
        // Opens the add screen with an empty applicant and no adder, so the plain service path is
        // used. The fields stay editable, teacher mode is on for staff, keep-open is off, and a
        // null title falls back to the default add-user string.
        AddMemberToInstActivity.start(getActivity(), title != null ? title : g.c(R.string.title_tjyh), new SInstApplicant(), null, false,
                manageType == eManageType.employee, false, new ActivityResultHost.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        // Reloads only when a user came back, which the add screen signals with
                        // RESULT_OK and data.
                        if (resultCode == Activity.RESULT_OK && data != null && pager != null) {
                            pager.refresh();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dispatcher is null when no assignment was ever started, and then nothing is
        // cancelled.
        if (assignDispatcher != null) {
            assignDispatcher.cancel();
        }
    }
}
