package com.quanevan.tyty.inst.ui.group.assign;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * Assigns a user to classes from the user's info screen: the assigning of AssignDispatcher.
 */
public class GroupAssigner extends AssignDispatcher {

    public GroupAssigner(BaseActivity activity) {
        super(activity);
    }
}
