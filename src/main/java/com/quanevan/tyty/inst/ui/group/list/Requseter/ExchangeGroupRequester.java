/*
 * Lists the classes students can be moved into by loading a normal, unmarked page and dropping the
 * class they come from before the page reaches the receiver. Creator keeps only that class and
 * builds the requester for the host's activity.
 */
package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Classes to move students to from their class: every class but that one.
 */
public class ExchangeGroupRequester extends PageDataRequester<SGroupInfo> {

    private final SGroupInfo fromGroup;

    ExchangeGroupRequester(BaseActivity activity, SGroupInfo fromGroup) {
        super(activity);
        this.fromGroup = fromGroup;
    }

    public static iActivityListenerCreator<PageDataRequester<SGroupInfo>> create(SGroupInfo fromGroup, ArrayList<SUser> users) {
        return new Creator(fromGroup);
    }

    @Override
    public void load(int pageIndex, int pageSize, RequestParams params, ArrayReceiver<SGroupInfo> receiver) {
        // A failed load arrives with null groups and is passed on as null with its error; a page
        // holding the source class comes back one short, e.g. 20 loaded, 19 delivered.
        loadGroups(pageIndex, pageSize, params, null, (groups, e) -> {
            List<SGroupInfo> others = null;
            if (groups != null) {
                others = new ArrayList<>();
                for (SGroupInfo group : groups) {
                    // Classes are matched by id, not by object, so a fresh copy of the source
                    // class is still left out.
                    if (!group.id.equals(fromGroup.id)) {
                        others.add(group);
                    }
                }
            }
            receiver.receiveArray(others, e);
        });
    }

    static class Creator implements iActivityListenerCreator<PageDataRequester<SGroupInfo>> {
        final SGroupInfo fromGroup;

        Creator(SGroupInfo fromGroup) {
            this.fromGroup = fromGroup;
        }

        @Override
        public PageDataRequester<SGroupInfo> create(ActivityResultHost host) {
            return new ExchangeGroupRequester(host.getActivity(), fromGroup);
        }
    }
}
