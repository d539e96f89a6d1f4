/*
 * Lists the institution's students in a paged grid and adds a tapped one to the class given by
 * groupId. The PullToRefreshPager asks onRequesterData for pages, and the query carries the
 * current search keyword. The search button toggles between entering a keyword and clearing it,
 * each time reloading the list. A tap goes through a lazily created AddMemberRequest; its callback
 * stores the result in added and reloads. release passes on to that request so late responses are
 * dropped.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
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
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.UserCell;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.g;

/**
 * All of the institution's students, searchable by name; a tapped student is added to the class.
 * added tells whether the last add succeeded. The help button forwards to the help listener.
 */
public class FirstPage extends BaseSubview implements DataRequester<SUser>, ItemViewFactory<SUser> {

    /**
     * Starts false; each finished add, successful or not, overwrites it.
     */
    public boolean added;

    private final String groupId;
    private PullToRefreshPager<SUser, GridView> pager;
    private ColorFiltButton searchButton;
    /**
     * Null means no search. When set it is both the query filter and the sign that the search
     * button now shows the other label.
     */
    private String keyword;
    private AddMemberRequest memberAdder;
    private AddStudentListeners.OnHelpClickListener helpListener;

    public FirstPage(BaseActivity activity, String groupId) {
        super(activity);
        this.groupId = groupId;
    }

    public void setHelpListener(AddStudentListeners.OnHelpClickListener helpListener) {
        this.helpListener = helpListener;
    }

    @Override
    protected void initView() {
        super.initView();
        WorkcellHeader header = new WorkcellHeader(g.c(R.string.title_tjxy));
        setHeader(header);
        // The help button does nothing until a help listener is set.
        header.addRightButton(R.string.button_help).setOnClickListener(v -> {
            if (helpListener != null) {
                helpListener.onHelpClick();
            }
        });
        searchButton = header.addRightButton(R.string.button_s_suo);
        searchButton.setOnClickListener(v -> toggleSearch());
        PullToRefreshGridView gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        pager = new PullToRefreshPager<>(getActivity(), this, this, gridView, 20);
        pager.setEmptyView(R.drawable.ls_default_class_icon, g.c(R.string.nodata_message_header_no_member_yet), "");
        // The adder is created at the first tap and reused for later ones, so release has one
        // request to stop.
        pager.setOnItemClickListener((position, user) -> {
            if (memberAdder == null) {
                memberAdder = new AddMemberRequest(getActivity());
            }
            // The list reloads from the start after every add, success or failure.
            memberAdder.submit(groupId, user, result -> {
                added = result;
                pager.refresh();
            });
            // Returns false, where the teacher page returns true.
            return false;
        });
        pager.refresh();
    }

    private void toggleSearch() {
        // With a search active, a tap clears the keyword, restores the search label and reloads
        // the unfiltered list.
        if (keyword != null) {
            keyword = null;
            g.a(searchButton, R.string.button_s_suo);
            pager.refresh();
            return;
        }
        new InputDialog(getActivity(), "", g.c(R.string.message_dia_input_username), text -> {
            // Empty input shows a hint and leaves the keyword and button unchanged.
            if (TextUtils.isEmpty(text)) {
                getActivity().showToast(g.c(R.string.message_tst_input_username));
                return;
            }
            keyword = text;
            g.a(searchButton, R.string.button_q_xiao);
            pager.refresh();
        }).show();
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SUser> receiver) {
        // Queries the logged-in user's institution group; a null keyword gives the full list.
        ServiceLocator.socialNoteService.queryUsers(AppInitializer.userSession.user.groupId, eGroupQueryType.groupMember, start, count, keyword,
                (UserListResponse response, Exception e) -> {
                    if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.description_hqsyxy))) {
                        receiver.receiveArray(response.users, null);
                    } else {
                        receiver.receiveArray(null, new ExceptionWrapper(response, e));
                    }
                });
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return UserCell.create(getContext(), parent);
    }

    @Override
    public Class<?> getItemViewClass() {
        return UserCell.class;
    }

    @Override
    public void bindItemView(int position, View view, SUser user) {
        if (view.getTag() instanceof UserCell) {
            ((UserCell) view.getTag()).setDefaultData(position, user);
        }
    }

    @Override
    public void release() {
        // Also releases the member request, so a response arriving later does no UI work.
        super.release();
        if (memberAdder != null) {
            memberAdder.release();
        }
    }
}
