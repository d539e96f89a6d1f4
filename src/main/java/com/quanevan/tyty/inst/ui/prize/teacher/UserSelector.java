package com.quanevan.tyty.inst.ui.prize.teacher;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.inst.ui.select.user.UserSelection;

/**
 * Opens the user picker (see StudentSelector) and hands the picked user to the callback as a
 * UserSelection.
 */
public class UserSelector extends StudentSelector {
    private final SelectUserParameter parameter;

    public UserSelector(BaseActivity activity, SelectUserParameter parameter, FinishCallback2<UserSelection> selectionCallback) {
        super(activity, parameter, user -> selectionCallback.onFinish(new UserSelection(user)));
        this.parameter = parameter;
    }

    /**
     * The picker always offers its search; live says whether the course is taught live.
     */
    public void open(boolean enableSearch, boolean live) {
        parameter.live = live;
        select(null);
    }
}
