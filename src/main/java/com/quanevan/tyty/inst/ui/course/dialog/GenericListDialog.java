/*
 * Shows a titled dialog with no button bar that lists items of any type. The items come from a
 * caller's DataRequester, and row clicks are forwarded to the caller. Rows are drawn by
 * CourseDialogItemHolder, so only SCourseArgu and SRefundCourse items get text. refreshList asks
 * the adapter to reload once the list exists.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.cell.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListAdapter;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;

public class GenericListDialog<DATA> extends BaseDialog2 {

    private ArrayList<DATA> items = new ArrayList<>();

    private View layoutView;
    private String title;
    private DataRequester<DATA> dataRequester;
    private ItemClickListener<DATA> itemClickListener;
    /**
     * Created in initList during onCreate and stays null before that.
     */
    private ListAdapter<DATA, ListView, CourseDialogItemHolder> listAdapter;

    public GenericListDialog(BaseActivity activity, String title, ItemClickListener<DATA> itemClickListener, DataRequester<DATA> dataRequester) {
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
        showButtonBar(false);
    }

    private void initList() {
        layoutView = setContentLayout(R.layout.dialog_list);
        ViewUtils.scaleLayout(getContext(), layoutView);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.lv_user_list);
        // Unlike the order list dialog, this keeps the default divider height.
        listView.getRefreshableView().setSelector(R.color.transparent);

        // Any DATA type is accepted here, but the course row holder fills text only for course
        // items.
        listAdapter = new ListAdapter<>(getBaseActivity(), dataRequester, CourseDialogItemHolder.getFactory(), listView, -1);
        listAdapter.setup();
        listAdapter.setStartIndex(0);
        listAdapter.setItemClickListener(itemClickListener);
    }

    public void refreshList() {
        // Before the dialog is created there is no adapter, so the call does nothing.
        if (listAdapter != null) {
            listAdapter.refresh();
        }
    }
}
