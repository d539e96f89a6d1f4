/*
 * Lists the remark groups of one comment type in a pull-to-refresh list, each row showing the
 * group's name. The whole list reloads on every resume and whenever event 102 arrives, which
 * EditRecommendRemarkActivity posts after saving a phrase. Tapping a group opens
 * GroupRemarkListActivity for that comment type and group.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.remark.SRecommendRemark;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.remarklist.GroupRemarkListActivity;

import solid.ren.skinlibrary.b.g;

/**
 * Sets up the remark library of a comment type: its groups; a tap opens the group's phrases to
 * add, edit, move or delete (GroupRemarkListActivity).
 */
public class SetRecommendRemarkGroupActivity extends ViewBaseActivity implements DataRequester<SRecommendRemark>, ItemViewFactory<SRecommendRemark> {
    private eCommentType commentType;
    private PullToRefreshPager<SRecommendRemark, ListView> pager;

    public static void start(BaseActivity activity, eCommentType commentType) {
        Intent intent = new Intent(activity, SetRecommendRemarkGroupActivity.class);
        // onCreate reads this same key back, so both sides must change together.
        intent.putExtra("current_comment_type", commentType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves commentType null, and that null is passed unchanged to the remark
        // request and to the group screen.
        commentType = (eCommentType) getIntent().getSerializableExtra("current_comment_type");
        setHeader(new WorkcellHeader(g.c(R.string.button_set_recommend_remark)));
        addColumn(g.c(R.string.description_recommend_remark), 1f);
        completeHeader();
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        pager = new PullToRefreshPager<>(this, this, this, listView, 0);
        pager.setOnItemClickListener((position, group) -> {
            GroupRemarkListActivity.start(this, commentType, group);
            return false;
        });
        // Reloads the list when a phrase is saved on another screen; EditRecommendRemarkActivity
        // posts event 102 after a successful save.
        registerEvent(102, (id, data) -> pager.refresh());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate never refreshes, so this call is also the first load; it runs again each time
        // the screen comes back to the front.
        pager.refresh();
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SRecommendRemark> receiver) {
        // start and count are ignored: one call fetches all groups of the comment type at once.
        ServiceLocator.evaluationService.loadRemarkAndCategory(0, 0, commentType, true, "", (response, e) -> {
            if (ResponseChecker.check(this, response, e, g.c(R.string.description_get_remarks))) {
                receiver.receiveArray(response.remarkCategorys, null);
            } else {
                // On failure the pager gets no items and an ExceptionWrapper holding the response
                // and the exception.
                receiver.receiveArray(null, new ExceptionWrapper(response, e));
            }
        });
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return getLayoutInflater().inflate(R.layout.cell_remark_group_name, parent, false);
    }

    @Override
    public void bindItemView(int position, View itemView, SRecommendRemark group) {
        ((TextView) itemView.findViewById(R.id.remark_group_name)).setText(group.getCategoryName());
    }
}
