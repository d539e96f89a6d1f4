/*
 * Shows a paged grid of users and adds a tapped user to a group. The class is both the data source
 * and the cell factory for its PullToRefreshPager, so the pager calls back here for each page and
 * for each cell view. The lock button toggles a keyword search. The searching flag and keyword
 * filter every later page request until the search is cancelled. A tap submits an AddMemberRequest
 * for the constructor's groupId, stores the result in added, and refreshes the grid.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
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

import solid.ren.skinlibrary.b.g;

public class AddGroupMemberPage extends BaseSubview implements DataRequester<SUser>, ItemViewFactory<SUser> {

    /**
     * Created in setupViews. The click, search and add callbacks all assume setupViews has already
     * run.
     */
    PullToRefreshPager<SUser, GridView> listHelper;

    private ColorFiltButton lockButton;
    /**
     * Becomes true only in searchUser, after a non-empty keyword is accepted. It becomes false
     * again only in toggleSearch.
     */
    private boolean searching = false;
    private String keyword;
    private InputDialog inputDialog;
    /**
     * Holds only the outcome of the most recent add request, so a later failed add overwrites an
     * earlier success.
     */
    public boolean added;

    /**
     * The target for add requests; the list query in onRequesterData does not use this field.
     */
    private String groupId;

    public AddGroupMemberPage(BaseActivity activity, String groupId) {
        super(activity);
        this.groupId = groupId;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        HeaderBar headerBar = new HeaderBar(context, g.c(R.string.title_tjxy));
        setHeader(headerBar);

        lockButton = headerBar.addRightButton(R.string.button_s_suo, AppInitializer.kidsSetting.isEn() ? R.dimen.spinner_3_length_w : R.dimen.spinner_2_length_w);

        PullToRefreshGridView baseGridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);

        //左/上边 菜单列表
        setMenuView(getMenuView());

        listHelper = new PullToRefreshPager<SUser, GridView>(getActivity(), this, this, baseGridView, 20);
        listHelper.initialize();
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               toggleSearch();
            }
        });

        listHelper.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object data) {
                SUser sUser = (SUser) data;
                addMember(position, sUser);
                return false;
            }
        });

        listHelper.setEmptyHint(R.drawable.ls_default_class_icon, g.c(R.string.nodata_message_header_no_member_yet), "", new String[0]);
    }

    /**
     * Submits asynchronously and returns false at once. When the callback runs, it stores the
     * result and refreshes the grid whether the add succeeded or not.
     */
    private boolean addMember(int position, SUser user) {
        new AddMemberRequest(getActivity()).submit(groupId, user, new AddMemberRequest.AddMemberCallback() {
            @Override
            public void addResult(boolean result) {
                added = result;
                listHelper.refresh();
            }
        });
        return false;
    }

    //加载数据
    @Override
    public void onRequesterData(int index, int size, final ArrayReceiver<SUser> receiver) {

        // The searching flag is set only from the dialog's accept path, so inputDialog is non-null
        // here. The dialog's current text replaces keyword on every page fetched while a search is
        // active.
        if (searching) {
            keyword = inputDialog.getInputText();
        }
        // Lists members of the group held in the session's campus info. The keyword is null when
        // no search has been accepted or after a search is cancelled.
        ServiceLocator.socialNoteService.queryGroupUsers(AppInitializer.userSession.campusInfo.groupId, eGroupQueryType.groupMember, index, size, keyword, "1", new ServiceCallback() {
            @Override
            public void onFinish(Object r, Exception exception) {
                handleResult((UserListResponse) r, exception);
            }

            public void handleResult(UserListResponse r, Exception exception) {
                // If the check fails, the receiver gets a null array with the wrapped exception in
                // place of rows.
                if (ResponseChecker.check(getActivity(), r, exception, g.c(R.string.description_hqstxy))) {
                    receiver.receiveArray(r.users, null);
                } else {
                    receiver.receiveArray(null, new ExceptionWrapper(exception));
                }
            }
        });
    }

    @Override
    public View createView(ViewGroup parent) {
        return UserCell.create(getHostContext(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return UserCell.class;
    }

    @Override
    public void bindView(int index, View convertView, SUser model) {

        // A view whose tag is not a UserCell is returned without being bound.
        if (convertView.getTag() instanceof UserCell) {
            UserCell cell = (UserCell) convertView.getTag();
            cell.setDefaultData(index, model);//设置默认数据
            cell.setWatchTime(model, 0);//设置看课时间
            cell.setChecked(model, true);
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // The lockButton field is null until setupViews runs, so a visibility change before that
        // skips the color refresh.
        if (lockButton != null) {
            lockButton.applyColorFilter();
        }

    }

    @Override
    public void onSwitchChanged(View view, boolean on) {
    }

    /**
     * With a search active, clears the keyword and flag, restores the search label and reloads the
     * unfiltered list. Otherwise it only opens the dialog, and the search state changes later, in
     * searchUser.
     */
    private void toggleSearch() {
        //进行搜索
        if (searching) {
            keyword = null;
            searching = false;

            g.a(lockButton, R.string.button_s_suo);
            lockButton.applyColorFilter();
            listHelper.reload();
        } else {
            inputDialog = new InputDialog(getActivity(), "", g.c(R.string.message_dia_input_username), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String currentContent) {
                    keyword = currentContent;
                    searchUser();
                }
            });
            inputDialog.show();
        }
    }

    /**
     * An empty or null keyword shows a toast and leaves searching false without reloading.
     * Otherwise the button switches to its cancel label and the list reloads with the keyword
     * applied.
     */
    private void searchUser() {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_input_username), Toast.LENGTH_SHORT).show();
        } else {
            searching = true;
            g.a(lockButton, R.string.button_q_xiao);
            lockButton.applyColorFilter();
            listHelper.reload();
        }
    }

}
