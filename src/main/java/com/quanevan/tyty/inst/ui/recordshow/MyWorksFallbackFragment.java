package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The user's own works for users without a member role (the same list of their works).
 */
public class MyWorksFallbackFragment extends MyWorksFragment {
    public MyWorksFallbackFragment(BaseActivity activity) {
        super(activity);
    }
}
