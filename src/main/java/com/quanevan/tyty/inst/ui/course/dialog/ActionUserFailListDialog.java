package com.quanevan.tyty.inst.ui.course.dialog;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.base.ListAdapter;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The students that could not be removed, each with the reason (DelUserFailItemHolder rows).
 */
public class ActionUserFailListDialog extends BaseDialog2 implements DataRequester<DeleteStudentMessage.studentMessage> {
    private final DeleteStudentMessage message;

    public ActionUserFailListDialog(BaseActivity activity, DeleteStudentMessage message) {
        super(activity);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(g.c(R.string.title_t_shi));
        showCloseButton(true);
        setContentLayout(R.layout.dialog_list);
        PullToRefreshListView listView = findViewById(R.id.lv_user_list);
        ListAdapter<DeleteStudentMessage.studentMessage, ListView, DelUserFailItemHolder> adapter =
                new ListAdapter<>(getActivity(), this, DelUserFailItemHolder.getFactory(), listView, -1);
        adapter.refresh();
        setRightButton(g.c(R.string.button_zdl), v -> dismiss());
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<DeleteStudentMessage.studentMessage> receiver) {
        receiver.receiveArray(message.studentMessageList, null);
    }
}
