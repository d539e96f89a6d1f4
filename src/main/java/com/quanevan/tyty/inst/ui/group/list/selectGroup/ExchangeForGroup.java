/*
 * Moves a set of students from one class into a picked target class with one assignGroups call per
 * student, each started from the previous call's callback, so the calls never overlap. A shared
 * iterator carries the position through the chain, and a flag records whether every call
 * succeeded. When the iterator runs out, the loading indicator is hidden, a groupChanged event is
 * posted with the target, and the picker closes with RESULT_OK.
 */
package com.quanevan.tyty.inst.ui.group.list.selectGroup;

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
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Moves students from their class to the class picked in the class list, one after the other;
 * then tells the class screens (groupChanged) and closes the picker with RESULT_OK.
 */
public class ExchangeForGroup implements GroupSelectListener {

    private final BaseActivity activity;
    private final String fromGroupId;
    private final List<SUser> users;

    private ExchangeForGroup(BaseActivity activity, String fromGroupId, List<SUser> users) {
        this.activity = activity;
        this.fromGroupId = fromGroupId;
        this.users = users;
    }

    public static iActivityListenerCreator<GroupSelectListener> create(String fromGroupId, ArrayList<SUser> users) {
        return new Creator(fromGroupId, users);
    }

    @Override
    public void onSelectGroup(SGroupInfo target) {
        activity.showLoading();
        // allMoved starts true, so an empty student list goes straight to the end, shows the
        // success toast and closes.
        moveNext(users.iterator(), target, true);
    }

    private void moveNext(Iterator<SUser> iterator, SGroupInfo target, boolean allMoved) {
        if (!iterator.hasNext()) {
            activity.hideLoading();
            // A failure does not stop the chain: with three students and the second refused, the
            // third is still moved, the success toast is skipped, and the event and RESULT_OK
            // still follow.
            if (allMoved) {
                activity.showToast(g.c(R.string.message_alt_assign_successfully));
            }
            AppInitializer.appRuntime.eventBus.post(EventKeys.groupChanged, target);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        SUser user = iterator.next();
        // Each call passes fromGroupId and target.id as one-element lists; users must not be
        // changed while the chain runs, as the iterator walks it across callbacks.
        ServiceLocator.groupService.assignGroups(user.userId, Collections.singletonList(fromGroupId), Collections.singletonList(target.id), (result, e) -> {
            boolean ok = ResponseChecker.check(activity, result, e, g.c(R.string.button_h_ban));
            moveNext(iterator, target, allMoved && ok);
        });
    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> groups) {
        // Only the first class of a list is used; null or empty lists do nothing.
        if (groups != null && !groups.isEmpty()) {
            onSelectGroup(groups.get(0));
        }
    }

    static class Creator implements iActivityListenerCreator<GroupSelectListener> {
        final String fromGroupId;
        final ArrayList<SUser> users;

        Creator(String fromGroupId, ArrayList<SUser> users) {
            this.fromGroupId = fromGroupId;
            this.users = users;
        }

        @Override
        public GroupSelectListener create(ActivityResultHost host) {
            return new ExchangeForGroup(host.getActivity(), fromGroupId, users);
        }
    }
}
