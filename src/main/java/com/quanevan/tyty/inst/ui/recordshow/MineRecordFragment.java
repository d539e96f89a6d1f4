/*
 * Lists the works the share service returns as recommended, in the RecordListFragment list, by
 * overriding only the query.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The star works: the works the school recommends.
 */
public class MineRecordFragment extends RecordListFragment {
    public MineRecordFragment(BaseActivity activity, SwitchSubjectControl subjectSwitch) {
        super(activity, null, eCrowdScope.all, subjectSwitch);
        setTitle(g.c(R.string.title_mxzp));
    }

    @Override
    protected void request(int start, int end, ServiceCallback<SharesResponse> callback) {
        // The recommend query takes only the media type (all) and the page range, so the result
        // doesn't depend on any group or crowd scope.
        ServiceLocator.shareService.getRecommendShares(eQueryMeidaType.all, start, end, callback);
    }
}
