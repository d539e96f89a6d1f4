/*
 * Presenter for plan tasks; it forwards its constructor arguments and inherits all behavior from
 * WorkcellPresenter.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.presenter;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The presenter of plan tasks.
 */
public class PlanWorkcellPresenter extends WorkcellPresenter {

    public PlanWorkcellPresenter(BaseActivity activity, WorkcellView view) {
        super(activity, view);
    }
}
