/*
 * Builds, in code, a header row above a pull-to-refresh list of rows. The header has a fixed left
 * title and a horizontal list of numbered column titles, and the rows come from whatever adapter
 * setRightContentAdapter installs. setItems feeds rows into that adapter and setAssignmentList
 * sets how many column titles there are, so the caller keeps the two in step. The getters hand out
 * the inner views for the page to configure.
 */
package com.quanevan.tyty.inst.customView.MultScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.tyty.inst.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * A table that scrolls both ways: a header row (a left title and one column title per task) over
 * pull-to-refresh rows, one row per student, whose task cells the right-content adapter draws.
 */
public class MultDirectionView extends LinearLayout {
    private final TextView leftTitle;
    private final RecyclerView titleRecyclerView;
    private final SmartRefreshLayout refreshLayout;
    private final RecyclerView contentRecyclerView;
    private final TitleAdapter titleAdapter = new TitleAdapter();
    /**
     * Kept so that setItems can reach the same adapter that draws the rows.
     */
    private RecyclerView.Adapter<?> rightAdapter;

    public MultDirectionView(Context context) {
        this(context, null);
    }

    public MultDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        leftTitle = new TextView(context);
        leftTitle.setText(g.c(R.string.home_table_student));
        header.addView(leftTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleRecyclerView = new RecyclerView(context);
        // The column titles sit in their own horizontal list, separate from the rows below.
        titleRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        titleRecyclerView.setAdapter(titleAdapter);
        // Width 0 with weight 1 lets the title list take whatever width the left title leaves in
        // the row.
        header.addView(titleRecyclerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshLayout = new SmartRefreshLayout(context);
        contentRecyclerView = new RecyclerView(context);
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(contentRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the refresh area all the height under the header.
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getTitleRecyclerView() {
        return titleRecyclerView;
    }

    public TextView getLeftTitleContainer() {
        return leftTitle;
    }

    public void setRightContentAdapter(RecyclerView.Adapter<?> adapter) {
        rightAdapter = adapter;
        contentRecyclerView.setAdapter(adapter);
    }

    /** The rows, one per student. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setItems(List<?> items) {
        // Only a BaseQuickAdapter gets the rows; with any other adapter, or none, the call does
        // nothing.
        if (rightAdapter instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter) rightAdapter).setNewData((List) items);
        }
    }

    /** One column per task of the rows' assignments (the first row's). */
    public void setAssignmentList(List<?> items) {
        // Resets to no columns first, so a null, empty or other-typed list clears the header.
        titleAdapter.count = 0;
        if (items != null && !items.isEmpty() && items.get(0) instanceof com.quanevan.tyty.inst.ui.group.homework.model.CheckHomeworkItem) {
            // The first row's totalCount sets the number of columns; the other rows are not read.
            titleAdapter.count = ((com.quanevan.tyty.inst.ui.group.homework.model.CheckHomeworkItem) items.get(0)).totalCount;
        }
        // Needed because count is a plain field that the adapter cannot watch.
        titleAdapter.notifyDataSetChanged();
    }

    private static class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView title = new TextView(parent.getContext());
            title.setPadding(24, 8, 24, 8);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
            return new RecyclerView.ViewHolder(title) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(position + 1));
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
