/*
 * Collects a follow-up entry in a focusable, full-height popup and turns it into an AddTraceArgu
 * for the SubmitListener. setTrace or setDetail store the followed trace's id and show its content
 * as the hint. setSupplementMode hides the plan fields and switches the title. submit checks only
 * that the content is not blank, then copies the trimmed texts; dismissing after a successful send
 * is left to the listener.
 */
package com.quanevan.tyty.inst.ui.intention.trace;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.social.model.SIntendTraceList;
import com.quanevan.service.social.model.TraceManageList;
import com.quanevan.service.user.model.AddTraceArgu;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Side panel to write a follow-up: what was done, and optionally the next plan (time and
 * content). Given an existing plan it follows that plan up (the argument keeps its id). Submit
 * hands the filled argument to the owner, which sends it and dismisses the panel on success.
 */
public class TraceAddPopup extends PopupWindow {

    public interface SubmitListener {
        void onSubmit(AddTraceArgu argu);
    }

    private final Activity activity;
    private final SubmitListener listener;
    private final TextView titleText;
    private final EditText contentEdit;
    private final EditText planTimeEdit;
    private final EditText planContentEdit;
    private final View planLayout;
    /**
     * Stays null until setTrace or setDetail provides one, so a fresh popup submits an argument
     * with a null id.
     */
    private String traceId;
    /**
     * Read at submit time, so turning supplement mode on after typing still leaves the plan text
     * out.
     */
    private boolean supplementMode;

    public TraceAddPopup(Activity activity, View anchorView, SubmitListener listener) {
        // Width wraps the content and height matches the parent. The final true makes the popup
        // focusable, so its edit fields can take keyboard input.
        super(activity.getLayoutInflater().inflate(R.layout.pop_trace_add, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        this.listener = listener;
        View root = getContentView();
        titleText = (TextView) root.findViewById(R.id.tv_trace_add_title);
        contentEdit = (EditText) root.findViewById(R.id.et_trace_content);
        planLayout = root.findViewById(R.id.ll_trace_plan);
        planTimeEdit = (EditText) root.findViewById(R.id.et_trace_plan_time);
        planContentEdit = (EditText) root.findViewById(R.id.et_trace_plan_content);
        titleText.setText(g.c(R.string.button_tjgjxx));
        contentEdit.setHint(g.c(R.string.description_input_trace_content));
        planTimeEdit.setHint(g.c(R.string.description_input_plan_time));
        planContentEdit.setHint(g.c(R.string.description_input_plan_content));
        Button submit = (Button) root.findViewById(R.id.btn_trace_submit);
        submit.setText(g.c(R.string.button_t_jiao));
        submit.setOnClickListener(v -> submit());
        root.findViewById(R.id.iv_trace_add_close).setOnClickListener(v -> dismiss());
    }

    public void setSupplementMode(boolean supplementMode) {
        this.supplementMode = supplementMode;
        planLayout.setVisibility(supplementMode ? View.GONE : View.VISIBLE);
        titleText.setText(g.c(supplementMode ? R.string.button_tjbzxx : R.string.button_tjgjxx));
    }

    /**
     * Follows up the given plan.
     */
    public void setTrace(SIntendTraceList.SIntendTrace trace) {
        traceId = trace.id;
        // The old content is only a hint: the user must type new text, and the old content is
        // never resubmitted.
        contentEdit.setHint(trace.content);
    }

    public void setDetail(TraceManageList.TraceDetail detail) {
        // A null detail leaves any earlier id and hint in place.
        if (detail != null) {
            traceId = detail.id;
            contentEdit.setHint(detail.content);
        }
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        // Blank or whitespace-only content shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToastShort(activity, g.c(R.string.message_tst_input_trace_content));
            return;
        }
        AddTraceArgu argu = new AddTraceArgu();
        argu.id = traceId;
        argu.content = content;
        if (!supplementMode) {
            // Plan fields are sent trimmed and may be empty strings; in supplement mode they are
            // not assigned at all.
            argu.planTime = planTimeEdit.getText().toString().trim();
            argu.planContent = planContentEdit.getText().toString().trim();
        }
        // Submitting neither dismisses the popup nor clears the fields, so after a failed send the
        // entry is still there for another try.
        listener.onSubmit(argu);
    }
}
