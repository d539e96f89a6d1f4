package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.dialog.CreateClassDialog;
import com.quanevan.tyty.inst.ui.group.GroupMainActivity;
import com.quanevan.tyty.inst.ui.group.list.Requseter.PageDataRequester;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * What the class list panels show and do, from the SelectClassConfig the list was opened with
 * (none for the plain class list): which marks and links a cell shows, the requester of an
 * operation, what a tapped class does, and creating a class.
 */
public class GroupListPresenter {

    public SelectClassConfig courseConfig;

    private final BaseActivity activity;
    private final boolean canCreate;
    private GroupSelectListener selectListener;

    public GroupListPresenter(BaseActivity activity, boolean canCreate) {
        this.activity = activity;
        this.canCreate = canCreate;
    }

    public void setConfig(SelectClassConfig config) {
        this.courseConfig = config;
    }

    public void setSelectListener(GroupSelectListener listener) {
        this.selectListener = listener;
    }

    public PageDataRequester<SGroupInfo> createRequester(BaseActivity activity) {
        return courseConfig == null ? null : courseConfig.getPageDataRequester(activity);
    }

    public List<Integer> getDisabledTabs() {
        return courseConfig == null ? null : courseConfig.getNotShowLinkIndexList();
    }

    /**
     * The id of the user whose classes the list marks.
     */
    public String getFilterKey() {
        return courseConfig == null ? null : courseConfig.getSid();
    }

    public boolean isCourseLinkEnabled() {
        return courseConfig != null && courseConfig.hasFastLink();
    }

    public boolean isSelectable() {
        return courseConfig != null && courseConfig.hasMultipleSelect();
    }

    public boolean showFilterTag() {
        return courseConfig != null && courseConfig.getMineInClassList();
    }

    public boolean showLinkHint() {
        return courseConfig == null || courseConfig.hasLink();
    }

    public boolean showStudentCount() {
        return courseConfig == null ? AppInitializer.canViewClassSize() : courseConfig.hasClassNumber();
    }

    /**
     * A tapped class goes to the select listener when one is set, else its class home opens.
     */
    public void onGroupClick(SGroupInfo group) {
        if (selectListener != null) {
            selectListener.onSelectGroup(group);
        } else {
            GroupMainActivity.start(activity, group);
        }
    }

    /**
     * Opens the create-class dialog; the callback hears whether a class was created.
     */
    public void createGroup(FinishCallback callback, Campuses campuses) {
        if (!canCreate) {
            return;
        }
        CreateClassDialog dialog = CreateClassDialog.create(activity, g.c(R.string.description_create_class), null, null);
        dialog.setResultListener(callback);
        dialog.show();
    }
}
