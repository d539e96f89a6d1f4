/*
 * Shows a list of recommended remarks in a RecyclerView, inflating item_recommend_remark for each
 * row and leaving each ViewHolderRemarkList to bind its remark and report selection to the shared
 * listener.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.social.model.remark.RecommendRemarkDet;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The remarks of one library group, one selectable row each; the last row has no split line.
 */
public class AdapterRemarkList extends RecyclerView.Adapter<ViewHolderRemarkList> {
    private final Context context;
    private final List<RecommendRemarkDet> remarks;
    private final ViewHolderRemarkList.OnRemarkSelectListener listener;

    public AdapterRemarkList(Context context, List<RecommendRemarkDet> remarks, ViewHolderRemarkList.OnRemarkSelectListener listener) {
        this.context = context;
        // A null list becomes an empty one, so counting and binding need no null checks; a given
        // list is kept by reference, not copied.
        this.remarks = remarks == null ? new ArrayList<>() : remarks;
        this.listener = listener;
    }

    @Override
    public ViewHolderRemarkList onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_remark, parent, false);
        return new ViewHolderRemarkList(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderRemarkList holder, int position) {
        // The first argument is true for every row but the last: with three remarks, positions 0
        // and 1 get true and position 2 gets false.
        holder.bind(position < remarks.size() - 1, remarks.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return remarks.size();
    }
}
