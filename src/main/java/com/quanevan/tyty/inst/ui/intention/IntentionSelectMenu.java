/*
 * Lists deleted leads a page at a time through BaseListView's pager from getCycleBinList, narrowed
 * only by the public sourceId. Each row's action button opens a sheet with restore and delete.
 * Either action runs execCycleBin for that lead, and on success the list reloads from the first
 * page. A successful restore also posts code 94 with TRUE on the app event bus.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.IntentionStudentsListResponse;
import com.quanevan.service.social.model.SIntentionStudent;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.manage.BaseListView;

import solid.ren.skinlibrary.b.g;

/**
 * The recycle bin tab: deleted leads, filtered by source; each row can be restored to the lead
 * lists or deleted for good.
 */
public class IntentionSelectMenu extends BaseListView<SIntentionStudent> {

    /**
     * Passed as the exec type to execCycleBin; exec compares against EXEC_RESTORE to decide
     * whether to post the event.
     */
    public static final String EXEC_RESTORE = "restore";
    public static final String EXEC_DELETE = "delete";
    /**
     * Page size, and the divisor that turns a skip into a 1-based page number; for example, skip
     * 40 gives page 3.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Read only by refresh, which clears it and refetches; reload ignores it.
     */
    public boolean needRefresh;
    /**
     * Starts empty and is sent unchanged as the source argument of every page request.
     */
    public String sourceId = "";

    public IntentionSelectMenu(BaseActivity activity) {
        super(activity, R.layout.subview_intention_list);
    }

    @Override
    protected void initView() {
        initListView(R.id.intention_list_view, PAGE_SIZE);
        pager.setEmptyView(R.drawable.ls_default_class_icon, g.c(R.string.nodata_message_header_no_intention_student_yet), "");
        pager.refresh();
    }

    public void refresh() {
        if (needRefresh && pager != null) {
            needRefresh = false;
            pager.refresh();
        }
    }

    public void reload() {
        if (pager != null) {
            pager.refresh();
        }
    }

    @Override
    protected void loadData(int skip, int count, ArrayReceiver<SIntentionStudent> receiver) {
        loadPage(skip, receiver);
    }

    @Override
    protected void loadSearchData(String keyword, int skip, int count, ArrayReceiver<SIntentionStudent> receiver) {
        // The keyword is not sent, so a search returns the same pages as plain loading.
        loadPage(skip, receiver);
    }

    private void loadPage(int skip, ArrayReceiver<SIntentionStudent> receiver) {
        // sourceId is the only filter this tab fills; the other filter arguments go out as empty
        // strings.
        ServiceLocator.userProfileService.getCycleBinList(skip / PAGE_SIZE + 1, PAGE_SIZE, sourceId, "", "", "", "", "", "", "", "",
                (IntentionStudentsListResponse response, Exception e) -> {
                    // On failure the receiver gets a null list and the error wrapped together with
                    // the reply.
                    if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_get) + g.c(R.string.button_hsz))) {
                        receiver.receiveArray(response.data.list, null);
                    } else {
                        receiver.receiveArray(null, new ExceptionWrapper(response, e));
                    }
                });
    }

    @Override
    public Class<?> getItemViewClass() {
        return IntentionStudentHolder.class;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return new IntentionStudentHolder().createView(LayoutInflater.from(getContext()), parent);
    }

    @Override
    public void bindItemView(int position, View rootView, SIntentionStudent item) {
        if (rootView.getTag() instanceof IntentionStudentHolder) {
            IntentionStudentHolder holder = (IntentionStudentHolder) rootView.getTag();
            holder.bindStudent(item);
            // INVISIBLE rather than GONE, so the box keeps its space in the row layout.
            holder.selectCheckBox.setVisibility(View.INVISIBLE);
            holder.actionButton.setOnClickListener(v -> showActions(item, v));
        }
    }

    private void showActions(SIntentionStudent item, View anchor) {
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
        builder.addItem(g.c(R.string.button_h_fu), v -> exec(EXEC_RESTORE, item));
        builder.addItem(g.c(R.string.button_s_chu), v -> exec(EXEC_DELETE, item));
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(220);
        // Anchored to the tapped button, so the sheet opens next to that row.
        builder.setAnchor(getActivity(), anchor);
        builder.show();
    }

    private void exec(String execType, SIntentionStudent item) {
        // Sends only this lead's id, converted to a string, in a one-element array.
        ServiceLocator.userProfileService.execCycleBin(execType, new String[]{String.valueOf(item.id)}, (result, e) -> {
            if (ResponseChecker.check(getActivity(), result, e, g.c(R.string.button_hsz))) {
                // Reloads from the first page after either action, so the list is fetched again
                // after the change.
                reload();
                if (EXEC_RESTORE.equals(execType)) {
                    // the restored lead is back in the lead lists
                    AppInitializer.appRuntime.eventBus.post(94, Boolean.TRUE);
                }
            }
        });
    }
}
