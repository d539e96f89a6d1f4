/*
 * Presenter for custom tasks; it only passes the activity and view to WorkcellPresenter and
 * inherits everything else.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.presenter;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The presenter of custom tasks.
 */
public class CustomWorkcellPresenter extends WorkcellPresenter {

    public CustomWorkcellPresenter(BaseActivity activity, WorkcellView view) {
        super(activity, view);
    }
}
