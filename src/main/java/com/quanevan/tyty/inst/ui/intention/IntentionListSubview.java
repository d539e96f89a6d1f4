/*
 * Lists leads a page at a time through BaseListView's pager, asking getClueList for all leads or
 * only the user's own. Results are narrowed by the public fields levelId, sourceId,
 * quickChoiceType and keyword. Callers set those fields, then call reload to fetch from the first
 * page, or set needRefresh and call refresh to fetch only when marked. Each successful reply also
 * replaces the quick choices the tab offers. Rows are IntentionStudentCell views built with the
 * same all flag.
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
import com.quanevan.service.user.model.QuickChosen;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.manage.BaseListView;

import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The lead list of the "all leads" or "my leads" tab: filters by intention level and source,
 * a quick choice and a name keyword; a row opens the lead, its button opens the follow-up page.
 */
public class IntentionListSubview extends BaseListView<SIntentionStudent> {

    /**
     * Serves as the pager's page size and as the divisor that turns a skip into a page number, so
     * both uses must stay equal.
     */
    private static final int PAGE_SIZE = 20;

    private final boolean all;
    public boolean needRefresh;
    /**
     * These filters start empty and are sent unchanged as arguments of each page request.
     */
    public String quickChoiceType = "";
    public String levelId = "";
    public String sourceId = "";
    public String keyword = "";
    /**
     * Null until the first successful page; after that, each successful reply replaces it.
     */
    private List<QuickChosen> quickChoices;

    public IntentionListSubview(BaseActivity activity, boolean all) {
        super(activity, R.layout.subview_intention_list);
        this.all = all;
    }

    public boolean isAll() {
        return all;
    }

    public List<QuickChosen> getQuickChoices() {
        return quickChoices;
    }

    /**
     * Horizontal offset of the quick-choice sheet, under the pull-down button of the tab bar.
     */
    public int getMenuOffsetX() {
        return 0;
    }

    @Override
    protected void initView() {
        initListView(R.id.intention_list_view, PAGE_SIZE);
        pager.setEmptyView(R.drawable.ls_default_class_icon, g.c(R.string.nodata_message_header_no_intention_student_yet), "");
        // The first page is fetched as soon as the view is built, with whatever filters are set at
        // that moment.
        pager.refresh();
    }

    /**
     * Reloads only when marked as needing it.
     */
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
    protected void loadSearchData(String query, int skip, int count, ArrayReceiver<SIntentionStudent> receiver) {
        // The query argument is not sent; the name keyword reaches the request only through the
        // keyword field.
        loadPage(skip, receiver);
    }

    private void loadPage(int skip, ArrayReceiver<SIntentionStudent> receiver) {
        // Pages are 1-based: skip 0 gives page 1 and skip 20 gives page 2; a skip of 25 rounds
        // down to page 2.
        int page = skip / PAGE_SIZE + 1;
        ServiceLocator.userProfileService.getClueList(page, PAGE_SIZE, levelId, "", sourceId, "", "", "", keyword, "",
                all ? "all" : "mine", "", quickChoiceType, "", (IntentionStudentsListResponse response, Exception e) -> {
                    // On failure the receiver gets a null list and the error wrapped with the
                    // reply, and quickChoices keeps its last value.
                    if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_get) + g.c(R.string.button_yxxy))) {
                        quickChoices = response.data.quickChosenList;
                        receiver.receiveArray(response.data.list, null);
                    } else {
                        receiver.receiveArray(null, new ExceptionWrapper(response, e));
                    }
                });
    }

    @Override
    public Class<?> getItemViewClass() {
        return IntentionStudentCell.class;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return new IntentionStudentCell(all).createView(LayoutInflater.from(getContext()), parent);
    }

    @Override
    public void bindItemView(int position, View rootView, SIntentionStudent item) {
        if (rootView.getTag() instanceof IntentionStudentCell) {
            IntentionStudentCell cell = (IntentionStudentCell) rootView.getTag();
            cell.bindStudent(item);
            // Selection boxes stay hidden in this list.
            cell.checkBox.setVisibility(View.GONE);
            // Opens the detail at subview 1 for this row's lead, unlike the row tap, which opens
            // the plain detail.
            cell.actionButton.setOnClickListener(v -> IntentionDetailActivity.startWithSubviewAndStudent(getActivity(), 1, item));
        }
    }

    @Override
    public boolean onClickItem(int index, SIntentionStudent item) {
        IntentionDetailActivity.startWithStudent(getActivity(), item);
        return false;
    }
}
