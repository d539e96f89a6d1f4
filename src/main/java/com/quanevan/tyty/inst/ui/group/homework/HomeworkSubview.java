/*
 * Lists the homework shared to a class in a pull-to-refresh list and opens a different screen for
 * each tapped item. initView builds the list, an assign button shown only to staff, and a
 * PullToRefreshPager. The pager calls back into onRequesterData for pages and into createItemView,
 * bindItemView and onClickItem for rows. The pager is refreshed when the view is built, when the
 * assign screen returns and on each resume. onClickItem chooses the check screen, the serial
 * detail screen or the class status screen from the user's role and the homework's type.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.homework.AssignHomeworkActivity;

import solid.ren.skinlibrary.b.g;

/**
 * The homework tab of a class: the homework shared to the class, newest first. Staff open a
 * plan or serial homework's check screen and may assign a new one; students open their progress
 * on it (by day for a serial homework), as staff do on a custom homework (with the whole class's page).
 */
public class HomeworkSubview extends BaseSubview implements DataRequester<SShare>, ItemViewFactory<SShare> {

    /**
     * Page size handed to the pager, which passes it back as count in onRequesterData.
     */
    private static final int PAGE_SIZE = 20;

    private final SGroupInfo groupInfo;
    private final ActivityResultHost resultHost;
    /**
     * Set only in initView; onResume tests it for null so that a resume before the view exists
     * does nothing.
     */
    private PullToRefreshPager<SShare, android.widget.ListView> pager;
    private TextView emptyView;

    public HomeworkSubview(BaseActivity activity, SGroupInfo groupInfo, ActivityResultHost resultHost) {
        super(activity);
        this.groupInfo = groupInfo;
        this.resultHost = resultHost;
    }

    @Override
    protected void initView() {
        super.initView();
        View root = getInflater().inflate(R.layout.subview_class_homework, getContentContainer(), true);
        emptyView = root.findViewById(R.id.tv_class_homework_empty);
        emptyView.setText(g.c(R.string.nodata_message_header_no_homework_in_class_yet));
        Button assignButton = root.findViewById(R.id.btn_class_homework_assign);
        assignButton.setText(g.c(R.string.title_assign_homework));
        assignButton.setVisibility(AppInitializer.userSession.isStaff() ? View.VISIBLE : View.GONE);
        // The list is refreshed whatever result code the assign screen returns.
        assignButton.setOnClickListener(v -> resultHost.startForResult(AssignHomeworkActivity.createIntent(getActivity(), groupInfo),
                (resultCode, data) -> pager.refresh()));
        PullToRefreshListView listView = root.findViewById(R.id.class_homework_list);
        // This subview acts as both the data requester and the item view factory for the pager.
        pager = new PullToRefreshPager<>(getActivity(), this, this, listView, PAGE_SIZE);
        pager.refresh();
    }

    @Override
    public void onRequesterData(int start, int count, final ArrayReceiver<SShare> receiver) {
        // The second bound is start + count, so the second page (start 20, count 20) passes 20 and
        // 40.
        ServiceLocator.shareService.getGroupShares(eQueryMeidaType.workcell, eCrowdScope.group, eTimeScope.all, groupInfo.id, null,
                start, start + count, (response, e) -> {
                    boolean ok = ResponseChecker.check(getActivity(), response, e, g.c(R.string.description_hqzynr));
                    // On success a null shares field is passed on as null with no error. On
                    // failure the receiver gets null data and an ExceptionWrapper that holds both
                    // the response and the exception.
                    receiver.receiveArray(ok && response.shares != null ? response.shares : null, ok ? null : new ExceptionWrapper(response, e));
                    // Runs after the receiver has been handed the page, on success and failure
                    // alike.
                    emptyView.setVisibility(pager.getCount() == 0 ? View.VISIBLE : View.GONE);
                });
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return getInflater().inflate(R.layout.item_homework_task, parent, false);
    }

    @Override
    public void bindItemView(int position, View itemView, SShare share) {
        ((TextView) itemView.findViewById(R.id.tv_homework_task_title)).setText(share.title);
        // With no end date only the start date shows; otherwise both dates are joined, e.g. start
        // A and end B give "A ~ B".
        String period = share.endDate == null ? share.startDate : share.startDate + " ~ " + share.endDate;
        ((TextView) itemView.findViewById(R.id.tv_homework_task_status)).setText(period);
    }

    @Override
    public boolean onClickItem(int position, SShare share) {
        // An empty string stands in when the share has no user, so both screens below receive a
        // non-null teacher name.
        String teacher = share.user == null ? "" : UserNameFormatter.format(share.user);
        // Order matters. Staff on a plan or serial homework always take this branch and never
        // reach the serial screen. Staff reach the last branch only for custom homework, and
        // students on plan or custom homework reach it too.
        if (AppInitializer.userSession.isStaff() && share.workcellType != eWorkcellType.custom) {
            CheckHomeworkStatusActivity.start(getActivity(), new CheckHomeworkStatusActivity.DataItem(share.mediaId, share.title,
                    share.workcellType, share.startDate, share.endDate, DateUtils.today(), teacher));
        } else if (share.workcellType == eWorkcellType.serial) {
            Intent intent = new Intent(getActivity(), SerialDetailActivity.class);
            intent.putExtra("shareId", share.mediaId);
            intent.putExtra("nameId", share.title);
            intent.putExtra("timeId", share.startDate);
            // The serial detail screen opens on today's date.
            intent.putExtra("initDate", DateUtils.today());
            if (share.user != null) {
                IntentExtras.put(intent, share.user); // who set it
            }
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), GroupHomeworkStatusActivity.class);
            Bundle extras = new Bundle();
            // The class status screen gets the class id plus the homework's id, title, start date
            // and teacher name.
            extras.putString(GroupHomeworkStatusActivity.GROUP_ID_KEY, groupInfo.id);
            extras.putString(GroupHomeworkStatusActivity.SHARE_ID_KEY, share.mediaId);
            extras.putString(GroupHomeworkStatusActivity.WORKCELL_NAME_KEY, share.title);
            extras.putString(GroupHomeworkStatusActivity.DATA_KEY, share.startDate);
            extras.putString(GroupHomeworkStatusActivity.USERNAME_KEY, teacher);
            intent.putExtras(extras);
            getActivity().startActivity(intent);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pager != null) {
            pager.refresh();
        }
    }
}
