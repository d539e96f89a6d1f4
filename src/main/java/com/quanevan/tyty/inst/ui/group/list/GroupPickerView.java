package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

/**
 * The user's classes (all of the institution's for an administrator) to pick one from; the
 * picked class goes to the group select listener.
 */
public class GroupPickerView extends MyClassListPanel {

    private final GroupListPresenter presenter;

    public GroupPickerView(BaseActivity activity) {
        super(activity);
        presenter = new GroupListPresenter(activity, false);
        init(AppInitializer.userSession.isAdmin() ? eClassType.all : eClassType.mine, presenter, null, false, false, null, null);
    }

    public void setGroupSelectListener(GroupSelectListener listener) {
        presenter.setSelectListener(listener);
    }
}
