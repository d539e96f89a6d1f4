/*
 * Shows one grade group of the grade picker: the group's name as a title over its grades in a
 * three-column grid. The showSelected flag fixed at construction is passed, with the group's
 * items, the current grade name and the callback, to a fresh child adapter on every bind.
 */
package com.quanevan.tyty.inst.customView;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.model.SubjectGroup;

/**
 * One group of the grade picker: its title over a grid of its grades.
 */
public class ViewHolderSelectGradeGroup extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final RecyclerView gradeList;
    private final boolean showSelected;

    public ViewHolderSelectGradeGroup(View itemView, boolean showSelected) {
        super(itemView);
        this.showSelected = showSelected;
        titleView = itemView.findViewById(R.id.grade_group_title_tv);
        gradeList = itemView.findViewById(R.id.grade_group_list);
    }

    public void bind(Activity activity, SubjectGroup group, String gradeName, GradeSelector.SelectGradeCallback callback) {
        titleView.setText(group.name);
        // A new layout manager and adapter are set on each bind, so a recycled holder never keeps
        // the previous group's grades.
        gradeList.setLayoutManager(new GridLayoutManager(activity, 3));
        gradeList.setAdapter(new AdapterSelectGradeChild(activity, group.items, gradeName, callback, showSelected));
    }
}
