package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.BoolCallback;
import com.quanevan.tyty.inst.ui.group.eClassType;

import solid.ren.skinlibrary.b.g;

/**
 * Loads the pages of a class picker opened for an operation, and says whether a class may be
 * picked for it. The concrete requesters travel to the picker through SelectClassConfig and are
 * created there for its activity.
 */
public abstract class PageDataRequester<T> {

    /**
     * What a page request carries: which list (all or mine), the search text and the tab.
     */
    public static class RequestParams {
        public eClassType classType;
        public String searchText;
        public int tabIndex;

        public RequestParams(eClassType classType, String searchText) {
            this.classType = classType;
            this.searchText = searchText;
        }
    }

    protected final BaseActivity activity;

    protected PageDataRequester(BaseActivity activity) {
        this.activity = activity;
    }

    public abstract void load(int pageIndex, int pageSize, RequestParams params, ArrayReceiver<T> receiver);

    /**
     * Whether the class may be picked; by default every class may.
     */
    public void checkCourseLink(SGroupInfo group, BoolCallback callback) {
        callback.onResult(true);
    }

    public void checkCourseLink(SGroupInfo group, int tabIndex, BoolCallback callback) {
        checkCourseLink(group, callback);
    }

    /**
     * The institution's classes (list "all") or the user's own; sid asks the server to mark the
     * classes that the user with that id is in (sidInGroup).
     */
    protected void loadGroups(int pageIndex, int pageSize, RequestParams params, String sid, ArrayReceiver<SGroupInfo> receiver) {
        ServiceCallback<GroupsResponse> callback = (response, e) -> {
            if (ResponseChecker.check(activity, response, e, g.c(R.string.message_tst_get_classes))) {
                receiver.receiveArray(response.groups, null);
            } else {
                receiver.receiveArray(null, new ExceptionWrapper(response, e));
            }
        };
        if (params.classType == eClassType.mine) {
            ServiceLocator.groupService.listMyGroups(pageIndex, pageSize, params.searchText, sid, callback);
        } else {
            ServiceLocator.groupService.listAllGroups(pageIndex, pageSize, params.searchText, sid, callback);
        }
    }
}
