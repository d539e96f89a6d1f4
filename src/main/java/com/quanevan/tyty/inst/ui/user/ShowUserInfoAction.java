/*
 * Wraps a user and the context that user was tapped in. Either execute or show then opens that
 * member's ShowUserInfoActivity on the info page.
 */
package com.quanevan.tyty.inst.ui.user;

import android.content.Context;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;

/**
 * Opens a member's pages from a list of users.
 */
public class ShowUserInfoAction {
    private final Context context;
    private final SUser user;

    private ShowUserInfoAction(Context context, SUser user) {
        this.context = context;
        this.user = user;
    }

    public static ShowUserInfoAction create(Context context, SUser user) {
        return new ShowUserInfoAction(context, user);
    }

    public void execute() {
        // Nothing opens when the user is null or the context is not a BaseActivity, because
        // ShowUserInfoActivity.start takes a BaseActivity.
        if (user != null && context instanceof BaseActivity) {
            ShowUserInfoActivity.start((BaseActivity) context, user.userId);
        }
    }

    public void show() {
        execute();
    }
}
