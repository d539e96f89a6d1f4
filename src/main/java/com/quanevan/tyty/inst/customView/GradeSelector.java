package com.quanevan.tyty.inst.customView;

import com.quanevan.tyty.inst.customView.model.SubjectItem;

/**
 * The grade picker: its rows report the picked grade through SelectGradeCallback.
 */
public class GradeSelector {
    public interface SelectGradeCallback {
        void selectGradeCallBack(SubjectItem gradeItem);
    }
}
