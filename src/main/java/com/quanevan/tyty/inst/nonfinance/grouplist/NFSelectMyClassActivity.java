/*
 * Lists classes in a paged pull-to-refresh list and hands the pick to a listener built from the
 * intent. Managers get every class, others only their own. In single mode a tap passes one class
 * on at once. In batch mode taps toggle ids in the checked map, rows redraw their check boxes from
 * it, and the header's confirm button passes all checked classes in tick order.
 */
package com.quanevan.tyty.inst.nonfinance.grouplist;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Picks a class in the non-finance edition: the session's classes (all classes for managers). A
 * tap hands the class to the listener rebuilt from "kActivityLisstenerCreator"; with
 * "kCanBatchSelect" rows are ticked and the confirm button hands all ticked classes over.
 */
public class NFSelectMyClassActivity extends ViewBaseActivity implements DataRequester<SGroupInfo>, ItemViewFactory<SGroupInfo> {
    private GroupSelectListener selectListener;
    private boolean canBatchSelect;
    private PullToRefreshPager<SGroupInfo, ListView> pager;
    /**
     * Keyed by class id, so a tick follows the class rather than its row position across pages and
     * redraws. Insertion order is the order handed over.
     */
    private final LinkedHashMap<String, SGroupInfo> checked = new LinkedHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The creator arrives in the intent as a serializable and builds the listener against this
        // activity's result host. Without one, a tap only toggles a tick.
        iActivityListenerCreator<GroupSelectListener> creator =
                (iActivityListenerCreator<GroupSelectListener>) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (creator != null) {
            selectListener = creator.create(getResultHost());
        }
        canBatchSelect = getIntent().getBooleanExtra("kCanBatchSelect", false);

        WorkcellHeader header = new WorkcellHeader(g.c(R.string.message_tst_pls_select_class));
        setHeader(header);
        if (canBatchSelect) {
            header.addRightButton(R.string.button_q_ding).setOnClickListener(v -> {
                // An empty pick shows the page's select-a-class prompt as a toast instead of
                // calling the listener.
                if (checked.isEmpty()) {
                    showToast(g.c(R.string.message_tst_pls_select_class));
                } else if (selectListener != null) {
                    // A new list is passed, so the listener cannot change the checked map through
                    // it.
                    selectListener.onSelectGroupList(new ArrayList<>(checked.values()));
                }
            });
        }
        addColumn(g.c(R.string.description_b_ji_ban), 1f);
        completeHeader();
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // The pager asks this activity for both data and row views, since it is the requester and
        // the factory, and loads pages of 20.
        pager = new PullToRefreshPager<>(this, this, this, listView, 20);
        pager.setEmptyView(R.drawable.ls_default_class_icon, g.c(R.string.nodata_message_header_you_have_not_joined_class_yet), "");
        pager.setOnItemClickListener((position, group) -> {
            if (canBatchSelect) {
                // remove returns null for an unticked id, which is then added. The full redraw
                // updates the visible check boxes.
                if (checked.remove(group.id) == null) {
                    checked.put(group.id, group);
                }
                pager.notifyDataSetChanged();
            } else if (selectListener != null) {
                selectListener.onSelectGroup(group);
            }
            return false;
        });
        pager.refresh();
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SGroupInfo> receiver) {
        // The session's manager flag picks the service call, and both replies go through deliver.
        if (AppInitializer.userSession.isManager()) {
            ServiceLocator.socialNoteService.getAllClasses(start, count, "", (response, e) -> deliver(receiver, response, e));
        } else {
            ServiceLocator.socialNoteService.getTeacherAllClasses(start, count, "", (response, e) -> deliver(receiver, response, e));
        }
    }

    private void deliver(ArrayReceiver<SGroupInfo> receiver, com.quanevan.service.social.model.GroupsResponse response, Exception e) {
        if (ResponseChecker.check(this, response, e, g.c(R.string.message_tst_get_classes))) {
            receiver.receiveArray(response.groups, null);
        } else {
            receiver.receiveArray(null, new ExceptionWrapper(response, e));
        }
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return getLayoutInflater().inflate(R.layout.cell_select_class_nf, parent, false);
    }

    @Override
    public void bindItemView(int position, View itemView, SGroupInfo group) {
        ((TextView) itemView.findViewById(R.id.select_class_title)).setText(group.title);
        CheckBox box = itemView.findViewById(R.id.select_class_check);
        // List rows are reused, so the box's visibility and checked state are both set on every
        // bind rather than once.
        box.setVisibility(canBatchSelect ? View.VISIBLE : View.GONE);
        box.setChecked(checked.containsKey(group.id));
    }

    /**
     * The classes picked so far in a class grid that marks picked classes (NFGrouplistSubview's
     * send marks): a tap toggles a class in or out.
     */
    public interface SelectedGroupSource {
        List<SGroupInfo> getSelectedGroups();

        void toggle(SGroupInfo group);
    }
}
