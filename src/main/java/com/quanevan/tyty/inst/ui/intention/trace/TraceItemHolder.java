/*
 * Inflates one management-list row and keeps its views. It stores itself as the row view's tag, so
 * an adapter can get the holder back from a recycled row; bind then fills the row from a
 * TraceDetail. The status text colour shows urgency: overdue is red, hanging is blue and anything
 * else is gray.
 */
package com.quanevan.tyty.inst.ui.intention.trace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.TraceManageList;
import com.quanevan.service.user.model.eTraceStatus;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * A row of the follow-up management list: student, stage, status, plan time, content, tracer
 * (not on "mine" or in sale mode) and the more button. The holder is the row view's tag.
 */
public class TraceItemHolder {

    public TextView studentText, stageText, statusText, timeText, contentText, tracerText;
    public ImageView moreButton;

    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trace_manage, parent, false);
        studentText = (TextView) view.findViewById(R.id.tv_trace_student);
        stageText = (TextView) view.findViewById(R.id.tv_trace_stage);
        statusText = (TextView) view.findViewById(R.id.tv_trace_status);
        timeText = (TextView) view.findViewById(R.id.tv_trace_time);
        contentText = (TextView) view.findViewById(R.id.tv_trace_content);
        tracerText = (TextView) view.findViewById(R.id.tv_trace_tracer);
        moreButton = (ImageView) view.findViewById(R.id.iv_trace_more);
        // Callers get this holder back through the tag. createView must run before bind, because
        // bind uses the fields set here.
        view.setTag(this);
        return view;
    }

    public void bind(TraceManageList.TraceDetail detail) {
        studentText.setText(detail.studentName);
        stageText.setText(detail.traceStageDesc);
        statusText.setText(detail.traceStatusDesc);
        boolean open = eTraceStatus.HANGING.mState.equals(detail.traceStatus) || eTraceStatus.OVERDUE.mState.equals(detail.traceStatus);
        // Overdue is checked first, so it gets red even though it also counts as open. For
        // example, hanging gives blue and a closed status gives gray.
        statusText.setTextColor(g.a(eTraceStatus.OVERDUE.mState.equals(detail.traceStatus) ? R.color.ls_color_trace_red
                : open ? R.color.ls_color_trace_blue : R.color.ls_color_gray));
        timeText.setText(detail.planTime);
        contentText.setText(detail.content);
        tracerText.setText(detail.tracerName);
        // Either flag hides the tracer column; only a row that is neither sale nor mine shows it.
        tracerText.setVisibility(detail.isSale || detail.isMine ? View.GONE : View.VISIBLE);
    }
}
