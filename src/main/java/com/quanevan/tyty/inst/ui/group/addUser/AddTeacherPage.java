/*
 * Lists teachers for picking and returns the tapped one to the calling activity. initView builds a
 * header with the given title and a paged grid whose PullToRefreshPager calls onRequesterData for
 * each page and createItemView/bindItemView for each cell. With a groupId the class's admins and
 * teachers are queried, without one the institution's. A tap puts the teacher into an Intent, sets
 * result 161 and finishes the host activity.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.UserCell;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.g;

/**
 * The teachers of one class (groupId) or of the whole institution (no groupId); the picked
 * teacher goes back to the caller with result 161.
 */
public class AddTeacherPage extends BaseSubview implements DataRequester<SUser>, ItemViewFactory<SUser> {

    /**
     * The result code the caller must match to read the picked teacher from the data Intent.
     */
    public static final int RESULT_TEACHER_PICKED = 161;

    private final String groupId;
    private final String title;
    private PullToRefreshPager<SUser, GridView> pager;

    public AddTeacherPage(BaseActivity activity, String groupId, String title) {
        super(activity);
        this.groupId = groupId;
        this.title = title;
    }

    @Override
    protected void initView() {
        super.initView();
        setHeader(new WorkcellHeader(title));
        PullToRefreshGridView gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // Pages of 20 users; the pager passes start and count into onRequesterData.
        pager = new PullToRefreshPager<>(getActivity(), this, this, gridView, 20);
        pager.setEmptyView(R.drawable.ls_default_class_icon, g.c(R.string.nodata_message_header_no_teacher_yet), "");
        pager.setOnItemClickListener((position, user) -> {
            Intent data = new Intent();
            IntentExtras.put(data, user);
            getActivity().setResult(RESULT_TEACHER_PICKED, data);
            getActivity().finish();
            return true;
        });
        pager.refresh();
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SUser> receiver) {
        // One callback serves both queries: on success the page's users go to the receiver, on
        // failure a null array with the response and error wrapped.
        ServiceCallback<UserListResponse> callback = (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.description_hqcy))) {
                receiver.receiveArray(response.users, null);
            } else {
                receiver.receiveArray(null, new ExceptionWrapper(response, e));
            }
        };
        // A null groupId selects the institution query, keyed by the logged-in user's groupId.
        if (groupId != null) {
            ServiceLocator.socialService.queryGroupUsers(groupId, eGroupQueryType.adminAndTeacher, eQueryActiveType.all, null, false, null, null, start, count, callback);
        } else {
            ServiceLocator.socialNoteService.queryUsers(AppInitializer.userSession.user.groupId, eGroupQueryType.adminAndTeacher, start, count, null, callback);
        }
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
        // Views whose tag is not a UserCell (including a null tag) are left unbound.
        if (view.getTag() instanceof UserCell) {
            ((UserCell) view.getTag()).setDefaultData(position, user);
        }
    }
}
