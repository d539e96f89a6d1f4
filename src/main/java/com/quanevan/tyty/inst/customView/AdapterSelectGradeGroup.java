/*
 * Outer adapter of the grade picker: each row inflates item_select_grade_group and binds a
 * SubjectGroup with the current grade name. A tap inside a group reaches a wrapper callback that
 * forwards the chosen SubjectItem to the callback set by setCallback and then makes its name the
 * new grade name, rebinding every group so all rows see the new selection.
 */
package com.quanevan.tyty.inst.customView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.model.SubjectGroup;
import com.quanevan.tyty.inst.customView.model.SubjectItem;

import java.util.ArrayList;

public class AdapterSelectGradeGroup extends RecyclerView.Adapter<ViewHolderSelectGradeGroup> {

    private Activity activity;
    private ArrayList<SubjectGroup> items;
    private String gradeName;
    private GradeSelector.SelectGradeCallback callback;
    /**
     * Stays true when the three-argument constructor is used.
     */
    private  boolean showSelected =true;

    public AdapterSelectGradeGroup(Activity activity, ArrayList<SubjectGroup> items, String gradeName) {
        this.activity = activity;
        this.items = items;
        this.gradeName = gradeName;
    }

    public AdapterSelectGradeGroup(Activity activity, ArrayList<SubjectGroup> items, String gradeName, boolean showSelected) {
        this.activity = activity;
        this.items = items;
        this.gradeName = gradeName;
        this.showSelected = showSelected;
    }

    public void setCallback(GradeSelector.SelectGradeCallback callback) {
        this.callback = callback;
    }

    /**
     * notifyDataSetChanged rebinds every group row, because all of them share the grade name.
     */
    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolderSelectGradeGroup onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolderSelectGradeGroup holder, int position) {
        bindGroupViewHolder(holder, position);
    }

    public ViewHolderSelectGradeGroup createGroupViewHolder(ViewGroup parent, int viewType){
        return new ViewHolderSelectGradeGroup(LayoutInflater.from(activity).inflate(R.layout.item_select_grade_group, parent, false),this.showSelected);
    };

    public void bindGroupViewHolder(ViewHolderSelectGradeGroup holder, int position){
        // setCallback must have been called before a child is tapped, because the wrapper calls
        // callback without a null check; the outer callback runs before the grade name changes.
        holder.bind(activity,items.get(position),gradeName,new GradeSelector.SelectGradeCallback(){
            @Override
            public void selectGradeCallBack(SubjectItem gradeItem) {
                callback.selectGradeCallBack(gradeItem);
                setGradeName(gradeItem.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
