package com.quanevan.tyty.inst.ui.select.group;

import android.content.Context;
import android.content.Intent;

import com.quanevan.service.social.model.SGroupInfo;

import java.util.List;

/**
 * What picking a class does when nothing else is asked: opens the class.
 */
public class GroupSelectDefaultListener implements GroupSelectListener {
    /**
     * The class page (ui.group.GroupMainActivity) and the extra that carries its class.
     */
    private static final String GROUP_PAGE = "com.quanevan.tyty.inst.ui.group.GroupMainActivity";
    private static final String GROUP_INFO_KEY = "kGroupInfo";
    private final Context context;

    public GroupSelectDefaultListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSelectGroup(SGroupInfo group) {
        Intent intent = new Intent().setClassName(context, GROUP_PAGE);
        intent.putExtra(GROUP_INFO_KEY, group);
        context.startActivity(intent);
    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> groups) {
        if (groups != null && groups.size() == 1) {
            onSelectGroup(groups.get(0));
        }
    }
}
