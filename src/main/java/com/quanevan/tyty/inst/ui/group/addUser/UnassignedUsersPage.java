/*
 * Pages through the session institution's users who are not in a class and lets a tap add one to
 * the given group. PullToRefreshPager drives loading by calling onRequesterData with an offset and
 * count, and builds cells through createItemView and bindItemView. The header search button
 * toggles a username filter. An accepted non-empty name sets searching and reloads, and pressing
 * again clears the filter and reloads. Adds go through a lazily created AddMemberRequest whose
 * callback updates the public added flag read by the hosting activity. The adder is released in
 * onRelease.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.UserCell;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

// 机构所有未加入班级用户
public class UnassignedUsersPage extends BaseSubview implements DataRequester<SUser>, ItemViewFactory<SUser> {
    /**
     * Created in initView with a page size of 20, and the first load starts right away.
     */
    PullToRefreshPager<SUser, GridView> pagedList;

    private String groupId;
    private InputDialog searchDialog;
    private ColorFiltButton searchButton;
    private String username;
    private boolean searching = false;
    private AddMemberRequest memberAdder;
    /**
     * Holds the outcome of the most recent add only, so a later add that reports false resets it.
     */
    public boolean added;

    public UnassignedUsersPage(BaseActivity context, String groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    protected void initView() {
        super.initView();
        HeaderBar headerBar = new HeaderBar(context, solid.ren.skinlibrary.b.g.c(R.string.title_tjxy));
        setHeader(headerBar);
        searchButton = headerBar.addRightButton(R.string.button_s_suo, R.dimen.spinner_2_length_w);
        PullToRefreshGridView gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        addExtraView(getExtraView());
        pagedList = new PullToRefreshPager<>(getActivity(), this, this, gridView, 20);
        pagedList.load();
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearch();
            }
        });
        pagedList.setOnItemClickListener(new ItemClickListener<SUser>() {
            @Override
            public boolean onClickItem(int idx, SUser item) {
                return addMember(idx, item);
            }

            public boolean addMember(int idx, SUser item) {
                // Created on first tap and reused for later taps, so onRelease has a single
                // instance to release.
                if (memberAdder == null) {
                    memberAdder = new AddMemberRequest(getActivity());
                }
                memberAdder.add(groupId, item, new AddMemberRequest.AddMemberCallback() {
                    @Override
                    public void addResult(boolean isAdded) {
                        // Each add result refreshes the current page, so an added user drops out
                        // of the not-in-class list.
                        added = isAdded;
                        pagedList.refreshCurrent();
                    }
                });

                return false;
            }
        });

        // The empty-state hint passes an empty detail string and no action labels.
        pagedList.setEmptyHint(R.drawable.ls_default_class_icon,
                solid.ren.skinlibrary.b.g.c(R.string.nodata_message_header_no_member_yet),
                "", new String[]{});
    }

    @Override
    public View createItemView(ViewGroup parentView) {
        return UserCell.create(getContext(), parentView);
    }

    @Override
    public Class<?> getItemClass() {
        return UserCell.class;
    }

    @Override
    public void bindItemView(int idx, View view, SUser item) {
        // Views whose tag is not a UserCell are left unbound.
        if (view.getTag() instanceof UserCell) {
            UserCell cell = (UserCell) view.getTag();
            cell.bind(idx, item);
            cell.bindMode(item, 0);
            cell.bindFlag(item, true);
        }

    }

    @Override
    public void onItemViewChanged(View view, boolean show) {
    }

    @Override
    public void onVisibilityChanged(boolean hidden) {
        // The search button is refreshed on visibility changes, and the null check covers calls
        // before initView has created it.
        super.onVisibilityChanged(hidden);
        if (searchButton != null) {
            searchButton.refresh();
        }
    }

    private void toggleSearch() {
        // A second press while searching clears the name and reloads the unfiltered list instead
        // of opening the dialog.
        if (searching) {
            username = null;
            searching = false;
            solid.ren.skinlibrary.b.g.a(searchButton, R.string.button_s_suo);
            searchButton.refresh();
            pagedList.reload();
        } else {
            searchDialog = new InputDialog(getActivity(), "", solid.ren.skinlibrary.b.g.c(R.string.message_dia_input_username), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String filterString) {
                    username = filterString;
                    startSearch();
                }
            });
            searchDialog.show();
        }
    }

    private void startSearch() {
        // An empty entry only shows a toast; searching stays false and the list is left unchanged.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.makeToast(getActivity(), solid.ren.skinlibrary.b.g.c(R.string.message_tst_input_username), Toast.LENGTH_SHORT).show();
        } else {
            searching = true;
            solid.ren.skinlibrary.b.g.a(searchButton, R.string.button_q_xiao);
            searchButton.refresh();
            pagedList.reload();
        }
    }

    @Override
    public void onRequesterData(int fromIndex, int count, final ArrayReceiver<SUser> callback) {
        // While searching, the name is re-read from the dialog's current text on every page
        // request, so later pages use the same filter as the first.
        if (searching) {
            username = searchDialog.getInputText();
        }

        // Both branches query the session profile's group for users not in a class. The username
        // filter is null when not searching, and the extended variant gets null for its extra
        // filters.
        if (AppInitializer.userSession.useExtendedQuery()) {
            ServiceLocator.socialNoteService.queryUsersExtended(AppInitializer.userSession.profile.groupId, eGroupQueryType.notInClassUsers, fromIndex, count, username, null, null, null, new ServiceCallback() {
                @Override
                public void onFinish(Object o, Exception e) {
                    onUsersLoaded((UserListResponse) o, e);
                }

                public void onUsersLoaded(UserListResponse response, Exception exception) {
                    // Success passes the users straight to the pager; failure passes a wrapped
                    // exception with no data, which the pager handles.
                    if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.g.c(R.string.description_hqsyxy))) {
                        callback.receiveArray(response.users, null);
                    } else {
                        callback.receiveArray(null, new ExceptionWrapper(exception));
                    }
                }
            });
        } else {
            ServiceLocator.socialNoteService.queryUsers(AppInitializer.userSession.profile.groupId, eGroupQueryType.notInClassUsers, fromIndex, count, username, new ServiceCallback() {
                @Override
                public void onFinish(Object o, Exception e) {
                    onUsersLoaded((UserListResponse) o, e);
                }

                public void onUsersLoaded(UserListResponse response, Exception exception) {
                    if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.g.c(R.string.description_hqsyxy))) {
                        callback.receiveArray(response.users, null);
                    } else {
                        callback.receiveArray(null, new ExceptionWrapper(exception));
                    }
                }
            });
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (memberAdder != null) {
            memberAdder.release();
        }
    }
}
