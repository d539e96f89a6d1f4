package com.quanevan.tyty.inst.ui.LearnWord;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

/**
 * A grade of the textbook-grade picker: its name, shown selected when picked.
 */
public class GradeViewHolder extends ViewHolderBase {
    public final TextView gradeView;

    public GradeViewHolder(ViewGroup parent, int viewType) {
        super(R.layout.cell_grade, parent, viewType);
        gradeView = findView(R.id.grade_name_tv);
    }
}
