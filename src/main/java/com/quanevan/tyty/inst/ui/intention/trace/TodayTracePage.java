/*
 * Feeds the trace admin list from the plan summary service. It turns the list's item offset into a
 * 1-based page number. It also keeps the quick-chosen filters that each successful response
 * returns, for the tab page to read.
 */
package com.quanevan.tyty.inst.ui.intention.trace;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.TraceManageList;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The follow-ups planned for today: the trace list page over the plan summary list.
 */
public class TodayTracePage extends TraceAdminListPage {

    private static final int PAGE_SIZE = 20;

    public TodayTracePage(BaseActivity activity, boolean isAll, boolean isSale) {
        super(activity, isAll, isSale);
    }

    @Override
    public void loadTracePage(int fromIndex, ArrayReceiver<TraceManageList.TraceDetail> receiver) {
        // With PAGE_SIZE 20, fromIndex 0 gives page 1 and fromIndex 40 gives page 3. An offset
        // that is not on a page boundary rounds down to the page that holds it.
        ServiceLocator.userProfileService.getPlanSummaryList(fromIndex / PAGE_SIZE + 1, PAGE_SIZE, queryArgu, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.description_today_trace))) {
                // Replaced on every successful load, including loads of later pages.
                quickChosenList = response.data.quickChosenList;
                receiver.receiveArray(response.data.list, null);
            } else {
                // On failure the receiver gets a null array together with the wrapped response and
                // exception.
                receiver.receiveArray(null, new ExceptionWrapper(response, e));
            }
        });
    }

    public int getCount() {
        return pager == null ? 0 : pager.getCount();
    }
}
