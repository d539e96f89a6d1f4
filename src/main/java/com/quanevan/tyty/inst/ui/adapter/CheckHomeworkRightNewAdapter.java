/*
 * Shows one row per homework item with the student name, progress and rank, and each row holds a
 * horizontal list of that student's task elements. All those lists, plus the one passed to the
 * constructor, are kept scrolled together. Every list goes through attachRecyclerView, which
 * registers it once in a shared set, stops all lists on touch-down, and on scroll copies the first
 * visible position and its right edge to every other list. The last copied values are kept so that
 * lists bound later start at the same place.
 */
package com.quanevan.tyty.inst.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.homework.model.CheckHomeworkItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CheckHomeworkRightNewAdapter extends BaseQuickAdapter<CheckHomeworkItem, BaseViewHolder> {
    private final BaseActivity activity;
    private ActivityResultHost.ActivityResultCallback listener;
    private List<BaseViewHolder> holders = new ArrayList<>();

    /**
     * Every list kept in step. A set is used so that attaching a recycled row's list again only
     * replays the scroll.
     */
    private HashSet<RecyclerView> recyclerViews = new HashSet<>();
    /**
     * The last synced position and right-edge offset; both stay -1 until the first sync.
     */
    private int scrollPosition = -1;
    private int scrollOffset = -1;

    public CheckHomeworkRightNewAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(R.layout.item_check_home_right_content);
        this.activity = activity;
        attachRecyclerView(recyclerView);
    }

    public void setListener(ActivityResultHost.ActivityResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, CheckHomeworkItem item) {
        holder.setText(R.id.check_homework_item_stuName_txt, UserNameFormatter.format(item.assignment.toUser));
        // Finished over total task count, for example 3/5.
        holder.setText(R.id.check_homework_item_complete_txt, String.format("%d/%d", item.finishedCount, item.totalCount));
        // The rank is the row's layout position plus one, so the first row shows 1.
        holder.setText(R.id.check_homework_item_rank_txt, String.valueOf(holder.getLayoutPosition() + 1));

        RecyclerView rv = (RecyclerView) holder.getView(R.id.rv_right_content);
        // A fresh layout manager and inner adapter are set on every bind, since a recycled view
        // may have shown another student.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        CheckTaskRightItemRecyclerAdapter adapter = new CheckTaskRightItemRecyclerAdapter(activity, item.assignment.elements, item.assignment.toUser);
        adapter.setAssignmentId(item.assignment.assignmentId);
        adapter.setListener(listener);
        rv.setAdapter(adapter);
        // Attached after the layout manager is set, so the replayed scroll can apply.
        attachRecyclerView(rv);
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The replay happens only once a sync has been recorded.
        if (layoutManager != null && scrollPosition >= 0 && scrollOffset >= 0) {
            layoutManager.scrollToPositionWithOffset(scrollPosition + 1, scrollOffset);
        }

        // Recycled lists are already in the set, so their listeners are not added twice.
        if (!recyclerViews.add(recyclerView)) {
            return;
        }

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        for(RecyclerView rv : recyclerViews){
                            // A new touch stops every list, so a running fling in one cannot keep
                            // moving the others while the user drags.
                            rv.stopScroll();
                        }
                        break;
                }
                // Returning false leaves the touch to the RecyclerView's own handling.
                return false;
            }
        });

        // Keep all attached rows scrolled to the same horizontal position
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager childLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int childFirstItemPosition = childLinearLayoutManager.findFirstVisibleItemPosition();
                View childItemView = childLinearLayoutManager.getChildAt(0);
                if(null==childItemView){
                    return;
                }
                // The right edge of the first visible item is where the next item begins, so the
                // other lists place position+1 at that x. Example: item 4 ends at 30px, so every
                // other list shows item 5 starting at 30px.
                int childOffset = childLinearLayoutManager.getDecoratedRight(childItemView);

                for (RecyclerView rv : recyclerViews) {
                    if (recyclerView != rv) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                        final int position = childFirstItemPosition;
                        if (layoutManager != null) {
                            // Stored so that lists attached later replay the same position.
                            scrollPosition = position;
                            scrollOffset = childOffset;
                            layoutManager.scrollToPositionWithOffset(position+1, childOffset);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }
}
