/*
 * Lists the current user's own works through RecordListFragment, which owns the view, paging and
 * opening of a work.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eUserShareRankType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The user's own works, latest first.
 */
public class MyWorksFragment extends RecordListFragment {
    public MyWorksFragment(BaseActivity activity) {
        // No group and no subject switch are given, since the query is keyed by user.
        super(activity, null, eCrowdScope.all, null);
        setTitle(g.c(R.string.title_wdzp));
    }

    @Override
    protected void request(int start, int end, ServiceCallback<SharesResponse> callback) {
        // The user id is read from the session each time request runs, including on every reload,
        // not once at construction.
        ServiceLocator.shareService.getUserShares(AppInitializer.userSession.user.userId, eUserShareRankType.latest,
                eQueryMeidaType.all, start, end, callback);
    }
}
