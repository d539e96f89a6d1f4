/*
 * Shows a titled dialog with no button bar that lists order items. The items come from a caller's
 * DataRequester, and row clicks go to the caller's ItemClickListener. onCreate sets the title,
 * builds the list, then shows the close button and hides the bar. The adapter starts paging at
 * index 0 and draws each row with OrderRecordCell.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.order.model.OrderRecordsBean;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.cell.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.mine.OrderRecordCell;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;

public class CourseListDialog extends BaseDialog2 {

    private ArrayList<SCourseArgu> selectedCourses = new ArrayList<>();

    private View layoutView;
    private String title;
    private DataRequester<OrderRecordsBean.OrderItemBean> dataRequester;
    private ItemClickListener<OrderRecordsBean.OrderItemBean> itemClickListener;

    /**
     * Assigned in initList, which runs during onCreate; null before the dialog is created.
     */
    private ListAdapter<OrderRecordsBean.OrderItemBean, ListView, OrderRecordCell> listAdapter;

    public CourseListDialog(BaseActivity activity, String title,
                            ItemClickListener<OrderRecordsBean.OrderItemBean> itemClickListener,
                            DataRequester<OrderRecordsBean.OrderItemBean> dataRequester) {
        super(activity);
        this.title = title;
        this.dataRequester = dataRequester;
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(title);
        initList();
        showCloseButton(true);
        // Hides the button bar, so the close button and row clicks are the only ways to act.
        showButtonBar(false);
    }

    private void initList() {
        layoutView = setContentLayout(R.layout.dialog_list);
        // Scales the inflated layout before the list is looked up and styled.
        ViewUtils.scaleLayout(getContext(), layoutView);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.lv_user_list);
        int dividerHeight = listView.getResources().getDimensionPixelOffset(R.dimen.dialog_list_cell_dividerheight);
        // The divider height is read in pixels and passed through b_2.d before being set.
        dividerHeight = b_2.d(dividerHeight);
        listView.setDividerHeight(dividerHeight);
        listView.getRefreshableView().setSelector(R.color.transparent);

        // The caller's requester feeds the rows, so paging and content depend on it.
        listAdapter = new ListAdapter<>(getBaseActivity(), dataRequester, OrderRecordCell.getCreator(), listView, -1);
        listAdapter.setup();
        listAdapter.setStartIndex(0);
        listAdapter.setItemClickListener(itemClickListener);
    }
}
