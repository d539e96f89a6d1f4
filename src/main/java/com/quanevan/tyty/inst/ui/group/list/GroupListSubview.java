package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

/**
 * The class picker under the name the works wall uses.
 */
public class GroupListSubview extends GroupPickerView {

    public GroupListSubview(BaseActivity activity) {
        super(activity);
    }

    public void setOnGroupSelectListener(GroupSelectListener listener) {
        setGroupSelectListener(listener);
    }
}
