/*
 * Shows one trace in a focusable side popup. bind fills it either directly from a trace already at
 * hand or, for a management-list row, once getTraceDetail returns. The follow button is visible
 * only while the bound trace's status is hanging or overdue; pressing it posts event 96 with the
 * trace on the app event bus and dismisses the popup. The close button and the follow button both
 * dismiss, and every dismissal passes the refresh field to the result listener if one is set.
 */
package com.quanevan.tyty.inst.ui.intention.trace;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SIntendTraceList;
import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.service.social.model.TraceManageList;
import com.quanevan.service.user.model.eTraceStatus;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Side panel with one follow-up: student, plan time, content, status and tracer. For a plan that
 * is still open, "follow up" posts event 96 with the trace, which the list under it answers by
 * opening the follow-up editor. Closing reports whether the list should reload.
 */
public class TraceDetailPopup extends PopupWindow {

    public interface OnResultListener {
        void onResult(boolean refresh);
    }

    private final Activity activity;
    /**
     * Set by bind; until a management-list load finishes it is null.
     */
    private SIntendTraceList.SIntendTrace trace;
    private OnResultListener resultListener;
    private boolean refresh;
    private final TextView studentText, timeText, contentText, statusText, tracerText;
    private final Button followButton;

    private TraceDetailPopup(Activity activity) {
        super(activity.getLayoutInflater().inflate(R.layout.pop_trace_detail, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        View root = getContentView();
        ((TextView) root.findViewById(R.id.tv_trace_detail_title)).setText(g.c(R.string.button_ckxq));
        studentText = (TextView) root.findViewById(R.id.tv_trace_student);
        timeText = (TextView) root.findViewById(R.id.tv_trace_time);
        contentText = (TextView) root.findViewById(R.id.tv_trace_content);
        statusText = (TextView) root.findViewById(R.id.tv_trace_status);
        tracerText = (TextView) root.findViewById(R.id.tv_trace_tracer);
        followButton = (Button) root.findViewById(R.id.btn_trace_follow);
        followButton.setText(g.c(R.string.button_g_jin));
        followButton.setOnClickListener(v -> {
            // The bound trace instance itself travels with event 96.
            AppInitializer.appRuntime.eventBus.post(96, trace);
            dismiss();
        });
        root.findViewById(R.id.iv_trace_detail_close).setOnClickListener(v -> dismiss());
        // Registered here so every dismiss path reports through the same listener, and only when
        // one has been set.
        setOnDismissListener(() -> {
            if (resultListener != null) {
                resultListener.onResult(refresh);
            }
        });
    }

    public TraceDetailPopup(Activity activity, SIntendTraceList.SIntendTrace trace, SIntendUser user) {
        this(activity);
        // When a user is supplied, that user's name is shown instead of the name on the trace.
        bind(trace, user == null ? trace.studentName : user.studentName);
    }

    /**
     * From a row of the trace management list: the trace is loaded by its id.
     */
    public TraceDetailPopup(Activity activity, TraceManageList.TraceDetail detail) {
        this(activity);
        // Hidden until the load binds a trace, so follow cannot post a null trace; bind then
        // decides the visibility. If the load fails, the fields stay empty and the button stays
        // hidden.
        followButton.setVisibility(View.GONE);
        ServiceLocator.userProfileService.getTraceDetail(detail.id, (response, e) -> {
            if (response != null && response.data != null && this.activity != null) {
                bind(response.data, response.data.studentName);
            }
        });
    }

    private void bind(SIntendTraceList.SIntendTrace trace, String studentName) {
        this.trace = trace;
        studentText.setText(studentName);
        timeText.setText(trace.planTime);
        contentText.setText(trace.content);
        statusText.setText(trace.traceStatusDesc);
        // An empty or null tracer name shows a dash.
        tracerText.setText(TextUtils.isEmpty(trace.tracerName) ? "-" : trace.tracerName);
        // Open means hanging or overdue; any other status, including null, hides the button.
        boolean open = eTraceStatus.HANGING.mState.equals(trace.traceStatus) || eTraceStatus.OVERDUE.mState.equals(trace.traceStatus);
        followButton.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    public void setOnResultListener(OnResultListener listener) {
        this.resultListener = listener;
    }
}
