/*
 * Lists the whole campus's works of the previous month, reusing RecordListFragment for the list,
 * tap-to-open and reload, and replacing only the query.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The school's works of last month.
 */
public class HistoryRecordFragment extends RecordListFragment {
    public HistoryRecordFragment(BaseActivity activity, SwitchSubjectControl subjectSwitch) {
        // No group id is passed, because request reads the campus group id from the user session
        // instead.
        super(activity, null, eCrowdScope.all, subjectSwitch);
        setTitle(g.c(R.string.title_lszp));
    }

    @Override
    protected void request(int start, int end, ServiceCallback<SharesResponse> callback) {
        // Asks with a month time scope for DateUtils.lastMonth, where the base query asks for
        // thisMonth; paging stays the base class's 0 to PAGE_SIZE range.
        ServiceLocator.shareService.queryShares(eQueryMeidaType.all, eCrowdScope.all, eTimeScope.month,
                AppInitializer.userSession.campusInfo.groupId, DateUtils.lastMonth(), start, end, callback);
    }
}
