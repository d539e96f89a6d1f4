package com.quanevan.tyty.inst.nonfinance.grouplist;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

/**
 * Shared by the pages of the class list (non-finance edition): whether the session manages the
 * classes, what a tap on a class does (the select listener), and syncing the campus data.
 */
public class GroupListController {

    private final BaseActivity activity;
    private final boolean manageMode;
    private GroupSelectListener selectListener;

    /** manageMode: the session may manage classes (admin, sub-admin or teacher). */
    public GroupListController(BaseActivity activity, boolean manageMode) {
        this.activity = activity;
        this.manageMode = manageMode;
    }

    public boolean isManageMode() {
        return manageMode;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void setSelectListener(GroupSelectListener listener) {
        this.selectListener = listener;
    }

    public GroupSelectListener getSelectListener() {
        return selectListener;
    }

    /** A tap on a class: handed to the select listener, if any. */
    public void onGroupClick(SGroupInfo group) {
        if (selectListener != null && group != null) {
            selectListener.onSelectGroup(group);
        }
    }

    /**
     * Syncs the institution's campus data (classes follow their campus) from the services; the
     * callback hears whether it worked. campuses may be null (the session's own campus).
     */
    public void reloadCampuses(FinishCallback callback, Campuses campuses) {
        AppInitializer.userSession.loadInstitution((response, e) -> {
            boolean ok = ResponseChecker.check(activity, response, e);
            if (callback != null) {
                callback.onFinish(ok);
            }
        });
    }
}
