/*
 * Reloads a TraceAdminListPage, fetching the stage enum list first only when the page has no
 * stages yet. A fetched list is stored both on the page and on the app runtime. The reload still
 * runs when the fetch fails, leaving the page's stage list as it was. It is skipped if the
 * activity is finishing.
 */
package com.quanevan.tyty.inst.ui.intention.trace;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.common.app.AppInitializer;

/**
 * Reloads a follow-up list, first fetching the trace stages its stage filter offers when they
 * were not loaded yet.
 */
public class TraceListLoader {

    private final BaseActivity activity;
    private final TraceAdminListPage page;

    public TraceListLoader(BaseActivity activity, TraceAdminListPage page) {
        this.activity = activity;
        this.page = page;
    }

    public void refresh() {
        // A non-empty stage list means the stages are already loaded, so the page reloads at once
        // without a service call.
        if (page.stageList != null && !page.stageList.isEmpty()) {
            page.reloadData();
            return;
        }
        ServiceLocator.userProfileService.getEnumList((response, e) -> {
            if (response != null && response.data != null) {
                AppInitializer.appRuntime.traceStageList = response.data.traceStage;
                page.stageList = response.data.traceStage;
            }
            if (!activity.isFinishing()) {
                page.reloadData();
            }
        });
    }
}
