/*
 * Builds one page of the intended-student screen from its type. Type 0 shows the user info header
 * and the formalize button; any other type embeds an IntentionTraceView over the same user, with
 * type 2 passed as its flag. initView creates either headerView or traceView, and onResume follows
 * that choice: it refreshes whichever one exists, once each time needsRefresh is set. Type 0
 * starts with the flag set, so the first resume replaces the row-level user with the fetched
 * record. setNeedsRefresh lets the owner ask for another reload on the next resume.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.service.user.model.eTraceState;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;

import solid.ren.skinlibrary.b.g;

/**
 * One page of the intended-student screen: 0 the basic information (with the formalize button),
 * 1 the follow-up traces, 2 the supplementary notes of a formalized student.
 */
public class IntentionSubviewPresenter extends BaseSubview {

    /**
     * Fixed at construction; 0 builds the info page and every other value builds a trace page.
     */
    private final int type;
    /**
     * Replaced by the fetched record in onResume, so getIntendUser returns the fuller data once
     * that load succeeds.
     */
    private SIntendUser user;
    /**
     * Cleared before the reload starts, so a failed load is not retried on later resumes unless
     * setNeedsRefresh(true) is called again.
     */
    private boolean needsRefresh;
    /**
     * initView sets only one of traceView and headerView, depending on type. Before initView runs
     * both are null, so onResume then only clears the flag.
     */
    private IntentionTraceView traceView;
    private View headerView;

    public IntentionSubviewPresenter(BaseActivity activity, int type, SIntendUser user) {
        super(activity);
        this.type = type;
        this.user = user;
        // A lead opened from a list row carries only the row's fields: the basic info page loads
        // the full record by id when it is first shown.
        this.needsRefresh = type == 0;
    }

    public SIntendUser getIntendUser() {
        return user;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    protected void initView() {
        super.initView();
        getInflater().inflate(R.layout.subview_intention_page, getContentContainer(), true);
        ViewGroup container = (ViewGroup) findViewById(R.id.intention_page_container);
        if (type == 0) {
            headerView = UserInfoHeaderHolder.createHeaderView(LayoutInflater.from(getActivity()), container);
            container.addView(headerView);
            ((UserInfoHeaderHolder) headerView.getTag()).bindUser(user);
            Button formalizeButton = (Button) findViewById(R.id.intention_formalize_btn);
            // Leads in the recycle bin (isCycleBin > 0) get no formalize button.
            formalizeButton.setVisibility(user.isCycleBin > 0 ? View.GONE : View.VISIBLE);
            // An already formalized lead shows the append-course label instead of the formalize
            // label; both labels lead to the same click handler.
            formalizeButton.setText(g.c(eTraceState.FORMALIZED.mState.equals(user.traceType) ? R.string.message_append_course : R.string.description_z_zheng));
            formalizeButton.setOnClickListener(v -> {
                // Only the detail activity can reformalize; in any other host activity the click
                // does nothing.
                if (getActivity() instanceof IntentionDetailActivity) {
                    ((IntentionDetailActivity) getActivity()).reformalize();
                }
            });
        } else {
            findViewById(R.id.intention_formalize_btn).setVisibility(View.GONE);
            traceView = new IntentionTraceView(getActivity(), user, type == 2);
            traceView.attachTo(container);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!needsRefresh) {
            return;
        }
        needsRefresh = false;
        if (traceView != null) {
            traceView.refreshTraceList();
        } else if (headerView != null) {
            // The info page reloads the full lead by id and rebinds the header. If the check fails
            // or the data is null, the old row-level user stays on screen.
            ServiceLocator.userProfileService.getClueDetail(user.id, (response, e) -> {
                if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.button_yxxy), false) && response.data != null) {
                    user = response.data;
                    ((UserInfoHeaderHolder) headerView.getTag()).bindUser(user);
                }
            });
        }
    }
}
