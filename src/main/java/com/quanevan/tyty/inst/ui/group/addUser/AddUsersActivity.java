/*
 * Lists users in a paged grid; tapping one asks for confirmation and then either adds that user to
 * the group or returns the user to the caller. When the "groupType" extra names eGroupType.group,
 * the source is the caller's friends list. Otherwise it is the session institution's users not in
 * a class, or admins and teachers when adding teachers. Each loaded page is appended to both users
 * and items, so the two lists stay index-aligned for clicks and adds. Result code 161 reports
 * either a returned selection or a successful add.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.adapter.GroupClassAdapter;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以选择添加 老师 或者学生
 */
public class AddUsersActivity extends ViewBaseActivity {
    /**
     * Must be supplied in the extras, since loadPage calls equals on it.
     */
    private String groupType;
    private boolean isAddTeachers;
    /**
     * Parallel to items: the same index identifies the user and its grid item, so both must grow
     * together by whole pages.
     */
    private List<SUser> users = new ArrayList<>();
    private PullToRefreshGridView userGrid;
    private com.quanevan.tyty.common.customView.LoadingDialog.SpinnerDialog loadingDialog;
    private List<GroupClassAdapter.Item> items = new ArrayList<>();
    private GroupClassAdapter adapter;
    private String groupId;
    private ConfirmDialog dialog;
    private boolean onlySelectUser;    // 点击添加学生  仅仅返回选择结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = null;
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getString("groupId");
            groupType = getIntent().getExtras().getString("groupType");
            // The "isAddTeachers" extra is a title string; teacher mode is on only when it equals
            // the title_xzls resource text, and the same string becomes the header title.
            title = getIntent().getExtras().getString("isAddTeachers");
            onlySelectUser = getIntent().getBooleanExtra("onlySelectuser", false);
            isAddTeachers = solid.ren.skinlibrary.b.g.c(R.string.title_xzls).equals(title);
        }
        setHeader(new WorkcellHeader(title));
        initViews();
        // End indexes are inclusive here, so the first request covers 0 to 19 when PAGE_SIZE is
        // 20.
        loadPage(0, PAGE_SIZE - 1);
    }

    private void initViews() {
        setContentLayout(R.layout.fragment_add_user);

        loadingDialog = new com.quanevan.tyty.common.customView.LoadingDialog.SpinnerDialog(this);
        // Must run before setupGrid, because initGridListeners is where userGrid is looked up.
        initGridListeners();
        ViewUtils.setupGrid(this, userGrid);
    }

    private void initGridListeners() {
        userGrid = (PullToRefreshGridView) this.findViewById(R.id.grid_view);
        userGrid.setOnItemClickListener((parent, view, position, id) -> AddUsersActivity.this.onItemClick(parent, view, position, id));

        userGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 判断滚动到底部
                    if (userGrid.getRefreshableView().getLastVisiblePosition() == (users.size() - 1)) {
                        // Further pages load only after at least one full page. If the first
                        // request returns 12 users, none follow; after 20, scrolling to the end
                        // requests 20 to 39.
                        if (users.size() >= PAGE_SIZE) {
                            loadPage(users.size(), users.size() + PAGE_SIZE - 1);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Items already marked added ignore taps, so the same user cannot be submitted twice from
        // this screen.
        if (items.get(index).added) return;
        dialog = new ConfirmDialog(this);
        dialog.setTitleText(solid.ren.skinlibrary.b.g.c(isAddTeachers ? R.string.title_xzls : R.string.title_tjcy))
                .setMessageText(String.format(
                        solid.ren.skinlibrary.b.g.c(isAddTeachers ? R.string.message_dig_add_teacher_enq_s :
                                R.string.message_dia_add_member_enqs_yin_enq_s), UserNameFormatter.format(users.get(index))));
        dialog.setCancelButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_xiao));
        // The confirm action captures the tapped index and routes it either to a server add or to
        // returning the selection, depending on onlySelectuser.
        dialog.setConfirmButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), (v) -> onConfirmAdd(index, v));
        dialog.show();
    }

    private void onConfirmAdd(int index, View v) {
        if (!onlySelectUser) {
            addUserToClass(index);
        } else {
            selectUserResult(index);
        }
    }

    private void loadPage(int startIndex, int endIndex) {
        if (groupType.equals(eGroupType.group.toString())) {
            loadGroupMembers(startIndex, endIndex);
        } else {
            loadNotInClassUsers(startIndex, endIndex);
        }
    }

    private void loadNotInClassUsers(int start, int end) {
        loadingDialog.show();
        if (AppInitializer.userSession.useExtendedQuery()) {
            // Both query variants use the session profile's group id rather than this screen's
            // groupId, and the teacher flag switches the query type.
            ServiceLocator.socialNoteService.queryUsersExtended(AppInitializer.userSession.profile.groupId, isAddTeachers ? eGroupQueryType.adminAndTeacher : eGroupQueryType.notInClassUsers, start, end, null, null, null, null, this::onUsersLoaded);
        } else {
            ServiceLocator.socialNoteService.queryUsers(AppInitializer.userSession.profile.groupId, isAddTeachers ? eGroupQueryType.adminAndTeacher : eGroupQueryType.notInClassUsers, start, end, null, this::onUsersLoaded);
        }
    }

    /**
     * The first response builds the adapter from every user loaded so far; later responses only
     * append their own page's items.
     */
    private void onUsersLoaded(UserListResponse response, Exception exception) {
        loadingDialog.dismiss();
        if (response.users != null) {
            users.addAll(response.users);
        }
        if (adapter == null) {
            items = GroupClassAdapter.toItems(users, SUser.class.getName());
            adapter = new GroupClassAdapter(this, groupType, items, false);
            userGrid.setAdapter(adapter);
        } else {
            // Converting just the new page leaves earlier items, and their added flags, untouched.
            List<GroupClassAdapter.Item> newItem = GroupClassAdapter.toItems(response.users, SUser.class.getName());
            if (newItem != null && !newItem.isEmpty()) {
                items.addAll(newItem);
            }

            adapter.setItems(items);
        }
    }

    private void loadGroupMembers(int start, int end) {
        loadingDialog.show();
        // Starting again from index 0 empties the shared user cache so it is refilled from the
        // first page in onGroupMembersLoaded.
        if(start == 0){
            AppInitializer.appRuntime.userCache.clear();
        }
        ServiceLocator.socialStarService.getMyFriends(start, end, this::onGroupMembersLoaded);
    }

    private void onGroupMembersLoaded(UserListResponse response, Exception exception) {
        loadingDialog.dismiss();
        if (response.users != null) {
            users.addAll(response.users);
            AppInitializer.appRuntime.userCache.addAll(response.users);
        }
        if (adapter == null) {
            items = GroupClassAdapter.toItems(users, SUser.class.getName());
            adapter = new GroupClassAdapter(this, groupType, items, false);
            userGrid.setAdapter(adapter);
        } else {
            // Here only the new page is appended, keeping existing items and their added flags.
            List<GroupClassAdapter.Item> newItem = GroupClassAdapter.toItems(response.users, SUser.class.getName());
            if (newItem != null && !newItem.isEmpty()) {
                items.addAll(newItem);
            }
            adapter.setItems(items);
        }
    }

    /**
     * just return the selected user
     */
    private void selectUserResult(int index) {

        // Returns the user with result code 161 and closes at once, without contacting the server.
        SUser user = users.get(index);

        Intent data = new Intent();
        IntentExtras.putUser(data, user);
        setResult(161, data);
        AddUsersActivity.this.finish();
    }

    /**
     * add user to current group
     */
    private void addUserToClass(int selectedIndex) {
        // The item and user are captured before the asynchronous add, so the callback marks the
        // tapped entry even if more pages load meanwhile.
        GroupClassAdapter.Item item = items.get(selectedIndex);
        SUser user = users.get(selectedIndex);
        loadingDialog.show();
        ServiceLocator.socialNoteService.addMember(groupId, user.userId, (result, e) -> onAddUserResult(item, result, e));
    }

    /**
     * On a successful check, the item is marked added, result 161 is set without data, a teacher
     * or student success toast is shown and the grid is redrawn. Otherwise only the loading dialog
     * is closed here.
     */
    private void onAddUserResult(GroupClassAdapter.Item _item, ServiceResult result, Exception e) {
        loadingDialog.dismiss();
        if (ResponseChecker.checkWithFlag(this, result, e, solid.ren.skinlibrary.b.g.c(R.string.description_tjcy), false)) {
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            _item.added = true;
            setResult(161);
            String alertString = isAddTeachers ? solid.ren.skinlibrary.b.g.c(R.string.message_tst_add_teacher_success) : solid.ren.skinlibrary.b.g.c(R.string.message_tst_add_student_success);
            showToast(alertString);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Serves both as the request length and as the threshold for loading another page.
     */
    final int PAGE_SIZE = 20;
    public void showToast(String str) {
        ToastUtils.showToast(this, str, Toast.LENGTH_LONG);
    }
}
