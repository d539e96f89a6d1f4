/*
 * Lists students who are candidates for a group in a paged grid and adds a tapped student to that
 * group. As its own pager's data source and cell factory, the page supplies each page of results
 * and each cell view. The header has a help button, which forwards taps to an optional listener,
 * and a lock button that toggles a keyword search. While the search is active, every page request
 * re-reads the keyword from the dialog. A tap submits an AddMemberRequest, records the result in
 * added and refreshes the grid.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.UserCell;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.g;

public class AddStudentPage extends BaseSubview implements DataRequester<SUser>, ItemViewFactory<SUser> {

    private static String QUERY_TYPE_0 = "0";
    private static String QUERY_TYPE_1 = "1";
    private static String QUERY_TYPE_3 = "3";

    PullToRefreshPager<SUser, GridView> listHelper;

    private ColorFiltButton lockButton;
    /**
     * Wired to onHelpClicked in setupViews.
     */
    private Button helpButton;
    private boolean searching = false;
    private String keyword;
    private InputDialog inputDialog;
    public boolean added;

    private String groupId;
    /**
     * Null until setHelpListener is called; help taps are ignored while it is null.
     */
    private AddStudentListeners.OnHelpClickListener helpListener;

    public AddStudentPage(BaseActivity activity, String groupId) {
        super(activity);
        this.groupId = groupId;
    }

    public void setHelpListener(AddStudentListeners.OnHelpClickListener helpListener) {
        this.helpListener = helpListener;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        HeaderBar headerBar = new HeaderBar(context, g.c(R.string.title_tjxy));
        setHeader(headerBar);

        helpButton = headerBar.addRightTextButton(R.string.button_help);
        helpButton.setOnClickListener(this::onHelpClicked);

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

        // Returns addMember's value, which is always false.
        listHelper.setOnItemClickListener((position, data) -> {
            SUser sUser = (SUser) data;
            return addMember(position, sUser);
        });

        listHelper.setEmptyHint(R.drawable.ls_default_class_icon, g.c(R.string.description_nothavebuycourse_students), "", new String[0]);
    }

    private void onHelpClicked(View v) {
        if (helpListener != null) {
            helpListener.onHelpClick();
        }
    }

    /**
     * The add runs asynchronously. Its callback stores the result and refreshes the grid whether
     * the add succeeded or not, so added reflects only the latest attempt.
     */
    private boolean addMember(int position, SUser user) {
        new AddMemberRequest(getActivity()).submit(groupId, user, result -> {
            added = result;
            listHelper.refresh();
        });
        return false;
    }

    //加载数据
    @Override
    public void onRequesterData(int index, int size, final ArrayReceiver<SUser> receiver) {

        // The searching flag becomes true only in searchUser, which runs after the dialog is
        // created, so inputDialog is non-null here. The dialog's current text overrides keyword
        // for every page while searching.
        if (searching) {
            keyword = inputDialog.getInputText();
        }
        // Unlike the member list, this candidate query uses the groupId given to the constructor.
        // The keyword is null before any search and after a cancelled one.
        ServiceLocator.socialNoteService.queryCandidateStudents(groupId, index, size, keyword, new ServiceCallback() {
            @Override
            public void onFinish(Object r, Exception exception) {
                handleResult((UserListResponse) r, exception);
            }

            public void handleResult(UserListResponse r, Exception exception) {
                // On a failed check the receiver gets a null array and the wrapped exception
                // instead of rows.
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

        // A view without a UserCell tag is left unbound.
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
        // The lockButton field is still null if visibility changes before setupViews, so the color
        // refresh is skipped then.
        if (lockButton != null) {
            lockButton.applyColorFilter();
        }

    }

    @Override
    public void onSwitchChanged(View view, boolean on) {
    }

    /**
     * When a search is active, this clears the keyword and flag, restores the search label and
     * reloads all candidates. Otherwise it opens the input dialog, and the actual switch to search
     * mode happens in searchUser once the user accepts.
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
     * Empty or null input shows a toast and leaves the search off without reloading. Otherwise the
     * lock button shows its cancel label and the grid reloads filtered by the keyword.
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
