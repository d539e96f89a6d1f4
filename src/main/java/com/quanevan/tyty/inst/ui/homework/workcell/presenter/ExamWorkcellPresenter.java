/*
 * Presenter for exam tasks; the exam check it relies on is inherited from
 * WorkcellPresenter.selectTasks.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.presenter;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The presenter of exam tasks.
 */
public class ExamWorkcellPresenter extends WorkcellPresenter {

    public ExamWorkcellPresenter(BaseActivity activity, WorkcellView view) {
        super(activity, view);
    }
}
