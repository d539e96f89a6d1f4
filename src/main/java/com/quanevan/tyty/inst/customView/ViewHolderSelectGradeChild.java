package com.quanevan.tyty.inst.customView;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.model.SubjectItem;

/**
 * One grade of the picker: shows its name, marked when it is the picked grade (if marks are
 * shown); a tap reports it.
 */
public class ViewHolderSelectGradeChild extends RecyclerView.ViewHolder {
    private final TextView nameView;
    private final boolean showSelected;

    public ViewHolderSelectGradeChild(View itemView, boolean showSelected) {
        super(itemView);
        this.showSelected = showSelected;
        nameView = itemView.findViewById(R.id.grade_name_tv);
    }

    public void bind(SubjectItem item, String gradeName, GradeSelector.SelectGradeCallback callback) {
        nameView.setText(item.getName());
        nameView.setSelected(showSelected && item.getName().equals(gradeName));
        itemView.setOnClickListener(v -> callback.selectGradeCallBack(item));
    }
}
