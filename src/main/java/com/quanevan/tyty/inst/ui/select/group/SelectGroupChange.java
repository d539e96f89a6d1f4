/*
 * Moves a fixed list of members out of one class into the class or classes picked in the class
 * picker. A Creator holds the source class and members and builds this listener once the picker's
 * host exists. Members are moved one at a time, each request starting after the previous one
 * answers, and a failure only stops the success toast. After the last member the source class is
 * posted as groupChanged and the picker finishes with RESULT_OK.
 */
package com.quanevan.tyty.inst.ui.select.group;

import android.app.Activity;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Moves the given members of a class to the class, or classes, picked next: each member leaves
 * the class and joins the picked ones. Then the class screens are told (groupChanged) and the
 * picker closes with RESULT_OK.
 */
public class SelectGroupChange implements GroupSelectListener {
    private final BaseActivity activity;
    private final SGroupInfo fromGroup;
    private final List<SUser> users;

    private SelectGroupChange(BaseActivity activity, SGroupInfo fromGroup, List<SUser> users) {
        this.activity = activity;
        this.fromGroup = fromGroup;
        this.users = users;
    }

    /**
     * Only the Creator is made here; the listener is built later in Creator.create from the host's
     * activity.
     */
    public static iActivityListenerCreator<GroupSelectListener> create(SGroupInfo fromGroup, ArrayList<SUser> users) {
        return new Creator(fromGroup, users);
    }

    @Override
    public void onSelectGroup(SGroupInfo group) {
        // A single pick is handled as a list of one class.
        onSelectGroupList(Collections.singletonList(group));
    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> groups) {
        // A null or empty pick does nothing: no loading, no request, and the picker stays open.
        if (groups == null || groups.isEmpty()) {
            return;
        }
        List<String> targetIds = new ArrayList<>();
        for (SGroupInfo group : groups) {
            targetIds.add(group.id);
        }
        activity.showLoading();
        // allMoved starts true and turns false after the first failed member: with three members
        // and the second failing, the first and third still move, but no toast appears.
        moveNext(users.iterator(), targetIds, true);
    }

    private void moveNext(Iterator<SUser> iterator, List<String> targetIds, boolean allMoved) {
        // Reached at once when users is empty, so the picker still posts groupChanged and closes.
        if (!iterator.hasNext()) {
            activity.hideLoading();
            if (allMoved) {
                activity.showToast(g.c(R.string.message_alt_assign_successfully));
            }
            AppInitializer.appRuntime.eventBus.post(EventKeys.groupChanged, fromGroup);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        SUser user = iterator.next();
        // Each member leaves only the source class and joins every picked class in one call.
        ServiceLocator.groupService.assignGroups(user.userId, Collections.singletonList(fromGroup.id), targetIds, (result, e) -> {
            boolean ok = ResponseChecker.check(activity, result, e, g.c(R.string.button_h_ban));
            // Recursing from the callback keeps the requests in order over the one shared
            // iterator.
            moveNext(iterator, targetIds, allMoved && ok);
        });
    }

    static class Creator implements iActivityListenerCreator<GroupSelectListener> {
        final SGroupInfo fromGroup;
        final ArrayList<SUser> users;

        Creator(SGroupInfo fromGroup, ArrayList<SUser> users) {
            this.fromGroup = fromGroup;
            this.users = users;
        }

        @Override
        public GroupSelectListener create(ActivityResultHost host) {
            return new SelectGroupChange(host.getActivity(), fromGroup, users);
        }
    }
}
