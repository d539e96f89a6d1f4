/*
 * RecyclerView adapter for one group's subject items: each row inflates item_selectgrade_child
 * with the showSelected flag and is bound to its SubjectItem, the current grade name and the
 * callback passed down from the group level.
 */
package com.quanevan.tyty.inst.customView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.model.SubjectItem;

import java.util.ArrayList;

public class AdapterSelectGradeChild extends RecyclerView.Adapter<ViewHolderSelectGradeChild> {

    private Activity activity;
    private ArrayList<SubjectItem> items;
    private GradeSelector.SelectGradeCallback callback;
    private String gradeName;
    private boolean showSelected;

    public AdapterSelectGradeChild(Activity activity, ArrayList<SubjectItem> items, String gradeName, GradeSelector.SelectGradeCallback callback,boolean showSelected) {
        this.activity = activity;
        this.gradeName = gradeName;
        this.showSelected=showSelected;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public ViewHolderSelectGradeChild onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolderSelectGradeChild holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public ViewHolderSelectGradeChild createItemViewHolder(ViewGroup parent, int viewType){
        // Inflating with the parent and attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the attaching to the RecyclerView.
        return new ViewHolderSelectGradeChild(LayoutInflater.from(activity).inflate(R.layout.item_selectgrade_child, parent, false),showSelected);
    };

    public void bindItemViewHolder(ViewHolderSelectGradeChild holder, int position){
        holder.bind(items.get(position),gradeName,callback);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created; the list is kept as the one passed
        // in, so changes made elsewhere show after a notify call.
        return items == null ? 0 :items.size();
    }
}
